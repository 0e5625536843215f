/*
 * Supplies section header rows for a MultiSectionAdapter list: each header shows the section name
 * in its text1 TextView and uses the view_header_mensajes layout.
 */
package mx.welrivex.scorpion.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mx.welrivex.scorpion.R;
import mx.welrivex.util.adapters.MultiSectionAdapter;

public class GrupoMensajesAdapter extends MultiSectionAdapter {

    private final Context context;

    public GrupoMensajesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Obtiene la vista para el encabezado de la sección.
     */
    @Override
    protected View getHeaderView(String sectionName, final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled convertView is reused and only its title is reset; a new header is inflated
        // with a null root, so no parent layout params are applied.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.view_header_mensajes, null);

        TextView title = convertView.findViewById(android.R.id.text1);
        title.setText(sectionName);
        return convertView;
    }
}
