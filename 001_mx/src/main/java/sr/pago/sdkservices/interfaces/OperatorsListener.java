/*
 * Callback delivering an ArrayList of Operator objects on success, or a message and a
 * SolviVikDefinitions error on failure.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;

import sr.pago.sdkservices.model.Operator;

public interface OperatorsListener {

    void onSuccess(ArrayList<Operator> operators);

    void onError(String message, SolviVikDefinitions.Error error);
}
