/*
 * Shows the medical-assistance screen and turns a tap on its phone label into a direct call. Each
 * tap asks Dexter for the CALL_PHONE permission. A grant starts the call, a denial shows a toast,
 * and a needed rationale is handed to the base fragment's showPermissionRationale together with
 * Dexter's token. No state is kept between taps, so every tap runs the permission check again.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.asistenciaMedica;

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

public class AsistenciaMedicaFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_asistencia_medica, container, false);
        view.findViewById(R.id.telefonoLabel).setOnClickListener(v -> onTelefonoLabelClick());

        return view;
    }

    public void onTelefonoLabelClick() {
        Dexter
                .withActivity(getActivity())
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // ACTION_CALL places the call without a dialer confirmation step, which is
                        // why it only runs inside the grant callback.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:55-5555-0100"));

                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Toast.makeText(getContext(), R.string.permiso_llamadas_denegado, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Dexter's token is the handle that resumes or cancels the pending request
                        // once the rationale is answered.
                        showPermissionRationale(token, R.string.permission, R.string.la_app_necesita_permiso_para_realizar_llamadas);
                    }
                })
                .check();
    }
}
