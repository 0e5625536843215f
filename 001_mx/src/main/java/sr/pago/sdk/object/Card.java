/*
 * Mutable holder for one card's reader data: reader code sets the fields one at a time. The brand
 * methods work from the stored number on each call, so their answer changes whenever setCardNumber
 * does.
 */
package sr.pago.sdk.object;

import sr.pago.sdk.model.CardBrand;

/**
 * Card data of the operation in progress, as the reader gives it.
 */
public class Card {

    /**
     * How the card was read, as stored by setCardType.
     */
    public enum CardType {
        SWIPE,
        CHIP,
        CONTACTLESS,
        CONTACTLESS_MGS
    }

    /**
     * Every field starts null and stays null until its setter runs; no setter checks its argument.
     */
    private String cardHolderName;
    private String cardNumber;
    private String cardSecurityCode;
    private String expMonth;
    private String expYear;
    private CardType cardType;
    private String affiliation;
    /**
     * EMV data and the three tracks are kept as the strings given, without any parsing.
     */
    private String emv;
    private String track1;
    private String track2;
    private String track3;

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * The number as the reader hands it over (the masked PAN for swiped cards).
     */
    public String getMaskedCardNumber() {
        return cardNumber;
    }

    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * Brand from the first digit of the number; UNKNOWN while there is no number.
     */
    public CardBrand getCardBrand() {
        if (cardNumber == null || cardNumber.isEmpty()) {
            return CardBrand.UNKNOWN;
        }
        // The checks above keep substring(0, 1) in range for every number that reaches this line.
        return CardBrand.Companion.getCardBrand(cardNumber.substring(0, 1));
    }

    public String getStringCardBrand() {
        // Lower-cased constant name from getCardBrand, e.g. UNKNOWN gives "unknown"; toLowerCase()
        // follows the device's default locale.
        return getCardBrand().name().toLowerCase();
    }

    public String getAffiliation() {
        return affiliation;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public String getEmv() {
        return emv;
    }

    public void setEmv(String emv) {
        this.emv = emv;
    }

    public String getTrack1() {
        return track1;
    }

    public void setTrack1(String track1) {
        this.track1 = track1;
    }

    public String getTrack2() {
        return track2;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

    public String getTrack3() {
        return track3;
    }

    public void setTrack3(String track3) {
        this.track3 = track3;
    }
}
