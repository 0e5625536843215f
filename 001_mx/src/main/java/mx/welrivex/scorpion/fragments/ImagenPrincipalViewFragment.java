/*
 * Shows one main image full size inside a CardView, with its corners rounded. The caller sets the
 * ImagenPrincipal before the view is created. onCreateView builds the card and a Fresco drawee,
 * then loads the URL that api builds for that image.
 */
package mx.welrivex.scorpion.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.util.gui.UIUtil;

public class ImagenPrincipalViewFragment extends BaseFragment
{
    /**
     * Kept only in this field and not in arguments or saved state; when it is null at view
     * creation, the drawee gets no URI.
     */
    private ImagenPrincipal imagenPrincipal;

    /**
     * An empty public constructor lets the framework create the fragment again; it still runs the
     * injection in BaseFragment.
     */
    public ImagenPrincipalViewFragment() { /* Requerido */ }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CardView parent = new CardView(getContext());
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        SimpleDraweeView image = new SimpleDraweeView(getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
        // Fresco uses the hierarchy's scale type, so FIT_XY here stretches the image to fill the
        // card without keeping its aspect ratio.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // The value 10 goes through UIUtil.toPx with the current context, and the result is the
        // radius used for every corner.
        float corners = UIUtil.toPx(getContext(), 10);
        // The same radius for all four corners gives uniform rounding, drawn by the hierarchy
        // rather than clipped by the CardView.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(corners,corners,corners,corners));

        image.setHierarchy(hierarchy);
        // Because this check runs only while the view is built, setImagenPrincipal must be called
        // before onCreateView for an image to load.
        if (imagenPrincipal != null) {
            image.setImageURI(Uri.parse(api.getImagenPrincipalUrl(imagenPrincipal)));
        }

        parent.addView(image);

        return parent;
    }

    /**
     * Calling this after the view exists changes no image until the view is built again.
     */
    public void setImagenPrincipal(ImagenPrincipal imagenPrincipal) {
        this.imagenPrincipal = imagenPrincipal;
    }
}
