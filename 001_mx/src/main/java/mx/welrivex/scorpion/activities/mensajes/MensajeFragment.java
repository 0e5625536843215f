/*
 * Renders a message's title, formatted date and body, and loads its image when conImagen is set.
 * Arguments packed by newInstance are unpacked in onCreate, so mensaje is ready before
 * onCreateView inflates the layout and configurarVista fills the views. The image arrives
 * asynchronously through the Picasso target, which picks the image view's size from the bitmap's
 * shape before showing it.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.fragments.BaseFragment;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.util.ImageUtil;
import mx.welrivex.util.gui.UIUtil;

public class MensajeFragment extends BaseFragment {
    private View viewFragmentDefault;
    Mensaje mensaje;
    private boolean tablet;
    TextView tituloLabel;
    TextView fechaLabel;
    TextView mensajeLabel;
    ImageView mensajeImageView;


    /**
     * Packs the message and tablet flag into the arguments bundle so they survive fragment
     * recreation.
     */
    public static MensajeFragment newInstance(Mensaje mensaje, boolean tablet) {
        MensajeFragment fragment = new MensajeFragment();
        Bundle args = new Bundle();
        args.putBoolean("tablet", tablet);
        args.putParcelable("mensaje", mensaje);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tablet = getArguments().getBoolean("tablet", false);
        this.mensaje = getArguments().getParcelable("mensaje");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewFragmentDefault = inflater.inflate(R.layout.fragment_mensaje, container, false);
        this.tituloLabel = (TextView) viewFragmentDefault.findViewById(R.id.tituloLabel);
        this.fechaLabel = (TextView) viewFragmentDefault.findViewById(R.id.fechaLabel);
        this.mensajeLabel = (TextView) viewFragmentDefault.findViewById(R.id.mensajeLabel);
        this.mensajeImageView = (ImageView) viewFragmentDefault.findViewById(R.id.mensajeImageView);
        configurarVista();
        return viewFragmentDefault;
    }


    /**
     * Messages without an image hide the image view with GONE, so it takes no layout space.
     */
    private void configurarVista() {
        tituloLabel.setText(mensaje.titulo);
        fechaLabel.setText(Constants.FULL_DATE_FORMAT.format(mensaje.fecha));
        mensajeLabel.setText(mensaje.mensaje);
        if (mensaje.conImagen) {
            Picasso.get().load(this.api.getMensajeImagenUrl(mensaje)).into(target);
        }else{
            mensajeImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Gives the image view full width and a fixed height of 176 passed through UIUtil.toPx; only
     * landscape or square bitmaps reach here.
     */
    private void configurarImagenHorizontal(){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) UIUtil.toPx(this.mensajeImageView.getContext(), 176));
        this.mensajeImageView.setLayoutParams(lp);

    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a target, and a local one
     * could be collected before the load finishes.
     */
    private final Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Width over height: for example, 1200x800 gives 1.5 and takes the fixed-height
            // layout, while 800x1200 gives 0.67 and keeps the layout's own size.
            float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            if (aspectRatio >= 1.0f) {
                configurarImagenHorizontal();
            }
            // Resized with a limit of 1800 before being shown.
            bitmap = ImageUtil.getResizedBitmap(bitmap, 1800);
            mensajeImageView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable placeHolderDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
