/*
 * Finds the client search screen's five views inside the given root view and stores them in fields
 * of BuscarClienteActivity. It also sends clicks on the scan and search buttons to that activity's
 * handler methods. The constructor needs a root view that already holds every listed id. unbind
 * then clears the activity's fields and detaches both click listeners, and it may run only once.
 */
package mx.welrivex.scorpion.activities.promotor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class BuscarClienteActivity_ViewBinding implements Unbinder {
  private BuscarClienteActivity target;

  /**
   * Kept so that unbind can detach the click listener even after the activity's own field has been
   * set to null.
   */
  private View scanCodeButtonView;

  private View buscarClienteButtonView;

  public BuscarClienteActivity_ViewBinding(final BuscarClienteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the description string names the
    // field and method in that error. castView then throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.scanCodeButton, "field 'scanCodeButton' and method 'onScanCodeButtonClick'");
    target.scanCodeButton = Utils.castView(view, R.id.scanCodeButton, "field 'scanCodeButton'", ImageButton.class);
    scanCodeButtonView = view;
    // The debouncing listener drops a click that arrives right after one it has just passed on, so
    // a double tap does not start the scan twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanCodeButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buscarClienteButton, "field 'buscarClienteButton' and method 'onBuscarClienteButtonClick'");
    target.buscarClienteButton = Utils.castView(view, R.id.buscarClienteButton, "field 'buscarClienteButton'", Button.class);
    buscarClienteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuscarClienteButtonClick();
      }
    });
    target.numeroClienteField = Utils.findRequiredViewAsType(source, R.id.numeroClienteField, "field 'numeroClienteField'", EditText.class);
    target.sucursalSpinner = Utils.findRequiredViewAsType(source, R.id.sucursalSpinner, "field 'sucursalSpinner'", Spinner.class);
    target.nombreClienteField = Utils.findRequiredViewAsType(source, R.id.nombreClienteField, "field 'nombreClienteField'", EditText.class);
  }

  @Override
  public void unbind() {
    BuscarClienteActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail at this check instead of
    // running the rest again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanCodeButton = null;
    target.buscarClienteButton = null;
    target.numeroClienteField = null;
    target.sucursalSpinner = null;
    target.nombreClienteField = null;

    // Each anonymous listener holds the captured activity, so removing the listeners stops the
    // views from keeping it reachable.
    scanCodeButtonView.setOnClickListener(null);
    scanCodeButtonView = null;
    buscarClienteButtonView.setOnClickListener(null);
    buscarClienteButtonView = null;
  }
}
