/*
 * Binds the list_view ListView of a SucursalesFragment and routes item clicks to
 * onListItemSelected. The same view fills the fragment's field and is kept in listViewWidget, so
 * that unbind can remove the item listener after nulling the field.
 */
package mx.welrivex.scorpion.fragments.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class SucursalesFragment_ViewBinding implements Unbinder {
  private SucursalesFragment target;

  private View listViewWidget;

  public SucursalesFragment_ViewBinding(final SucursalesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onListItemSelected'");
    target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
    listViewWidget = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the position reaches the fragment; the parent, row view and row id are dropped.
      // Unlike the button bindings in these files, this listener is not debounced.
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onListItemSelected(position);
      }
    });
  }

  @Override
  public void unbind() {
    SucursalesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    ((AdapterView<?>) listViewWidget).setOnItemClickListener(null);
    listViewWidget = null;
  }
}
