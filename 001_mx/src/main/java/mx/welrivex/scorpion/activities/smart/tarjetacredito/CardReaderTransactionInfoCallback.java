package mx.welrivex.scorpion.activities.smart.tarjetacredito;

/**
 * Handed to the screen once the reader is ready; the screen answers with the amount to charge.
 */
public interface CardReaderTransactionInfoCallback {
    void useTransactionInfo(double amount);
}
