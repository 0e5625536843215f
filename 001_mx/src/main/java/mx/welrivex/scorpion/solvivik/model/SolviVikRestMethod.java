package mx.welrivex.scorpion.solvivik.model;

/**
 * Identifies which SolviVik call a callback or error response belongs to.
 */
public enum SolviVikRestMethod {

	LOGIN,
	LIST_OPERATIONS,
	REVERAL_OPERATION,
	SEND_OPERATION
	
}
