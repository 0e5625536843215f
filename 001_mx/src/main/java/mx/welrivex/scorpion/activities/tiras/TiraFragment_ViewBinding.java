/*
 * Connects an inflated layout to a TiraFragment. The constructor fills the fragment's list, label,
 * points and action button fields, makes the action button call onActionButtonClick, and reads the
 * white color into colorBlanco. unbind clears the view fields and that listener, and a second call
 * throws.
 */
package mx.welrivex.scorpion.activities.tiras;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.fancybutton.FancyButton;

public class TiraFragment_ViewBinding implements Unbinder {
  private TiraFragment target;

  private View actionButtonView;

  public TiraFragment_ViewBinding(final TiraFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.sucursalLabel = Utils.findRequiredViewAsType(source, R.id.sucursalLabel, "field 'sucursalLabel'", TextView.class);
    // One lookup serves both the field and the click handler. castView then checks that it is a
    // FancyButton, and the plain View is kept in actionButtonView for unbind.
    View view = Utils.findRequiredView(source, R.id.actionButton, "field 'actionButton' and method 'onActionButtonClick'");
    target.actionButton = Utils.castView(view, R.id.actionButton, "field 'actionButton'", FancyButton.class);
    actionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionButtonClick();
      }
    });
    target.puntosLayout = Utils.findRequiredView(source, R.id.puntos_layout, "field 'puntosLayout'");
    target.puntosLabel = Utils.findRequiredViewAsType(source, R.id.puntos_label, "field 'puntosLabel'", TextView.class);
    // The color is resolved through the layout's own context. colorBlanco is an int, so unbind
    // leaves it in place.
    Context context = source.getContext();
    target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
  }

  @Override
  public void unbind() {
    TiraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.sucursalLabel = null;
    target.actionButton = null;
    target.puntosLayout = null;
    target.puntosLabel = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}
