package sr.pago.sdkservices.services;

import android.content.Context;

import sr.pago.sdkservices.api.ServiceCore;
import sr.pago.sdkservices.connection.WebServiceListener;
import sr.pago.sdkservices.interfaces.NotificationListener;
import sr.pago.sdkservices.interfaces.NotificationPostListener;
import sr.pago.sdkservices.model.Notification;
import sr.pago.sdkservices.model.SPResponse;

/**
 * Servicios para obtención y actualización de notificaciones.
 */
public class NotificationService {

    /**
     * Obtiene lista de notificaciones del comercio autorizado
     *
     * @param notificationListener listener que devuelve la lista de notificaiones o el mensaje de error recibido
     */
    public void getNotifications(Context context, final NotificationListener notificationListener) {
        // Each call builds its own ServiceCore from the given context. Nothing is kept between
        // calls.
        ServiceCore core = new ServiceCore(context);
        core.executeService(26, new WebServiceListener<Notification>() {
            @Override
            public void onSuccess(int serviceId, SPResponse<Notification> response, int responseCode) {
                // The item list goes to the listener exactly as returned by getItems.
                notificationListener.onSuccess(response.getItems());
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                // Only the message and error from the response reach the listener. The HTTP
                // response code is not passed on.
                notificationListener.onError(response.getMessage(), response.getError());
            }
        }, null, null);
    }

    /**
     * Actualiza estado de una notificación
     *
     * @param notificationPostListener listener que devuelve si se actualizó correctamente o el error de la solicitud
     * @param id identificador de la notificiación a actualizar
     * @param isViewed bandera de estado de la notificación
     */
    public void updateNotification(Context context, final NotificationPostListener notificationPostListener, String id, boolean isViewed) {
        ServiceCore core = new ServiceCore(context);
        // Success carries no data, only confirmation. The id is sent twice: with isViewed in the
        // argument array, and alone in the string array.
        core.executeService(27, new WebServiceListener() {
            @Override
            public void onSuccess(int serviceId, SPResponse response, int responseCode) {
                notificationPostListener.onSuccess();
            }

            @Override
            public void onError(int serviceId, SPResponse response, int responseCode) {
                notificationPostListener.onError(response.getMessage(), response.getError());
            }
        }, new Object[]{id, isViewed}, new String[]{id});
    }
}
