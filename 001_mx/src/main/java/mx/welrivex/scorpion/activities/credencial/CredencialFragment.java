/*
 * Shows the signed-in customer's credential: name, member number and a CODE_128 barcode drawn from
 * the account's barcode text. onCreateView binds the views and sets up the empty view. Every
 * onResume then registers on busProvider and switches between the empty view and the form,
 * depending on whether api reports an open session. With a session, mostrarDatos fills the labels
 * and schedules the barcode drawing, which needs the image view's measured size.
 */
package mx.welrivex.scorpion.activities.credencial;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.EmptyViewContainer;

public class CredencialFragment extends BaseFragment {

    View emptyView;
    View formView;
    ImageView barcodeImageView;
    TextView nombreLabel;
    TextView numeroSocioLabel;
    TextView codigoBarrasLabel;

    /**
     * Attaches an empty arguments bundle, so getArguments returns non-null for fragments created
     * this way.
     */
    public static CredencialFragment newInstance() {
        CredencialFragment fragment = new CredencialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_credencial, container, false);
        emptyView = view.findViewById(android.R.id.empty);
        formView = view.findViewById(R.id.formView);
        barcodeImageView = (ImageView) view.findViewById(R.id.barcodeImageView);
        nombreLabel = (TextView) view.findViewById(R.id.nombreLabel);
        numeroSocioLabel = (TextView) view.findViewById(R.id.numeroSocioLabel);
        codigoBarrasLabel = (TextView) view.findViewById(R.id.codigoBarrasLabel);
        configurarVista();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        busProvider.register(this);
        actualizarVista();
    }

    @Override
    public void onPause() {
        busProvider.unregister(this);
        super.onPause();
    }

    /**
     * Sets up the empty view as a phone layout in logged-out state, with the login notice on and a
     * reference to the host activity. This step is skipped when the layout has no empty view.
     */
    private void configurarVista() {
        if (emptyView != null) {
            EmptyViewContainer emptyViewContainer = new EmptyViewContainer(emptyView);
            emptyViewContainer.setTitle("Titulo");
            emptyViewContainer.setSubtitle("Subtitulo");
            emptyViewContainer.setMostrarAvisoLogin(true);
            emptyViewContainer.setTablet(false);
            emptyViewContainer.setLoggedIn(false);
            emptyViewContainer.activity = getActivity();
        }
    }

    /**
     * Does nothing when api.account is null. The barcode is drawn in a posted runnable so that it
     * runs after the current pass, when the image view has been laid out. If it ran immediately
     * after inflation, getWidth and getHeight could still be zero.
     */
    private void mostrarDatos() {
        Cliente account = api.account;
        if (account != null) {
            nombreLabel.setText(account.nombreCompleto);
            numeroSocioLabel.setText(account.numero);
            barcodeImageView.post(() -> mostrarCodigo(account));
            codigoBarrasLabel.setText(account.codigoBarras);
        }
    }

    /**
     * Runs on each resume, so the screen follows session changes without the fragment being
     * recreated.
     */
    private void actualizarVista() {
        if (api.isSessionOpen()) {
            emptyView.setVisibility(View.GONE);
            formView.setVisibility(View.VISIBLE);
            mostrarDatos();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            formView.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the barcode to the image view's current pixel size. A null barcode text leaves the
     * image untouched.
     */
    private void mostrarCodigo(Cliente cliente) {
        String codigoBarras = cliente.codigoBarras;
        if (codigoBarras != null) {
            int width = barcodeImageView.getWidth();
            int height = barcodeImageView.getHeight();
            Bitmap bitmap;
            bitmap = getBarcodeBitmap(codigoBarras, width, height);
            barcodeImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Encodes data as CODE_128 into a bit matrix of the requested width and height, then converts
     * that matrix into a bitmap. An encoding failure is only printed, and null is returned to the
     * caller.
     */
    private Bitmap getBarcodeBitmap(String data, int width, int height) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bmp = null;
        try {
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.CODE_128, width, height);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bmp = encoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
