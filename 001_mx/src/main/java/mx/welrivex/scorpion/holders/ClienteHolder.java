/*
 * Binds a Cliente to a two-line row: the constructor looks up the two text views once, and
 * configure fills them with the given client's full name and number.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.adapters.GenericViewHolder;

/**
 * A client in the promoter's search results (android two_line_list_item): name, then number.
 */
public class ClienteHolder extends GenericViewHolder<Cliente> {

    TextView nombreText;
    TextView numeroText;

    public ClienteHolder(View itemView) {
        super(itemView);
        nombreText = (TextView) itemView.findViewById(android.R.id.text1);
        numeroText = (TextView) itemView.findViewById(android.R.id.text2);
    }

    @Override
    public void configure(Cliente cliente) {
        nombreText.setText(cliente.nombreCompleto);
        numeroText.setText(cliente.numero);
    }
}
