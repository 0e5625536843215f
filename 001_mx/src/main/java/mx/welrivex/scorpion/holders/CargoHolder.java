/*
 * Binds a Cargo to a row of four labels: day number, day name, total amount and number of
 * operations. It keeps no state and handles no clicks.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import mx.welrivex.scorpion.Constants;
import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Cargo;
import mx.welrivex.util.adapters.GenericRecyclerViewHolder;

public class CargoHolder extends GenericRecyclerViewHolder<Cargo> {
  
  TextView dayLabel;
  TextView dayNameLabel;
  TextView montoLabel;
  TextView operacionesLabel;
  
  public CargoHolder(View itemView) {
    super(itemView);
    
    dayLabel = (TextView) itemView.findViewById(R.id.dayLabel);
    dayNameLabel = (TextView) itemView.findViewById(R.id.dayNameLabel);
    operacionesLabel = (TextView) itemView.findViewById(R.id.operacionesLabel);
    montoLabel = (TextView) itemView.findViewById(R.id.montoLabel);
    
  }
  
  @Override
  public void configure(Cargo item) {
    // Day number and amount go through the shared formatters in Constants, so their look is set
    // there and not here.
    dayLabel.setText(Constants.INTEGER_FORMAT.format(item.numeroDia));
    dayNameLabel.setText(item.dia);
    montoLabel.setText(Constants.CURRENCY_FORMAT.format(item.monto));
    // %s turns pagos straight into text, e.g. 4 becomes "4 operaciones".
    operacionesLabel.setText(String.format("%s operaciones", item.pagos));
  }
  
}
