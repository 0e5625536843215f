package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.util.adapters.GenericViewHolder;

/**
 * A client in the promoter's search results (android two_line_list_item): name, then number.
 */
public class ClienteHolder extends GenericViewHolder<Cliente> {

    TextView textView1;
    TextView textView2;

    public ClienteHolder(View itemView) {
        super(itemView);
        textView1 = (TextView) itemView.findViewById(android.R.id.text1);
        textView2 = (TextView) itemView.findViewById(android.R.id.text2);
    }

    @Override
    public void configure(Cliente cliente) {
        textView1.setText(cliente.nombreCompleto);
        textView2.setText(cliente.numero);
    }
}
