/*
 * Shows one Beneficiario in a list row. configure fills the name, birth date and relationship
 * labels and keeps the item, so the delete button can later hand that same beneficiary to the
 * action listener inherited from GenericViewHolder.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.TextView;

import java.text.DateFormat;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Beneficiario;
import mx.welrivex.util.adapters.GenericViewHolder;

public class BeneficiarioViewHolder extends GenericViewHolder<Beneficiario> {
  
  TextView beneficiarioLabel;
  TextView nombreLabel;
  TextView fechaLabel;
  TextView parentezcoLabel;
  private Beneficiario beneficiario;
  
  public BeneficiarioViewHolder(final View itemView) {
    super(itemView);
    
    beneficiarioLabel = (TextView) itemView.findViewById(R.id.beneficiarioLabel);
    nombreLabel = (TextView) itemView.findViewById(R.id.nombreLabel);
    fechaLabel = (TextView) itemView.findViewById(R.id.fechaLabel);
    parentezcoLabel = (TextView) itemView.findViewById(R.id.parentezcoLabel);
    
    // The click only forwards to onBorrarButtonClick, which reads the stored beneficiario, so a
    // tap before configure reports null.
    itemView.findViewById(R.id.borrarButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBorrarButtonClick();
      }
    });
  
  }
  
  @Override
  public void configure(Beneficiario item) {
    beneficiario = item;
    
    // index is zero-based, so index 0 is shown as "Beneficiario 1".
    beneficiarioLabel.setText(String.format("Beneficiario %s", index + 1));
    nombreLabel.setText(item.nombre);
    // Medium date style in the default locale; a null fechaNacimiento makes format throw.
    fechaLabel.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.fechaNacimiento));
    parentezcoLabel.setText(item.parentezco);
  
  }
  
  /**
   * Sends the "borrar" action with the bound item, and does nothing when no listener is set.
   */
  public void onBorrarButtonClick() {
    if (actionListener != null) {
      actionListener.onAction("borrar", beneficiario);
    }
  }

}
