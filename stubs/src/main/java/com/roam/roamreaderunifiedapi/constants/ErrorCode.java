/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi.constants;

public enum ErrorCode {
    RSAKeyNotFound, AIDNotInListOfMutuallySupportedAIDs, NonEMVCardOrCardError, NoMutuallySupportedAIDs,
    CardExpired, ApplicationBlocked, CardBlocked, TimeoutExpired, Unknown
}
