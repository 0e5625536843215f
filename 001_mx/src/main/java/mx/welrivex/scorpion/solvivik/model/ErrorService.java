package mx.welrivex.scorpion.solvivik.model;

/**
 * Pairs a message with the SolviVikRestMethod it came from and a request of type T.
 */
public class ErrorService<T> {
    private String message;
    private SolviVikRestMethod operation;
    private T request;
	
	public String getMessage() {
		return message;
	}
	public SolviVikRestMethod getOperation() {
		return operation;
	}
	public T getRequest() {
		return request;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setOperation(SolviVikRestMethod operation) {
		this.operation = operation;
	}
	public void setRequest(T request) {
		this.request = request;
	}
}
