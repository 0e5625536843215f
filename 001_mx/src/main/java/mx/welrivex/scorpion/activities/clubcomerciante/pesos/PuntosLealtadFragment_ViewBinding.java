/*
 * Looks up the fragment's required list view and resolves the platform white color once, from the
 * layout's context, into the fragment's colorBlanco field. unbind clears only listView;
 * colorBlanco is a plain int, so it keeps its value after unbinding.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.pesos;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class PuntosLealtadFragment_ViewBinding implements Unbinder {
	private PuntosLealtadFragment target;

	public PuntosLealtadFragment_ViewBinding(PuntosLealtadFragment target, View source) {
		this.target = target;

		target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
		Context context = source.getContext();
		target.colorBlanco = ContextCompat.getColor(context, android.R.color.white);
	}

	@Override
	public void unbind() {
		PuntosLealtadFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;
	}
}
