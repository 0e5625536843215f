/*
 * Wires the fragment's list view and forwards item taps to it. The constructor looks up the
 * required list, stores it in the fragment's listView field and installs an item-click listener.
 * That listener calls onItemListClick with only the tapped position, ignoring the parent and row
 * id. unbind clears the field and the listener, and a second call throws IllegalStateException.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.catalogoPesos;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class CatalogoPesosLealtadFragment_ViewBinding implements Unbinder {
	private CatalogoPesosLealtadFragment target;

	/**
	 * This reference is kept so unbind can still detach the listener after the fragment's own
	 * field is nulled.
	 */
	private View viewListView;

	public CatalogoPesosLealtadFragment_ViewBinding(final CatalogoPesosLealtadFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onItemListClick'");
		target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
		viewListView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				target.onItemListClick(position);
			}
		});
	}

	@Override
	public void unbind() {
		CatalogoPesosLealtadFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;

		((AdapterView<?>) viewListView).setOnItemClickListener(null);
		viewListView = null;
	}
}
