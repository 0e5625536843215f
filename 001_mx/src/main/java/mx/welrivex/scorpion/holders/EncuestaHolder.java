/*
 * Shows a survey as one button labelled with its name. configure stores the item so that a tap can
 * pass it to the inherited action listener as a "click" action.
 */
package mx.welrivex.scorpion.holders;

import android.view.View;
import android.widget.Button;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.model.Encuesta;
import mx.welrivex.util.adapters.GenericViewHolder;

import timber.log.Timber;

public class EncuestaHolder extends GenericViewHolder<Encuesta> {
  
  Button button;
  private Encuesta encuesta;
  
  public EncuestaHolder(final View itemView) {
    super(itemView);
    
    button = (Button) itemView.findViewById(R.id.encuestaButton);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onEncuestaButtonClick();
      }
    });
  }
  
  @Override
  public void configure(Encuesta item) {
    encuesta = item;
  
    button.setText(item.nombre);
  
  }
  
  /**
   * Reads the listener through getActionListener and does nothing when none is set; before
   * configure, encuesta is still null.
   */
  public void onEncuestaButtonClick() {
    Timber.d("onEncuestaButtonClick");
    if (getActionListener() != null) {
      getActionListener().onAction("click", encuesta);
    }
  }
  
}
