/*
 * Binds the fragment's listView field to the required list_view in its layout and clears it on
 * unbind. A missing view or one that is not a ListView makes the constructor throw, and a second
 * unbind throws IllegalStateException.
 */
package mx.welrivex.scorpion.activities.clubcomerciante.tiposCliente;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mx.welrivex.scorpion.R;

public class TiposClienteFragment_ViewBinding implements Unbinder {
	private TiposClienteFragment target;

	public TiposClienteFragment_ViewBinding(TiposClienteFragment target, View source) {
		this.target = target;

		target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
	}

	@Override
	public void unbind() {
		TiposClienteFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.listView = null;
	}
}
