/*
 * Drives Bluetooth printing. It lists the bonded devices in a single-choice dialog, then connects
 * to the chosen one on a background thread and sends the text produced by the
 * GeneracionImpresionHelper. Calls run in this order: iniciarImpresion shows the dialog, the
 * Aceptar button runs imprimir, and imprimir starts a thread for enviarDatosAImpresora. The
 * printers list and printerIndex are shared between the dialog callbacks and that worker thread.
 * All UI work, such as the progress dialog and toasts, is posted back to the main looper through a
 * Handler.
 */
package mx.welrivex.scorpion.impresion;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.util.printing.ImpresionHelper;
import mx.welrivex.util.printing.ImpresionListener;
import mx.welrivex.util.printing.citizen.CitizenImpresionHelper;

public class FlujoImpresionHelper {

  final BaseActivity baseActivity;
  final GeneracionImpresionHelper generacionImpresionHelper;
  /**
   * Snapshot of bonded devices taken in iniciarImpresion; dialog positions index directly into it.
   */
  private ArrayList<BluetoothDevice> printers;
  /**
   * Selected dialog position; starts at 0 and keeps its last value between calls, so the dialog
   * preselects the previous choice.
   */
  private int printerIndex;

  public FlujoImpresionHelper(
      BaseActivity baseActivity, GeneracionImpresionHelper generacionImpresionHelper) {
    this.baseActivity = baseActivity;
    this.generacionImpresionHelper = generacionImpresionHelper;
  }

  public void iniciarImpresion() {
    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    // getDefaultAdapter returns null when the device has no Bluetooth adapter, which ends the flow
    // with a toast.
    if (mBluetoothAdapter != null) {
      Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
      this.printers = new ArrayList<>();
      this.printers.addAll(devices);
      mostrarImpresoras();
    } else {
      Toast.makeText(baseActivity, "Por favor encienda Bluetooth", Toast.LENGTH_LONG).show();
    }
  }

  private void mostrarImpresoras() {
    if (this.printers == null || this.printers.isEmpty()) {
      Toast.makeText(baseActivity, "Sin dispositivos disponibles.", Toast.LENGTH_LONG).show();
    } else {
      AlertDialog.Builder dialogo = new AlertDialog.Builder(baseActivity);
      List<String> listItems = new ArrayList<>();
      for (BluetoothDevice blueDevice : printers) {
        // Devices without a name are listed by address so every entry has a label.
        listItems.add(blueDevice.getName() != null ? blueDevice.getName() : blueDevice.getAddress());
      }

      dialogo.setSingleChoiceItems(
          listItems.toArray(new String[] {}),
          printerIndex,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indice) {
              // Only records the choice; printing waits for the Aceptar button.
              printerIndex = indice;
            }
          });
      dialogo.setPositiveButton(
          "Aceptar",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              imprimir();
            }
          });
      dialogo.setTitle("Selecciona tu impresora");
      dialogo.show();
    }
  }

  private void imprimir() {
    // The dialog is only shown for a non-empty list, so this check just guards the worker start.
    if (!this.printers.isEmpty()) {
      Thread thread =
          new Thread(
              new Runnable() {
                @Override
                public void run() {
                  enviarDatosAImpresora();
                }
              });
      thread.start();
    }
  }

  private void enviarDatosAImpresora() {
    // Runs on the worker thread, so UI calls must go through a Handler bound to the main looper.
    final Handler mainHandler = new Handler(baseActivity.getMainLooper());
    mainHandler.post(
        new Runnable() {
          @Override
          public void run() {
            baseActivity.mostrarProgressDialog("Imprimiendo");
          }
        });

    // The device is picked by the index chosen in the dialog; the connection and print run on this
    // worker thread.
    final ImpresionHelper impresionHelper =
        new CitizenImpresionHelper(this.printers.get(this.printerIndex));
    impresionHelper.connect();
    impresionHelper.print(
        generacionImpresionHelper.getImpresion(),
        new ImpresionListener() {
          @Override
          public void onError(final String codigo) {
            Runnable myRunnable =
                new Runnable() {
                  @Override
                  public void run() {
                    baseActivity.ocultarProgressDialog();
                    Toast.makeText(baseActivity, codigo, Toast.LENGTH_LONG).show();
                  }
                };
            // On error the code is shown as a toast and the connection closed; on success only the
            // progress dialog is hidden after disconnecting.
            mainHandler.post(myRunnable);
            impresionHelper.disconnect();
          }

          @Override
          public void onSuccess() {
            impresionHelper.disconnect();
            Runnable myRunnable =
                new Runnable() {
                  @Override
                  public void run() {
                    baseActivity.ocultarProgressDialog();
                  }
                };
            mainHandler.post(myRunnable);
          }
        });
  }
}
