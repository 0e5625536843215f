/*
 * Binds the messages list and routes item taps back to the fragment. The listener passes both the
 * tapped row's view and its position to onListItemClick, ignoring the parent and the row id.
 * unbind clears the fragment's listView field and then detaches the listener from the view kept
 * here.
 */
package mx.welrivex.scorpion.activities.mensajes;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class MensajesFragment_ViewBinding implements Unbinder {
	private MensajesFragment target;

	private View viewListView;

	public MensajesFragment_ViewBinding(final MensajesFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method 'onListItemClick'");
		target.listView = Utils.castView(view, R.id.list_view, "field 'listView'", ListView.class);
		viewListView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// For example, a tap on the third row calls onListItemClick(rowView, 2), because
				// positions start at 0.
				target.onListItemClick(itemView, position);
			}
		});
	}

	@Override
	public void unbind() {
		MensajesFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;

		((AdapterView<?>) viewListView).setOnItemClickListener(null);
		viewListView = null;
	}
}
