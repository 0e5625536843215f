/*
 * Shows the customer-service screen with two tappable contacts. The phone label asks Dexter for
 * CALL_PHONE and places a direct call only on a grant. A denial shows a toast, and a rationale
 * request goes to the base fragment with Dexter's token. The messaging label opens a web link with
 * ACTION_VIEW and needs no permission. Neither path keeps state between taps.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.centroatencion;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;

import timber.log.Timber;

public class CentroAtencionFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_centro_atencion, container, false);
        view.findViewById(R.id.telefonoLabel).setOnClickListener(v -> onTelefonoLabelClick());
        view.findViewById(R.id.telefonoWhatsappLabel).setOnClickListener(v -> onWhatsapLabelClick());

        return view;
    }

    public void onTelefonoLabelClick() {
        Dexter
                .withActivity(getActivity())
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // ACTION_CALL dials at once without the dialer's confirmation, so it runs
                        // only inside the grant callback.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:55550101"));

                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getContext(), R.string.permiso_llamadas_denegado, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Dexter's token resumes or cancels the pending request once the rationale
                        // is answered.
                        showPermissionRationale(token, R.string.permission, R.string.la_app_necesita_permiso_para_realizar_llamadas);
                    }
                })
                .check();
    }

    public void onWhatsapLabelClick() {
        // startActivity throws ActivityNotFoundException when no installed app handles the link,
        // and the catch keeps that from crashing the fragment.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+5215555550102"));
            startActivity(intent);
        } catch (Exception e) {
            // The failure is only logged, so the user gets no feedback when nothing opens.
            Timber.d("Whatsap launch exception: %s", e.getMessage());
        }
    }
}
