/*
 * Binds the client ListView into ClientesActivity and forwards row taps to onListItem. unbind
 * clears both the field and the listener, once.
 */
package mx.welrivex.scorpion.activities.promotor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class ClientesActivity_ViewBinding implements Unbinder {
  private ClientesActivity target;

  private View listView;

  public ClientesActivity_ViewBinding(final ClientesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onListItem'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded: tapping the third row calls onListItem(2), and the
        // tapped view and row id are ignored.
        target.onListItem(p2);
      }
    });
  }

  @Override
  public void unbind() {
    ClientesActivity target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;
  }
}
