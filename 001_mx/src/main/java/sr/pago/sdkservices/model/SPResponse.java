/*
 * Generic wrapper for one service response: it keeps the request url, method and id, the response
 * code, body, raw text, headers, error and message, plus a typed list of parsed items. A new
 * response starts with status true and an empty item list, and every other field is then filled
 * through its setter.
 */
package sr.pago.sdkservices.model;

import com.solvivik.sdkentities.reader.SolviVikDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SPResponse<T> {
    private String body;

    private String code;

    private SolviVikDefinitions.Error error;

    private String guid;

    private Map<String, List<String>> header;

    private int id;

    private ArrayList<T> items;

    private String message;

    private String method;

    private String raw;

    private boolean status;

    private String url;

    /**
     * status starts true, so a response reads as successful unless setStatus(false) is called;
     * items starts empty so getItems does not return null before setItems.
     */
    public SPResponse() {
        this.setStatus(true);
        this.items = new ArrayList();
    }

    /**
     * Needs header to be set and to hold key with a non-empty list, otherwise the lookup throws;
     * only the first value is returned, so a key mapped to [a, b] yields a.
     */
    public String findKeyInheader(String key) {
        return this.header.get(key).get(0);
    }

    public String getBody() {
        return this.body;
    }

    public String getCode() {
        return this.code;
    }

    public SolviVikDefinitions.Error getError() {
        return this.error;
    }

    public String getGuid() {
        return this.guid;
    }

    public Map<String, List<String>> getHeader() {
        return this.header;
    }

    public int getId() {
        return this.id;
    }

    public ArrayList<T> getItems() {
        return this.items;
    }

    public String getMessage() {
        return this.message;
    }

    public String getMethod() {
        return this.method;
    }

    public String getRaw() {
        return this.raw;
    }

    public boolean getStatus() {
        return this.status;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setError(SolviVikDefinitions.Error error) {
        this.error = error;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHeader(Map<String, List<String>> header) {
        this.header = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns only the code, which is null until setCode runs.
     */
    public String toString() {
        return code;
    }
}
