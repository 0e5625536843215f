/*
 * Shows a branch's details (name, address, hours, a photo loaded through Fresco and a map marker),
 * plus buttons to call the branch or open it in a maps app. newInstance stores the Sucursal in the
 * arguments and onCreate reads it back. onCreateView binds the views and calls configurarVista,
 * which fills the labels and photo and asks the map child fragment for its map. The map arrives
 * later in onMapReady, so the marker is drawn only after that callback.
 */
package mx.welrivex.scorpion.activities.sucursal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.Locale;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Sucursal;

public class SucursalFragment extends BaseFragment implements OnMapReadyCallback {

    TextView nombreLabel;
    TextView direccionLabel;
    TextView horariosLabel;
    SimpleDraweeView sucursalImageView;

    private Sucursal sucursal;
    /**
     * Set only once onMapReady has run, and null before that.
     */
    private GoogleMap mMap;

    public static SucursalFragment newInstance(Sucursal sucursal) {
        SucursalFragment instance = new SucursalFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("sucursal", sucursal);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments survive recreation, so the branch is read from them here rather than kept from
        // newInstance.
        sucursal = getArguments().getParcelable("sucursal");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sucursal, container, false);

        nombreLabel = (TextView) view.findViewById(R.id.nombreLabel);
        direccionLabel = (TextView) view.findViewById(R.id.direccionLabel);
        horariosLabel = (TextView) view.findViewById(R.id.horariosLabel);
        sucursalImageView = (SimpleDraweeView) view.findViewById(R.id.sucursalImageView);

        view.findViewById(R.id.llamarButton).setOnClickListener(v -> onLlamarButton());
        view.findViewById(R.id.llevameButton).setOnClickListener(v -> onLlevameButton());

        // Runs after the views are found, because configurarVista writes into them and looks up
        // the map child fragment inside the inflated layout.
        configurarVista();

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Both coordinates must be present; otherwise the map stays at its default position with
        // no marker.
        if (sucursal.latitud != null && sucursal.longitud != null) {
            LatLng ubicacionSucursal = new LatLng(sucursal.latitud, sucursal.longitud);
            mMap.addMarker(new MarkerOptions().position(ubicacionSucursal).title(sucursal.getNombreCompleto()).icon(BitmapDescriptorFactory.fromResource(R.drawable.ubicacion)));
            // Zoom level 17 gives a street-level view centred on the branch.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ubicacionSucursal, 17));
        }
    }

    public void onLlamarButton(){
        // Dexter checks CALL_PHONE at runtime. ACTION_CALL dials straight away, so the call is
        // started only in the granted callback.
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
            @Override public void onPermissionGranted(PermissionGrantedResponse response) {

                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri uri = Uri.parse("tel:" + sucursal.telefono);
                intent.setData(uri);
                startActivity(intent);
            }

            @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                // On a denial the user only sees a long toast, and no call is attempted.
                Toast.makeText(getContext(), R.string.permiso_llamadas_denegado, Toast.LENGTH_LONG).show();
            }

            @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Hands the token to the base fragment's rationale helper, together with the
                // call-permission message.
                showPermissionRationale(token, R.string.permission, R.string.la_app_necesita_permiso_para_realizar_llamadas);
            }
        }).check();
    }

    public void onLlevameButton() {
        // Builds a geo: URI whose q parameter carries the branch name and coordinates, and lets
        // any app that handles ACTION_VIEW for it open the location.
        String uri = String.format(Locale.ENGLISH, "geo:0,0?q=");
        // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals, so
        // latitude 19.43 becomes 19.430000; the whole query is percent-encoded before it is
        // appended.
        uri += Uri.encode(String.format(Locale.ENGLISH, "%s@%f,%f", sucursal.nombre, sucursal.latitud, sucursal.longitud), "UTF-8");
        startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    private void configurarVista() {
        nombreLabel.setText(sucursal.getNombreCompleto());
        direccionLabel.setText(sucursal.direccion);
        horariosLabel.setText(sucursal.horario);

        // The image URL comes from the api helper for this branch. Passing the old controller lets
        // Fresco reuse the view's current controller when it builds the new one.
        Uri uri = Uri.parse(api.getSucursalImagenUrl(sucursal));
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(sucursalImageView.getController()).setImageRequest(imageRequest).build();
        sucursalImageView.setController(controller);

        // The map is a child fragment declared in fragment_sucursal; getMapAsync calls onMapReady
        // on this fragment once the map can be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
}
