/*
 * Attaches a click listener to the telefonoLabel view that calls
 * AsistenciaMedicaFragment.onTelefonoLabelClick, and detaches it on unbind. No fragment field
 * receives the view, so it is kept only in telefonoLabelView for that detach.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.asistenciaMedica;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class AsistenciaMedicaFragment_ViewBinding implements Unbinder {
  private AsistenciaMedicaFragment target;

  private View telefonoLabelView;

  public AsistenciaMedicaFragment_ViewBinding(final AsistenciaMedicaFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.telefonoLabel, "method 'onTelefonoLabelClick'");
    telefonoLabelView = view;
    // The listener captures the fragment, so the view keeps the fragment reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTelefonoLabelClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    telefonoLabelView.setOnClickListener(null);
    telefonoLabelView = null;
  }
}
