/*
 * Forwards posting, registering and unregistering to the default EventBus instance, logging each
 * call first. Instances hold no state, so every one of them reaches the same bus.
 */
package mx.welrivex.util.otto;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Envuelve el EventBus por defecto de la aplicacion.
 */
public final class BusProvider {


    public void post(Object obj) {
        Timber.d("%s posting %s", EventBus.getDefault(), obj);
        EventBus.getDefault().post(obj);
    }

    public void register(Object obj) {
        // Any exception from EventBus registration is discarded, so the caller is not told that
        // registering failed.
        try {
            Timber.d("%s registrando subscriber %s", EventBus.getDefault(), obj);
            EventBus.getDefault().register(obj);
        }catch(Exception e){}

    }

    public void unregister(Object obj) {
        try {
            Timber.d("%s borrando subscriber %s", EventBus.getDefault(), obj);
            EventBus.getDefault().unregister(obj);
        }catch(Exception e){}
    }

}
