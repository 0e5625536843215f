/*
 * Describes one store with its names, description, url, position method and the maximo and minimo
 * values, all held as strings exactly as set.
 */
package sr.pago.sdkservices.model;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class Store extends PixzelleClass {

    public String description;
    /**
     * maximo and minimo are plain strings: nothing here parses them as numbers or checks how they
     * relate, so callers must convert and validate them.
     */
    public String maximo;
    public String minimo;
    public String nameStore;
    public String positionMethod;
    public String shortName;
    /**
     * url is stored as given, with no format check.
     */
    public String url;

    public String getDescription() {
        return description;
    }

    public String getMaximo() {
        return maximo;
    }

    public String getMinimo() {
        return minimo;
    }

    public String getNameStore() {
        return nameStore;
    }

    public String getPositionMethod() {
        return positionMethod;
    }

    public String getShortName() {
        return shortName;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMaximo(String maximo) {
        this.maximo = maximo;
    }

    public void setMinimo(String minimo) {
        this.minimo = minimo;
    }

    public void setNameStore(String nameStore) {
        this.nameStore = nameStore;
    }

    public void setPositionMethod(String positionMethod) {
        this.positionMethod = positionMethod;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
