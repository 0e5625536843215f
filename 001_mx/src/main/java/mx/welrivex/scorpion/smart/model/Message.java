package mx.welrivex.scorpion.smart.model;

import java.util.HashMap;
import java.util.Map;

/**
 * refClientNum is the app's reference of an operation, refSPNum the server's. subCamposText holds
 * the numbered fields (SmartConstants ID_ keys) as text.
 */
public class Message {
    public String refClientNum;
    public String refSPNum;
    public Map<String, String> subCamposText = new HashMap<>();
}
