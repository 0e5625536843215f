/*
 * Full-screen Android screen that captures a handwritten signature and hands the encoded result
 * back in one of two ways. Tapping OK on a non-empty pad shows a blocking progress dialog and runs
 * a SignatureHandler. The handler calls back through the handlerInterface field to read intent
 * extras and the pad bitmap, and to report success or an ErrorType. For a payment (the default)
 * the screen shows the amount and tip and blocks Back; on success it finishes and calls
 * BaseReader's static signature listener. Otherwise it returns the Base64 string as an activity
 * result.
 */
package sr.pago.sdk.signature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.solvivik.sdkentities.utils.AmountParser;

import sr.pago.sdk.R;
import sr.pago.sdk.readers.BaseReader;
import sr.pago.sdk.utils.Logger;

/**
 * The signature activity is the one in charge of capturing the signature, it can recover multiple
 * variables from the original activity calling it here
 * References for the activity:
 * <ul>
 *     <li> SIGNATURE_TRANSACTION_TOKEN_KEY, the transaction token, required for the upload. </li>
 *     <li> SIGNATURE_TRANSACTION_EXT_KEY, the file extension, required for the upload. </li>
 *     <li> SIGNATURE_TRANSACTION_AMOUNT_KEY, the amount to display, only when a payment. </li>
 *     <li> SIGNATURE_TITLE_TEXT_KEY, the title text, not required. </li>
 *     <li> SIGNATURE_CURRENCY_KEY, the currency if any, not required. </li>
 *     <li> SIGNATURE_WATERMARK_IMAGE_KEY, the watermarck image, not required. </li>
 *     <li> SIGNATURE_THEME_KEY, the theme, not required.</li>
 * </ul>
 *
 * */
public final class SignatureActivity extends AppCompatActivity {

    private SignaturePad pad;
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    /**
     * Read from the SIGNATURE_FOR_PAYMENT extra, defaulting to true when the extra is absent. It
     * decides how results leave the screen and whether Back works.
     */
    private boolean isPaymentProcess;

