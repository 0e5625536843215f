/*
 * Every field is set one at a time through its setter and none has a default, so any field a
 * caller never set reads as null; the operation tag lets a bus subscriber tell which call the
 * error belongs to.
 */
package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.JsonElement;

/**
 * Adds to AbstractResponse the SolviVikRestMethod it belongs to, a parsed JsonElement
 * responseObject, and the string sreponse.
 */
public class SolviVikErrorResponse extends AbstractResponse{
    private SolviVikRestMethod operation;
    private JsonElement responseObject;
    private String sreponse;

    public SolviVikRestMethod getOperation() {
        return operation;
    }

    public JsonElement getResponseObject() {
        return responseObject;
    }

    public String getSreponse() {
        return sreponse;
    }

    public void setOperation(SolviVikRestMethod operation) {
        this.operation = operation;
    }

    public void setResponseObject(JsonElement responseObject) {
        this.responseObject = responseObject;
    }

    public void setSreponse(String sreponse) {
        this.sreponse = sreponse;
    }
}
