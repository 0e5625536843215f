/*
 * Shows one flyer image full size in a transparent, centred layout built in code. The caller sets
 * the ImagenVolante before the view is created. onCreateView then builds a Fresco drawee and loads
 * the URL that api builds for that image.
 */
package mx.welrivex.scorpion.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.model.ImagenVolante;

public class ImageViewFragment extends BaseFragment
{
    /**
     * Kept only in this field and not in arguments or saved state; when it is null at view
     * creation, no image URI is set.
     */
    private ImagenVolante imagenVolante;

    /**
     * An empty public constructor lets the framework create the fragment again; it still runs the
     * injection in BaseFragment.
     */
    public ImageViewFragment() { /* Requerido */ }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        // A transparent background lets whatever is behind the fragment show around the image.
        layout.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        SimpleDraweeView image = new SimpleDraweeView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .build();
        // Fresco scales by the hierarchy's scale type, so FIT_XY is set here as well as on the
        // view; the image is stretched to fill the view without keeping its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        image.setHierarchy(hierarchy);
        // Because this check runs only while the view is built, setImagenVolante must be called
        // before onCreateView for the image to appear.
        if (imagenVolante != null) {
            image.setImageURI(Uri.parse(api.getVolanteImagenUrl(imagenVolante)));
        }
        layout.addView(image);
        return layout;
    }

    /**
     * Calling this after the view exists changes no image until the view is built again.
     */
    public void setImagenVolante(ImagenVolante imagenVolante) {
        this.imagenVolante = imagenVolante;
    }

}
