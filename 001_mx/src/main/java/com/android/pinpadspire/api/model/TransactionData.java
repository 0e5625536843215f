/*
 * Carries eleven EMV risk-management values as strings, exposed only through getters. An instance
 * made by buildTransactionData holds the SpireConstants defaults. One made with the implicit
 * public no-argument constructor has every field null, because the class has no setters. toString
 * shows only part of the data.
 */
package com.android.pinpadspire.api.model;

import com.android.pinpadspire.api.util.SpireConstants;

/**
 * EMV risk-management parameters the terminal gives the pinpad for chip transactions; built with
 * the defaults of {@link SpireConstants}.
 */
public class TransactionData {

    /**
     * Values are kept exactly as the strings SpireConstants supplies; this class does no parsing,
     * formatting or range checking on them.
     */
    private String TACDefault;
    private String TACDenial;
    private String TACOnline;
    private String targetPercentageUsedInRandomSelection;
    private String maxTargetPercentageUsedInRandomSelection;
    private String thresholdValueUsedInRandomSelection;
    private String floorLimit;
    private String tdol;
    private String ddol;
    private String applicationVersionNumber;
    private String acquirerIdentifier;

    /**
     * Each field gets exactly one SpireConstants value, in declaration order; a field added to the
     * class stays null unless it is assigned here as well.
     */
    public static TransactionData buildTransactionData() {
        TransactionData data = new TransactionData();
        data.TACDefault = SpireConstants.TAC_DEFAULT;
        data.TACDenial = SpireConstants.TAC_DENIAL;
        data.TACOnline = SpireConstants.TAC_ONLINE;
        data.targetPercentageUsedInRandomSelection = SpireConstants.TARGET_PERCENTAGE_RANDOM_SELECTION;
        data.maxTargetPercentageUsedInRandomSelection = SpireConstants.MAX_TARGET_PERCENTAGE_RANDOM_SELECTION;
        data.thresholdValueUsedInRandomSelection = SpireConstants.THREASHOLD_RANDOM_VALUE;
        data.floorLimit = SpireConstants.FLOOR_LIMIT;
        data.tdol = SpireConstants.TDOL;
        data.ddol = SpireConstants.DDOL;
        data.applicationVersionNumber = SpireConstants.APPLICATION_VERSION_NUMBER;
        data.acquirerIdentifier = SpireConstants.ACQUIRED_ID;
        return data;
    }

    public String getTACDefault() {
        return TACDefault;
    }

    public String getTACDenial() {
        return TACDenial;
    }

    public String getTACOnline() {
        return TACOnline;
    }

    /**
     * The random-selection values are returned as stored strings; callers do any numeric
     * conversion.
     */
    public String getTargetPercentageUsedInRandomSelection() {
        return targetPercentageUsedInRandomSelection;
    }

    public String getMaxTargetPercentageUsedInRandomSelection() {
        return maxTargetPercentageUsedInRandomSelection;
    }

    public String getThresholdValueUsedInRandomSelection() {
        return thresholdValueUsedInRandomSelection;
    }

    public String getFloorLimit() {
        return floorLimit;
    }

    public String getTdol() {
        return tdol;
    }

    public String getDdol() {
        return ddol;
    }

    public String getApplicationVersionNumber() {
        return applicationVersionNumber;
    }

    public String getAcquirerIdentifier() {
        return acquirerIdentifier;
    }

    @Override
    public String toString() {
        // Shows the three TACs as default/denial/online, plus the floor limit, TDOL, DDOL and
        // acquirer; the random-selection values and the application version number are left out.
        return "TransactionData [TAC " + TACDefault + "/" + TACDenial + "/" + TACOnline + ", floorLimit=" + floorLimit
                + ", tdol=" + tdol + ", ddol=" + ddol + ", acquirer=" + acquirerIdentifier + "]";
    }
}
