/*
 * Binds a PerfilFragment's profile screen. The constructor looks up an empty-state view, a form
 * container and eleven text labels and stores them in the fragment, then makes a click on
 * editLabel call onEditLabel. unbind nulls all thirteen view fields and detaches that one
 * listener. It may run only once, because a second call finds target null and throws.
 */
package mx.welrivex.scorpion.fragments.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class PerfilFragment_ViewBinding implements Unbinder {
  private PerfilFragment target;

  private View editLabel;

  public PerfilFragment_ViewBinding(final PerfilFragment target, View source) {
    this.target = target;

    // The empty view uses the framework id android.R.id.empty rather than an app id, so the layout
    // must declare it with that id. emptyView and formView are plain View references with no type
    // check.
    target.emptyView = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.formView = Utils.findRequiredView(source, R.id.formView, "field 'formView'");
    target.nombreLabel = Utils.findRequiredViewAsType(source, R.id.nombreLabel, "field 'nombreLabel'", TextView.class);
    target.numeroSocioLabel = Utils.findRequiredViewAsType(source, R.id.numeroSocioLabel, "field 'numeroSocioLabel'", TextView.class);
    target.planLabel = Utils.findRequiredViewAsType(source, R.id.planLabel, "field 'planLabel'", TextView.class);
    target.segmentoScorpionLabel = Utils.findRequiredViewAsType(source, R.id.segmentoScorpionLabel, "field 'segmentoScorpionLabel'", TextView.class);
    target.fechaNacimientoLabel = Utils.findRequiredViewAsType(source, R.id.fechaNacimientoLabel, "field 'fechaNacimientoLabel'", TextView.class);
    target.razonSocialLabel = Utils.findRequiredViewAsType(source, R.id.razonSocialLabel, "field 'razonSocialLabel'", TextView.class);
    target.rfcLabel = Utils.findRequiredViewAsType(source, R.id.rfcLabel, "field 'rfcLabel'", TextView.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.emailLabel, "field 'emailLabel'", TextView.class);
    target.direccionLabel = Utils.findRequiredViewAsType(source, R.id.direccionLabel, "field 'direccionLabel'", TextView.class);
    target.telefonoLabel = Utils.findRequiredViewAsType(source, R.id.telefonoLabel, "field 'telefonoLabel'", TextView.class);
    target.celularLabel = Utils.findRequiredViewAsType(source, R.id.celularLabel, "field 'celularLabel'", TextView.class);
    // editLabel is wired for clicks only and the fragment has no field for it, so the view is kept
    // here for unbind.
    View view = Utils.findRequiredView(source, R.id.editLabel, "method 'onEditLabel'");
    editLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEditLabel();
      }
    });
  }

  @Override
  public void unbind() {
    PerfilFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these means the fragment no longer holds the layout's views once the binding is
    // cleared.
    target.emptyView = null;
    target.formView = null;
    target.nombreLabel = null;
    target.numeroSocioLabel = null;
    target.planLabel = null;
    target.segmentoScorpionLabel = null;
    target.fechaNacimientoLabel = null;
    target.razonSocialLabel = null;
    target.rfcLabel = null;
    target.emailLabel = null;
    target.direccionLabel = null;
    target.telefonoLabel = null;
    target.celularLabel = null;

    editLabel.setOnClickListener(null);
    editLabel = null;
  }
}
