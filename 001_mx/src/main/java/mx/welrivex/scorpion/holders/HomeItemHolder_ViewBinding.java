/*
 * Binds a HomeItemHolder using optional lookups only, for an image, a title, a CardView, a badge
 * ImageView and fondoView. Each field stays null when its id is missing from source. Construction
 * also caches one colour resource. unbind nulls the views, keeps the colour and rejects a second
 * call.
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

public class HomeItemHolder_ViewBinding implements Unbinder {
  private HomeItemHolder target;

  public HomeItemHolder_ViewBinding(HomeItemHolder target, View source) {
    this.target = target;

    target.theImageView = Utils.findOptionalViewAsType(source, R.id.homeItemImageView, "field 'theImageView'", ImageView.class);
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.homeItemText, "field 'titleTextView'", TextView.class);
    target.cardView = Utils.findOptionalViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    // Only absence is tolerated: a view that has the id but the wrong type still throws.
    target.badge = Utils.findOptionalViewAsType(source, R.id.badgeView, "field 'badge'", ImageView.class);
    target.fondoView = source.findViewById(R.id.fondoView);
    // Read from the view's context at bind time, not each time the item is shown.
    target.highlightColor = ContextCompat.getColor(source.getContext(), R.color.blanco);
  }

  @Override
  public void unbind() {
    HomeItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.theImageView = null;
    target.titleTextView = null;
    target.cardView = null;
    target.badge = null;
    target.fondoView = null;
  }
}
