/*
 * Entry point, kept as one lazily created instance, that starts a card-entry payment. makePayment
 * builds a MainOKFragment from the amounts, reference, listener and optional values, then hands it
 * to the listener through onUpdateMessage with status OK_PROCESS. The listener is also stored so
 * getPaymentListener can return it later.
 */
package com.solvivik.sdk.openkeyboard;

import android.content.Context;

import com.solvivik.sdk.openkeyboard.ui.cardinput.MainOKFragment;
import com.solvivik.sdk.openkeyboard.utils.Logger;
import com.solvivik.sdkentities.reader.SolviVikDefinitions;
import com.solvivik.sdkentities.reader.interfaces.PaymentListener;

import java.util.HashMap;

public class SolviVikOK {

    private static final String TAG = "SolviVikOK";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SolviVikOK solviVik;
    private PaymentListener paymentListener;

    private Context context;
    private String solviVikTransaction;

    public static SolviVikOK getInstance() {
        if (solviVik == null) {
            solviVik = new SolviVikOK();
        }
        return solviVik;
    }

    public static void setLogEnable(boolean enable) {
        Logger.enableLog(enable);
    }

    public void makePayment(double amount, double tip, String referenceCode, PaymentListener listener) {
        Logger.logDebug(TAG, "makePayment");
        // Delegates with an empty optionals map.
        makePayment(amount, tip, referenceCode, listener, new HashMap<String, String>());
    }

    public void makePayment(double amount, double tip, String referenceCode, PaymentListener listener, HashMap<String, String> optionals) {
        Logger.logDebug(TAG, "makePayment");
        // Stored before the fragment is built, so getPaymentListener returns it even if building
        // fails.
        this.paymentListener = listener;
        try {
            listener.onUpdateMessage(SolviVikDefinitions.Status.OK_PROCESS, MainOKFragment.Companion.newInstance(amount,tip,referenceCode,listener,optionals));
        } catch (Exception e) {
            // Failures are only printed; the listener is not told.
            e.printStackTrace();
        }
    }

    /**
     * The listener of the last makePayment, so a card-entry fragment recreated by the system can
     * get it back.
     */
    public PaymentListener getPaymentListener() {
        return paymentListener;
    }

    public static void cancelPayment() {

    }

}
