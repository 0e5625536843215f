/*
 * Gson model for one transaction inside the list of operations, with nested static classes for the
 * JSON sub-objects: Amount for money values, Origin wrapping a Location, Card, Reference, and a
 * list of FeeDetails. Every field carries @Expose and an explicit @SerializedName, so the JSON key
 * is fixed by the annotation and the Java name can differ. All fields are objects or boxed types,
 * so a key missing from the JSON leaves null, never zero or false.
 */
package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class SolviVikOperation{

	@Expose
	@SerializedName("transactionId")
    private String transactionId;
	
	@Expose
	@SerializedName("status")
    private String status;
	
	/**
	 * Boxed Boolean: absent means null, a third state separate from false.
	 */
	@Expose
	@SerializedName("hasDevolution")
    private Boolean hasDevolution;
	
	/**
	 * total, fee, tip and comission share the Amount shape, each an amount with its own currency
	 * string.
	 */
	@Expose
	@SerializedName("total")
    private Amount total;
	
	@Expose
	@SerializedName("fee")
    private Amount fee;
	
	@Expose
	@SerializedName("tip")
    private Amount tip;
	
	/**
	 * The key is spelled "comission" to match the JSON; renaming the Java field is harmless, but
	 * changing the annotation would stop the value from being read.
	 */
	@Expose
	@SerializedName("comission")
    private Amount comission;
	
	/**
	 * Gson has no built-in mapping for Joda DateTime, so reading this field depends on the type
	 * adapters the Gson instance was built with.
	 */
	@Expose
	@SerializedName("timestamp")
    private DateTime timestamp;
	
	/**
	 * These snake_case names match their JSON keys, and the accessors below keep the same
	 * spelling.
	 */
	@Expose
	@SerializedName("affiliated_name")
    private String affiliated_name;
	
	@Expose
	@SerializedName("affiliation")
    private String affiliation;
	
	@Expose
	@SerializedName("transaction_type")
    private String transaction_type;
	
	@Expose
	@SerializedName("authorization_code")
    private String authorization_code;
	
	@Expose
	@SerializedName("cryptogram_type")
    private String cryptogram_type;
	
	@Expose
	@SerializedName("ARQC")
    private String ARQC;
	
	@Expose
	@SerializedName("AID")
    private String AID;
	
	@Expose
	@SerializedName("payment_method")
    private String payment_method;
	
	@Expose
	@SerializedName("url")
    private String url;
	
	/**
	 * Nested object; origin.getLocation() may still be null when the inner key is missing.
	 */
	@Expose
	@SerializedName("origin")
    private Origin origin;
	
	@Expose
	@SerializedName("card")
    private Card card;
	
	@Expose
	@SerializedName("reference")
    private Reference reference;
	
	/**
	 * List of per-fee breakdowns; null when the key is absent.
	 */
	@Expose
	@SerializedName("feeDetails")
    private List<FeeDetails> feeDetails;

	/**
	 * All accessors below are plain get/set pairs with no checks or conversions.
	 */
	public String getAID() {
		return AID;
	}

	public String getARQC() {
		return ARQC;
	}

	public String getAffiliated_name() {
		return affiliated_name;
	}

	public String getAffiliation() {
		return affiliation;
	}

	public String getAuthorization_code() {
		return authorization_code;
	}

	public Card getCard() {
		return card;
	}

	public Amount getComission() {
		return comission;
	}

	public String getCryptogram_type() {
		return cryptogram_type;
	}

	public Amount getFee() {
		return fee;
	}

	public List<FeeDetails> getFeeDetails() {
		return feeDetails;
	}

	public Boolean getHasDevolution() {
		return hasDevolution;
	}

	public Origin getOrigin() {
		return origin;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public Reference getReference() {
		return reference;
	}

	public String getStatus() {
		return status;
	}

	public DateTime getTimestamp() {
		return timestamp;
	}

	public Amount getTip() {
		return tip;
	}

	public Amount getTotal() {
		return total;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getTransaction_type() {
		return transaction_type;
	}

	public String getUrl() {
		return url;
	}

	public void setAID(String aid) {
		this.AID = aid;
	}

	public void setARQC(String arqc) {
		this.ARQC = arqc;
	}

	public void setAffiliated_name(String affiliated_name) {
		this.affiliated_name = affiliated_name;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	public void setAuthorization_code(String authorization_code) {
		this.authorization_code = authorization_code;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public void setComission(Amount comission) {
		this.comission = comission;
	}

	public void setCryptogram_type(String cryptogram_type) {
		this.cryptogram_type = cryptogram_type;
	}

	public void setFee(Amount fee) {
		this.fee = fee;
	}

	public void setFeeDetails(List<FeeDetails> feeDetails) {
		this.feeDetails = feeDetails;
	}

	public void setHasDevolution(Boolean hasDevolution) {
		this.hasDevolution = hasDevolution;
	}

	public void setOrigin(Origin origin) {
		this.origin = origin;
	}

	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}

	public void setReference(Reference reference) {
		this.reference = reference;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestamp(DateTime timestamp) {
		this.timestamp = timestamp;
	}

	public void setTip(Amount tip) {
		this.tip = tip;
	}

	public void setTotal(Amount total) {
		this.total = total;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * Both values are kept exactly as parsed, with no rounding or currency conversion.
	 */
	public static class Amount{
	    
	    @Expose
	    @SerializedName("amount")
	    private Double amount;
	    
	    @Expose
	    @SerializedName("currency")
	    private String currency;

		public Double getAmount() {
			return amount;
		}

		public String getCurrency() {
			return currency;
		}

		public void setAmount(Double amount) {
			this.amount = amount;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}
	    
	}
	
	public static class Origin{
		
	    @Expose
	    @SerializedName("location")
	    private Location location;

		public Location getLocation() {
			return location;
		}

		public void setLocation(Location location) {
			this.location = location;
		}
	}
	
	public static class Location{
	    /**
	     * The Java field is named latitud but reads the JSON key "latitude"; both coordinates stay
	     * strings and are never parsed as numbers.
	     */
	    @Expose
	    @SerializedName("latitude")
	    private String latitud;
	    
	    @Expose
	    @SerializedName("longitude")
	    private String longitude;

		public String getLatitud() {
			return latitud;
		}

		public String getLongitude() {
			return longitude;
		}

		public void setLatitud(String latitud) {
			this.latitud = latitud;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
	}
	
	/**
	 * Every card field is kept as text, so checks on credit or noSignature compare strings rather
	 * than booleans.
	 */
	public static class Card{

	    @Expose
	    @SerializedName("type")
	    private String type;
	    
	    @Expose
	    @SerializedName("number")
	    private String number;
	    
	    @Expose
	    @SerializedName("label")
	    private String label;
	    
	    @Expose
	    @SerializedName("holder_name")
	    private String holder_name;
	    
	    @Expose
	    @SerializedName("raw")
	    private String raw;
	    
	    @Expose
	    @SerializedName("credit")
	    private String credit;
	    
	    @Expose
	    @SerializedName("noSignature")
	    private String noSignature;

		public String getCredit() {
			return credit;
		}

		public String getHolder_name() {
			return holder_name;
		}

		public String getLabel() {
			return label;
		}

		public String getNoSignature() {
			return noSignature;
		}

		public String getNumber() {
			return number;
		}

		public String getRaw() {
			return raw;
		}

		public String getType() {
			return type;
		}

		public void setCredit(String credit) {
			this.credit = credit;
		}

		public void setHolder_name(String holder_name) {
			this.holder_name = holder_name;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setNoSignature(String noSignature) {
			this.noSignature = noSignature;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public void setRaw(String raw) {
			this.raw = raw;
		}

		public void setType(String type) {
			this.type = type;
		}
		
	}
	
	/**
	 * A number and a description, both kept as strings.
	 */
	public static class Reference{
		
		@Expose
	    @SerializedName("number")
	    private String number;
		
		@Expose
	    @SerializedName("description")
	    private String description;

		public String getDescription() {
			return description;
		}

		public String getNumber() {
			return number;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setNumber(String number) {
			this.number = number;
		}
	}
	
	/**
	 * One element of feeDetails: amount and percentage are Double, description and type are
	 * strings.
	 */
	public static class FeeDetails{
		
		@Expose
	    @SerializedName("amount")
	    private Double amount;
	    
		@Expose
	    @SerializedName("description")
	    private String description;
	    
		@Expose
	    @SerializedName("percentage")
	    private Double percentage;
	    
		@Expose
	    @SerializedName("type")
	    private String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

}
