/*
 * Describes one document tied to a transaction by a numeric type, a process number, a description
 * and an image string, all set through plain accessors.
 */
package sr.pago.sdkservices.model;

import java.io.Serializable;

import com.solvivik.sdkentities.reader.model.PixzelleClass;

public class SPTransactionDocument extends PixzelleClass implements Serializable {
    private String documentDescription;
    private String image;
    private int process;
    private int type;


    /**
     * Joins type and description with no separator: type 2 with description "ID" gives "2ID", and
     * a null description gives "2null".
     */
    @Override
    public String toString() {
        return type + "" + documentDescription;
    }

    public String getDocumentDescription() {
        return documentDescription;
    }

    public String getImage() {
        return image;
    }

    public int getProcess() {
        return process;
    }

    public int getType() {
        return type;
    }

    public void setDocumentDescription(String documentDescription) {
        this.documentDescription = documentDescription;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setType(int type) {
        this.type = type;
    }
}
