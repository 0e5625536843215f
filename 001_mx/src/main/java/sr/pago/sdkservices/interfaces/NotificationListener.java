/*
 * Callback receiving a list of Notification objects on success, or a message and a
 * SolviVikDefinitions error on failure.
 */
package sr.pago.sdkservices.interfaces;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;

import sr.pago.sdkservices.model.Notification;

public interface NotificationListener {

    void onSuccess(ArrayList<Notification> notifications);

    void onError(String message, SolviVikDefinitions.Error error);
}
