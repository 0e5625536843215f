/*
 * Holds one card payment as a mutable Java bean: each field has a getter and a setter that store
 * and return the value as it is, with no checks, defaults or derived values. Every field type here
 * (String, double, int, boolean, Date) is itself Serializable, so a whole transaction serializes
 * with no extra code. No serialVersionUID is declared, so Java computes one from the class's
 * shape; adding, removing or retyping a field changes it, and copies serialized before the change
 * can no longer be read.
 */
package com.solvivik.sdkentities.reader;

import java.io.Serializable;
import java.util.Date;

/**
 * A card payment as the readers and the open keyboard report it. Sent between screens as a
 * Serializable extra ("sale").
 */
public class SolviVikTransaction implements Serializable {

    /**
     * Every String field starts null and stays null until its setter runs; no getter substitutes a
     * default, so readers must allow for null.
     */
    private String transactionId;
    /**
     * Primitive fields start at their defaults (amount and tip 0.0, monthlyInstallments 0,
     * hasDevolution false), so an unset value cannot be told apart from a real zero or false.
     */
    private double amount;
    private double tip;
    private String currency;
    private String reference;
    private String affiliation;
    private Date timestamp;
    private int monthlyInstallments;
    private String paymentMethod;
    private String method;
    private String operator;
    private String transactionType;
    private boolean hasDevolution;
    private String cardNumber;
    private String cardType;
    private String cardLabel;
    private String cardHolderName;
    private String authenticationMethod;
    private String authorizationCode;
    private String token;
    private String cryptogramType;
    private String cryptogramValue;
    private String arqc;
    private String maskedArqc;
    private String aid;
    private String responseEMV;
    private String issuerScriptData;
    private String tag8a;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * amount and tip are kept apart; nothing in this class adds the tip to the amount, so a total
     * has to be computed by the caller.
     */
    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Keeps the Date object passed in, not a copy, and getTimestamp returns that same object, so
     * changing it later also changes this transaction's time.
     */
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public int getMonthlyInstallments() {
        return monthlyInstallments;
    }

    /**
     * No range check: 0, 1 or a negative count are stored exactly as given.
     */
    public void setMonthlyInstallments(int monthlyInstallments) {
        this.monthlyInstallments = monthlyInstallments;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Named getHasDevolution rather than isHasDevolution; Kotlin and bean tools still see it as a
     * property called hasDevolution.
     */
    public boolean getHasDevolution() {
        return hasDevolution;
    }

    public void setHasDevolution(boolean hasDevolution) {
        this.hasDevolution = hasDevolution;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getAuthenticationMethod() {
        return authenticationMethod;
    }

    public void setAuthenticationMethod(String authenticationMethod) {
        this.authenticationMethod = authenticationMethod;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCryptogramType() {
        return cryptogramType;
    }

    public void setCryptogramType(String cryptogramType) {
        this.cryptogramType = cryptogramType;
    }

    public String getCryptogramValue() {
        return cryptogramValue;
    }

    public void setCryptogramValue(String cryptogramValue) {
        this.cryptogramValue = cryptogramValue;
    }

    public String getArqc() {
        return arqc;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public String getMaskedArqc() {
        return maskedArqc;
    }

    /**
     * Set independently of arqc; nothing here derives one value from the other, so both must be
     * set by the caller.
     */
    public void setMaskedArqc(String maskedArqc) {
        this.maskedArqc = maskedArqc;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getResponseEMV() {
        return responseEMV;
    }

    public void setResponseEMV(String responseEMV) {
        this.responseEMV = responseEMV;
    }

    public String getIssuerScriptData() {
        return issuerScriptData;
    }

    public void setIssuerScriptData(String issuerScriptData) {
        this.issuerScriptData = issuerScriptData;
    }

    public String getTag8a() {
        return tag8a;
    }

    /**
     * Like every setter here, replaces the previous value without validation and accepts null.
     */
    public void setTag8a(String tag8a) {
        this.tag8a = tag8a;
    }
}
