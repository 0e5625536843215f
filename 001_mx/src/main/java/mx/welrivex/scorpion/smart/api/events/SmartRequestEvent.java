/*
 * Unlike the ApiSmartRequestEvent types, its constructor pre-builds a WSMessage with a new Header,
 * a new Message and VERSION_API as the version. Callers can therefore fill in fields directly
 * without creating these parts.
 */
package mx.welrivex.scorpion.smart.api.events;

import mx.welrivex.scorpion.smart.SmartConstants;
import mx.welrivex.scorpion.smart.model.Header;
import mx.welrivex.scorpion.smart.model.Message;
import mx.welrivex.scorpion.smart.model.WSMessage;
import mx.welrivex.util.otto.AbstractEvent;

public class SmartRequestEvent extends AbstractEvent {
    public WSMessage wsMessage;
     public SmartRequestEvent() {
        wsMessage  = new WSMessage();
        wsMessage.header = new Header();
        wsMessage.message = new Message();
        wsMessage.version =SmartConstants.VERSION_API;// Es la version del Web Service;
    }
}
