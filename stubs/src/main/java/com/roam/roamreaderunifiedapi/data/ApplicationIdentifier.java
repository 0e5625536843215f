/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi.data;

public class ApplicationIdentifier {
    private final String aid;
    private final String applicationLabel;

    public ApplicationIdentifier(String aid, String applicationLabel) {
        this.aid = aid;
        this.applicationLabel = applicationLabel;
    }

    public String getAID() {
        return aid;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }
}