    private final View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            // A cleared FULLSCREEN bit means the bars came back. They are hidden again one second
            // later rather than immediately.
            if ( (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideSystemBars();
                    }
                }, 1000);
            }
        }
    };

    /**
     * Each dialog window takes the activity's visibility flags when shown and becomes not
     * focusable again when dismissed. These listener pairs are attached in onCreate.
     */
    private DialogInterface.OnShowListener onProgressShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            setWindowOnShowFlags(SignatureActivity.this, progressDialog.getWindow());
        }
    };
    private DialogInterface.OnDismissListener onProgressDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            setWindowOnDismissFlags(progressDialog.getWindow());
        }
    };

    private DialogInterface.OnShowListener onAlertShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            setWindowOnShowFlags(SignatureActivity.this, alertDialog.getWindow());
        }
    };
    private DialogInterface.OnDismissListener onAlertDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            setWindowOnDismissFlags(alertDialog.getWindow());
        }
    };

    /**
     * Bridge handed to SignatureHandler. Extras, bitmap and context are read from the handler's
     * background work, while success and error are called from its result step.
     */
    private SignatureInterface handlerInterface = new SignatureInterface() {

        // Becomes true after a PAD_NULL_EX error and never resets. From then on it switches the
        // bitmap source and turns any later error into a null success.
        private boolean attempt = false;

        @Override
        public Bundle getActivityExtras() {
            Intent intent = SignatureActivity.this.getIntent();
            return intent.getExtras();
        }

        @Override
        public Bitmap getSignatureFromPad() throws NullPointerException {
            // Once the retry flag is set, the untrimmed bitmap is taken instead of the transparent
            // one. getTransparentSignatureBitmap(true) trims the blank space around the strokes.
            if (attempt) {
                return pad.getSignatureBitmap();
            }
            return pad.getTransparentSignatureBitmap(true);
        }

        @Override
        public void onSignatureProcessError(ErrorType errorType) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Example: the first failure is PAD_NULL_EX, so the pad clears, attempt becomes true
            // and the user signs again. If the next run fails for any reason, the else branch
            // below reports success with a null signature.
            if (!attempt) {
                // Showing the alert can throw BadTokenException when the activity window is no
                // longer valid. That exception is caught and printed rather than crashing.
                try {
                    pad.clear();
                    // NO_SIGNATURE keeps attempt false, so the user may fail this way any number
                    // of times.
                    if (errorType == ErrorType.NO_SIGNATURE){
                        alertDialog.setMessage("Firme por favor");
                        alertDialog.show();
                    }else if (errorType == ErrorType.PAD_NULL_EX) {
                        attempt = true;
                        alertDialog.setMessage("Firme de nuevo por favor");
                        alertDialog.show();
                    }else {
                        // Missing parameters such as the token or another
                        alertDialog.setMessage("Ocurrió un error al subir la firma");
                        alertDialog.show();
                        Logger.logWarning("Signature Error", "Missing parameters such as the token or another");
                    }
                } catch (WindowManager.BadTokenException ignored){ignored.printStackTrace();}
            } else {
                // There was an error within the signature pad
                Logger.logWarning("Signature Error", "There was an error within the signature pad");
                // The null passes straight through. A payment flow gets null from the static
                // listener, and a non-payment flow gets a null IMAGE_BASE64 extra.
                onSignatureProcessSuccess(null);
            }
        }

        @Override
        public void onSignatureProcessSuccess(String signatureB64) {
            progressDialog.dismiss();
            // In the payment case, finish is requested first and the static BaseReader listener is
            // then invoked with the same string. This relies on
            // BaseReader.onSignatureCompleteListener having been set beforehand.
            if (isPaymentProcess) {
                finish();
                BaseReader.onSignatureCompleteListener.onSignatureProcessComplete(signatureB64);
            }
            else {
                // Non-payment callers receive the Base64 string under the IMAGE_BASE64 key with
                // RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra(SIGNATURE_BASE64, signatureB64);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public Context getContext() {
            return SignatureActivity.this;
        }

    };

    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.signature_btnClr) {
                pad.clear();
            } else if (id == R.id.signature_btnOk) {
                // An empty pad shows the alert with its current message. That is the initial sign
                // request until an error path changes it.
                if (pad.isEmpty()) {
                    alertDialog.show();
                } else {
                    progressDialog.show();
                    // A new handler is built for each tap because an AsyncTask instance can be
                    // executed only once. The non-cancelable progress dialog covers the buttons
                    // until a result arrives.
                    new SignatureHandler(handlerInterface).execute();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window setup and the theme choice run before super.onCreate, because the theme must be
        // applied before the content view is inflated.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(uiVisibilityListener);

        hideSystemBars();

        Resources resources = getResources();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // With no extras at all, the title and currency stay empty and no theme or watermark is
        // set. With extras, missing keys fall back to the digital_signature string and MXN.
        String title = "", currency = "";
        Bitmap watermark = null;
        if (extras != null) {
            watermark = extras.getParcelable("SIGNATURE_WATERMARK_IMAGE_KEY");
            title = extras.getString("SIGNATURE_TITLE_TEXT_KEY", resources.getString(R.string.digital_signature));
            currency = extras.getString("SIGNATURE_CURRENCY_KEY", "MXN");
            // getInt returns 0 for a missing key, so only a positive resource id changes the
            // theme.
            int styleResource = extras.getInt("SIGNATURE_THEME_KEY");
            if (styleResource > 0)
                setTheme(styleResource);
        }

        isPaymentProcess = intent.getBooleanExtra(SignatureInterface.SIGNATURE_FOR_PAYMENT, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        pad = findViewById(R.id.signature_pad);
        Button btnOk = findViewById(R.id.signature_btnOk);
        Button btnClr = findViewById(R.id.signature_btnClr);
        TextView titleLabel = findViewById(R.id.signature_lblTitle);
        FrameLayout container = findViewById(R.id.signature_imageContainer);
        TextView txtChargeLabel = findViewById(R.id.signature_tvCharge);

        titleLabel.setText(title);

        btnClr.setOnClickListener(actionListener);
        btnOk.setOnClickListener(actionListener);

        container.addView(new SignatureWatermark(this, watermark));


        if (isPaymentProcess) {
            TextView amountLabel = findViewById(R.id.signature_lblAmount);
            String amount = intent.getStringExtra(SignatureInterface.TRANSACTION_AMOUNT);
            String tip = intent.getStringExtra(SignatureInterface.TRANSACTION_TIP);

            String amountFormatted = AmountParser.Companion.formatToCurrency(amount);
            // The tip row stays hidden unless a non-empty tip string was passed.
            if(tip != null && !tip.isEmpty()){
                TextView lblTip = findViewById(R.id.signature_lblTip);
                Group groupTip = findViewById(R.id.signature_groupTip);
                groupTip.setVisibility(View.VISIBLE);
                lblTip.setText(AmountParser.Companion.formatToCurrency(tip));
            }

            // The currency code is appended after one space to the formatted amount.
            amountLabel.setText(amountFormatted + " " + currency);
        } else {
            txtChargeLabel.setVisibility(View.GONE);
        }

        // This one alert serves both the empty-pad case and every processing error. The error path
        // sets its message before showing it, and its accept button only closes it.
        this.alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton(getResources().getString(R.string.accept), null).setMessage("Firme por favor")
                .setTitle(title)
                .create();
        this.alertDialog.setOnDismissListener(onAlertDismissListener);
        this.alertDialog.setOnShowListener(onAlertShowListener);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Procesando firma...");
        // The user cannot dismiss the progress dialog; only the handler's result or onDestroy
        // closes it.
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setOnShowListener(onProgressShowListener);
        this.progressDialog.setOnDismissListener(onProgressDismissListener);

        // Calling the dismiss listeners directly, with a null argument they ignore, marks both
        // dialog windows not focusable before either is first shown.
        onProgressDismissListener.onDismiss(null);
        onAlertDismissListener.onDismiss(null);
    }

    private void adjustDensity() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Configuration config = getResources().getConfiguration();
        config.densityDpi = 200;
        getResources().updateConfiguration(config, metrics);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during a payment, so that screen leaves only through a handler result.
        if (!isPaymentProcess)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();
        alertDialog.dismiss();
        super.onDestroy();
    }

    private void hideSystemBars(){
        // Plain IMMERSIVE, not sticky, lets a swipe bring the bars back, which the visibility
        // listener then undoes after its delay.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void setWindowOnShowFlags(Activity activity, Window window){
        if (window != null) {
            // The dialog window copies the activity's current system UI flags so the bars stay
            // hidden while it shows, and then it regains focus.
            window.getDecorView().setSystemUiVisibility(
                    activity.getWindow().getDecorView().getSystemUiVisibility()
            );
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void setWindowOnDismissFlags(Window window){
        if (window != null)
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
