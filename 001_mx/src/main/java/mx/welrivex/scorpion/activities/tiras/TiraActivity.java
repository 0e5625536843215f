/*
 * Hosts the promotions strip for a branch code and an optional client taken from the intent. On
 * Android 12 and later it also asks for Bluetooth scan and connect permissions when first created.
 * The fragment is added and the permission request is made only once, not on recreation.
 * onRequestPermissionsResult matches the request code. On a denial it shows a dialog that either
 * asks again or sends the user to the app's system settings, and cancelling closes the activity.
 */
package mx.welrivex.scorpion.activities.tiras;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.activities.BaseActivity;
import mx.welrivex.scorpion.model.Cliente;

public class TiraActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to this
     * request.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION_CODE = 909;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Tira de Promociones");

        String sucursal = getIntent().getStringExtra("sucursal");
        Cliente cliente = getIntent().getParcelableExtra("cliente");
        if (savedInstanceState == null) {
            TiraFragment tiraFragment = TiraFragment.newInstance(sucursal, cliente);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, tiraFragment).commit();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 o superior requiere permisos de Bluetooth; se piden por adelantado
                requestBluetoothPermissions();
            }
        }
    }

    private void requestBluetoothPermissions() {
        // Both permissions are asked in one request, so the result arrays hold two entries in this
        // order.
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                },
                REQUEST_BLUETOOTH_PERMISSION_CODE
        );
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only the first entry, BLUETOOTH_SCAN, decides the outcome. An empty result, as from
            // a cancelled request, falls into the denied branch.
            case REQUEST_BLUETOOTH_PERMISSION_CODE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Rationale is true when the user denied but may still be asked. It is false
                    // after a permanent denial, when only the settings screen can grant the
                    // permission.
                    final boolean shouldRequestAgain = permissions.length > 0
                            && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);

                    // The dialog ignores back presses and taps outside it, so the user must either
                    // accept or cancel, and cancelling finishes the activity.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.sin_permiso_bluetooth)
                            .setMessage(shouldRequestAgain
                                    ? R.string.aceptar_permiso_bluetooth
                                    : R.string.agrega_manualmente_permiso_bluetooth)
                            .setPositiveButton(R.string.aceptar, (dlg, which) -> {
                                // These permissions exist only from Android 12, so below it
                                // accepting does nothing.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                    return;
                                }
                                if (shouldRequestAgain) {
                                    requestBluetoothPermissions();
                                } else {
                                    // Opens this app's system details page, addressed by a
                                    // package: URI built from the app's own package name.
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancelar, (dialog, id) -> finish())
                            .setIcon(R.drawable.ic_error_outline)
                            .setCancelable(false)
                            .show();

                }
                break;
        }
    }
}
