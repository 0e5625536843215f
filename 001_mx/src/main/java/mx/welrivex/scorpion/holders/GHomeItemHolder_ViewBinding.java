/*
 * Binds a GHomeItemHolder to whichever layout it is given. Every view lookup is optional, so a
 * layout may leave out any of them and the matching field stays null. Construction also reads one
 * colour resource into the holder. unbind clears only the view fields and throws on a second call.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class GHomeItemHolder_ViewBinding implements Unbinder {
    private GHomeItemHolder target;

    public GHomeItemHolder_ViewBinding(GHomeItemHolder target, View source) {
        this.target = target;

        target.theImageView = Utils.findOptionalViewAsType(source, R.id.homeItemImageView, "field 'theImageView'", ImageView.class);
        target.titleTextView = Utils.findOptionalViewAsType(source, R.id.homeItemText, "field 'titleTextView'", TextView.class);
        target.cardView = Utils.findOptionalViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
        target.badge = Utils.findOptionalViewAsType(source, R.id.badgeView, "field 'badge'", ImageView.class);
        // Plain findViewById: there is no type check, and the field is null when the id is absent.
        target.fondoView = source.findViewById(R.id.fondoView);
        // Resolved once from the row's context; unbind leaves this value in place.
        target.highlightColor = ContextCompat.getColor(source.getContext(), R.color.blanco);
    }

    @Override
    public void unbind() {
        GHomeItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.theImageView = null;
        target.titleTextView = null;
        target.cardView = null;
        target.badge = null;
        target.fondoView = null;
    }
}
