package mx.welrivex.scorpion.smart.model;

/**
 * Envelope of every request and reply of the smart web service (JSON): the API version, the
 * header (type, stan, answer code) and the message (references and numbered fields).
 */
public class WSMessage {
    public String version;
    public Header header;
    public Message message;
}
