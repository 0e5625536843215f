/*
 * Stand-in for the Roam/Ingenico "unified API" card-reader SDK (not served by any registry), written
 * from the app's calls only. No device: the reader answers with the card a test hands to
 * StandInReader.
 */
package com.roam.roamreaderunifiedapi.constants;

public enum Parameter {
    Command, ResponseCode, ResponseType, ErrorCode,
    TransactionCurrencyCode, TransactionType, AmountAuthorizedNumeric, AmountOtherNumeric, AmountOtherBinary,
    TransactionCurrencyExponent, TransactionDate, TerminalCountryCode, TerminalIdentification, TransactionTime,
    TerminalCapabilities, AdditionalTerminalCapabilities, TerminalType, POSEntryMode, AuthorizationResponseCodeList,
    DefaultValueForDDOL, TerminalFloorLimit, ThresholdValue, TargetPercentage, Maximumtargetpercentage,
    TerminalActionCodeDenial, TerminalActionCodeOnline, TerminalActionCodeDefault, ResultofOnlineProcess,
    AuthorizationResponseCode, ListOfApplicationIdentifiers, ApplicationIdentifier, CryptogramInformationData,
    EncryptedTrack, KSN, Track1Data, Track2Data, CardExpDate, ApplicationExpirationDate, EMVTLVData, PAN,
    CardHolderName
}
