/*
 * Binds a HomeFragment to its inflated layout: the recycler view and the fabUnete button are found
 * by id and stored, and tapping the button calls uneteTap. The button is also held in fabUneteView
 * so that unbind can remove its listener after clearing the fragment's fields.
 */
package mx.welrivex.scorpion.fragments.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import mx.welrivex.scorpion.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View fabUneteView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.fabUnete, "field 'fabUnete' and method 'uneteTap'");
    target.fabUnete = Utils.castView(view, R.id.fabUnete, "field 'fabUnete'", ExtendedFloatingActionButton.class);
    fabUneteView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap does not run uneteTap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uneteTap();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fabUnete = null;

    fabUneteView.setOnClickListener(null);
    fabUneteView = null;
  }
}
