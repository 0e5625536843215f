/*
 * Groups a list of Store entries under a method and a store name.
 */
package sr.pago.sdkservices.model;

import java.util.ArrayList;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class StoresMethod extends PixzelleClass {

    public String method;
    public String storeName;
    /**
     * Starts empty; setStores keeps the given list reference instead of copying it, and getStores
     * returns that same list.
     */
    public ArrayList<Store> stores = new ArrayList<>();

    public String getMethod() {
        return method;
    }

    public String getStoreName() {
        return storeName;
    }

    public ArrayList<Store> getStores() {
        return stores;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStores(ArrayList<Store> stores) {
        this.stores = stores;
    }
}
