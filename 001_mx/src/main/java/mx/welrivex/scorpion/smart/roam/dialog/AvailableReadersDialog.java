/*
 * Shows a dialog listing card readers found by a search and hands the chosen one to a
 * CardReaderHelper. onCreateDialog builds the view and an empty adapter. onStart clears the list
 * and starts a search with this fragment as listener, so onDeviceDiscovered fills the list as
 * readers arrive. onDiscoveryComplete hides the spinner and closes the dialog if nothing was
 * added. setCardReaderHelper must be called before the dialog starts, since onStart, onItemClick
 * and onDetach all use the helper.
 */
package mx.welrivex.scorpion.smart.roam.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.roam.roamreaderunifiedapi.callback.SearchListener;
import com.roam.roamreaderunifiedapi.data.Device;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.smart.roam.CardReaderHelper;

public class AvailableReadersDialog extends DialogFragment  implements AdapterView.OnItemClickListener, SearchListener {
    private ListView list;
    private ArrayAdapter<Device> listAdapter;
    private ProgressBar progressbar;
    CardReaderHelper cardReaderHelper;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_available_readers, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        builder.setTitle("Selecciona el lector");
        list = (ListView) dialogView.findViewById(R.id.available_readers_list);
        progressbar = (ProgressBar) dialogView.findViewById(R.id.search_progressbar);

        listAdapter = new ArrayAdapter<>(getActivity(), R.layout.device_name);
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start so a restarted dialog does not show readers from an earlier
        // search.
        listAdapter.clear();
        cardReaderHelper.getDeviceManager().searchDevices(getContext(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Device device = (Device) adapterView.getItemAtPosition(position);
        // The helper is told which device was picked before the configuration manager is asked to
        // activate it; the dialog then closes.
        cardReaderHelper.onDeviceSeleceted(device);
        cardReaderHelper.getDeviceManager().getConfigurationManager().activateDevice(device);
        dismiss();

    }

    @Override
    public void onDeviceDiscovered(Device device) {
        LogUtils.write("AvailableReadersDialog", "onDeviceDiscovered::" + device.toString());
        // Only devices whose name begins with "RP" are listed; unnamed devices are skipped but
        // still logged above.
        if (device.getName() != null && device.getName().startsWith("RP")) {
            listAdapter.add(device);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, including after a reader was picked, so the helper always receives
        // onDisconnected when the dialog goes away.
        cardReaderHelper.onDisconnected();
    }

    @Override
    public void onDiscoveryComplete() {
        progressbar.setVisibility(View.GONE);
        // With zero listed readers the dialog closes itself rather than staying open and empty.
        if(listAdapter.getCount()<=0){
            dismiss();
            // The dialog's own context, as the search can end after the dialog was closed and
            // the fragment detached.
            Toast.makeText(progressbar.getContext(), "Dispositivos no encontrados", Toast.LENGTH_SHORT).show();
        }
        listAdapter.notifyDataSetChanged();
    }

    public void setCardReaderHelper(CardReaderHelper cardReaderHelper) {
        this.cardReaderHelper = cardReaderHelper;
    }
}
