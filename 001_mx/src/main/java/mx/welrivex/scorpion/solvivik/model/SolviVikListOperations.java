/*
 * Gson model for the reply that SolviVikRestService.listOperations posts on the bus. The top-level
 * "result" object maps to ResultOperations, which holds summary figures and the list of individual
 * operations. @Expose only restricts fields when the Gson instance is built to honour it.
 */
package mx.welrivex.scorpion.solvivik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SolviVikListOperations extends AbstractResponse{

	@Expose
    @SerializedName("result")
    private ResultOperations result;

	public ResultOperations getResult() {
		return result;
	}

	public void setResult(ResultOperations result) {
		this.result = result;
	}
	

	/**
	 * Every field is a boxed type or an object, so a key missing from the JSON leaves it null, and
	 * callers must check before unboxing total, sales or transferences.
	 */
	public static class ResultOperations{
		
		@Expose
	    @SerializedName("total")
	    private Integer total;
		
		@Expose
	    @SerializedName("sales")
	    private Double sales;
		
		@Expose
	    @SerializedName("transferences")
	    private Double transferences;
		
		/**
		 * Each array element is parsed into a full SolviVikOperation; the list is null rather than
		 * empty when the key is absent.
		 */
		@Expose
	    @SerializedName("operations")
	    private List<SolviVikOperation> operations;
		
		/**
		 * commissions reuses SolviVikOperation.Amount, which holds an amount together with its
		 * currency.
		 */
		@Expose
	    @SerializedName("commissions")
	    private SolviVikOperation.Amount commissions;

		public SolviVikOperation.Amount getCommissions() {
			return commissions;
		}

		public List<SolviVikOperation> getOperations() {
			return operations;
		}

		public Double getSales() {
			return sales;
		}

		public Integer getTotal() {
			return total;
		}

		public Double getTransferences() {
			return transferences;
		}

		public void setCommissions(SolviVikOperation.Amount commissions) {
			this.commissions = commissions;
		}

		public void setOperations(List<SolviVikOperation> operations) {
			this.operations = operations;
		}

		public void setSales(Double sales) {
			this.sales = sales;
		}

		public void setTotal(Integer total) {
			this.total = total;
		}

		public void setTransferences(Double transferences) {
			this.transferences = transferences;
		}
		
	}
}
