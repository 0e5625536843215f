/*
 * An event holding a message text and a cancelable flag. The one-argument constructor keeps
 * cancelable at its default of true, and the two-argument one overrides it.
 */
package mx.welrivex.scorpion.smart.roam.events;

import mx.welrivex.util.otto.AbstractEvent;

public class DeviceInfoEvent extends AbstractEvent {
    public String info;
    public boolean cancelable = true;

    public DeviceInfoEvent(String msg){
        this.info = msg;
    }

    public DeviceInfoEvent(String msg, boolean cancelable) {
        this.info = msg;
        this.cancelable = cancelable;
    }
}
