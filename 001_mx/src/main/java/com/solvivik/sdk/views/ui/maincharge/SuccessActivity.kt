/*
 * Shows the result screen after a card sale and prints its receipt on a mini printer. onCreate
 * reads the sale, an optional signature document and the external-payment flag from the intent,
 * wires click listeners and ReceiptViewModel observers, then plays the success segment of a Lottie
 * animation. Tapping the printer area asks the view model for receipt info; on success or error
 * onInitPrinter opens a printer connection, and the connection listener starts printTicket.
 * printTicket requests account info, fills a template chosen by authentication method with fields
 * from onGetTicketFields, and after the original offers one "COPIA" print before disconnecting.
 * Callbacks share receiptInfo, sPrinter, printerConnected and progressDialog, so each step relies
 * on values an earlier callback set.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.util.Consumer
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.airbnb.lottie.LottieDrawable
import com.solvivik.sdk.BuildConfig
import com.solvivik.sdk.R
import com.solvivik.sdk.SolviVik
import com.solvivik.sdk.domain.base.ResultSdk
import com.solvivik.sdk.domain.payment.model.GetReceiptInfoDomain
import com.solvivik.sdk.models.dto.ReceiptInfoType
import com.solvivik.sdk.utils.concatCommaString
import com.solvivik.sdk.utils.SoundPlayerHelper
import com.solvivik.sdk.utils.formatMonthsInterest
import com.solvivik.sdk.utils.formatToAmount
import com.solvivik.sdk.utils.getReferencePrinter
import com.solvivik.sdk.utils.isValidateMsi
import com.solvivik.sdk.viewmodel.ReceiptViewModel
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.reader.model.SPTransactionDocument
import com.solvivik.sdkentities.services.model.database.AccountInfo
import com.solvivik.sprinter.SPrinter
import com.solvivik.sprinter.SPrinterError
import com.solvivik.sprinter.listeners.SPConnectionListener
import com.solvivik.sprinter.listeners.SPrintingListener
import com.solvivik.sprinter.utils.Logger

import com.solvivik.sdk.databinding.FragmentSuccessFinishBinding

import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale

class SuccessActivity : AppCompatActivity() {


    /**
     * Set only from the intent extra; onDestroy reads it to decide whether to post true to
     * SolviVik.externalPaymentLiveData.
     */
    private var isExternalPayment = false

    companion object {
        private const val MASTERCARD = "MAST"
        /**
         * A business name equal to this string is treated like an empty one by
         * getLocalTicketField, which then falls back to the username.
         */
        private const val NAME_FIELD_VALUE = "name"
        /**
         * Each pair is a min and max progress fraction handed to setMinAndMaxProgress in
         * showAnimation; stateLoading is also compared by value there to choose looping.
         */
        private val stateLoading = 0.0f to 0.28f
        private val stateSuccess = 0.32f to 0.45f
        private val stateFailure = 0.82f to 0.97f
    }

    private lateinit var transaction: SolviVikTransaction
    /**
     * Assigned only when the intent has a "signature" extra; printTicket reads its image for the
     * "signature" and "signature_ctlss" methods.
     */
    private lateinit var signature: SPTransactionDocument
    private lateinit var mReceiptViewModel: ReceiptViewModel

    /**
     * Stays null until a SUCCESS receipt-info result arrives; while null, onMatchTicketField falls
     * back to account data for every field.
     */
    private var receiptInfo: GetReceiptInfoDomain? = null

    /**
     * Replaced with a fresh instance by onInitPrinter each time printing starts, so the one from
     * onCreate is only an initial value.
     */
    lateinit var sPrinter: com.solvivik.sprinter.SPrinter
    /**
     * Set true on the first connection and never reset in this class; onDestroy disconnects only
     * when it is true.
     */
    private var printerConnected = false

    /**
     * Created and shown by openProgressDialog; the print callbacks dismiss it.
     */
    lateinit var progressDialog: ProgressDialog

    private lateinit var binding: FragmentSuccessFinishBinding
    /**
     * These getters read through binding, so they work only after onCreate assigns it.
     */
    private val btn_done get() = binding.btnDone
    private val btn_send get() = binding.btnSend
    private val fr_success_animation get() = binding.frSuccessAnimation
    private val fr_success_label get() = binding.frSuccessLabel
    private val fr_success_printer get() = binding.frSuccessPrinter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Devices whose tablet resource flag is true lock to landscape, all others to portrait.
        requestedOrientation = if (!resources.getBoolean(R.bool.tablet)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding = FragmentSuccessFinishBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the "sale" extra is missing or of another type.
        transaction = intent.getSerializableExtra("sale") as SolviVikTransaction
        if (intent.hasExtra("signature")) signature =
            intent.getSerializableExtra("signature") as SPTransactionDocument

        mReceiptViewModel = ViewModelProvider(this).get(ReceiptViewModel::class.java)

        // Without the extra the flag keeps its default of false.
        if (intent.hasExtra(MainChargeActivity.EXTERNAL_EXTRA)) isExternalPayment =
            intent.getBooleanExtra(MainChargeActivity.EXTERNAL_EXTRA, false)

        // Set action listeners
        setListeners()
        setObservers()
        // Play success animation
        showAnimation(stateSuccess)

        // The card sound plays only while the shared soundtrack flag is false; the done button
        // clears that flag again.
        if (!SoundPlayerHelper.isSoundtrack) {
            validateTypeCard(transaction.cardType)
        }

        sPrinter = SPrinter.getInstance(this, SPrinter.ConnectionType.BLUETOOTH)
    }

    private fun setListeners() {
        // Verify the type of transaction
        val type: Int = intent.getIntExtra("type", 0)


        // Set OnClick listener to done button
        btn_done.setOnClickListener {
            // Clearing the shared flag lets the next success screen play the card sound again.
            SoundPlayerHelper.isSoundtrack = false
            finish()
        }

        fr_success_printer.setOnClickListener {
            // Only starts the request; printing continues from the getReceiptInfoLiveData observer
            // through onGetReceiptInfoResult.
            mReceiptViewModel.onGetReceiptInfo(this, transaction.transactionId)
        }

        btn_send.setOnClickListener {
            val f = ReceiptBottomDialogFragment.newInstance(transaction, type)
            // Any exception while showing the dialog fragment is logged instead of ending the
            // activity.
            try {
                f.show(supportFragmentManager, "TicketFragment")
            } catch (ex: Exception) {
                Logger.logError(ex)
            }
        }
    }


    private fun setObservers(){
        mReceiptViewModel.getReceiptSentLiveData().observe(this, Observer { result ->
            if (result == null) {
                showProgress()
            } else if (result.first) {
                showAnimation(stateSuccess)
                btn_send.visibility = View.GONE
                btn_done.visibility = View.VISIBLE
                fr_success_label.setText(R.string.fr_success_label_receipt)
            } else resetButtons(result.second)
        })

        // Null emissions are ignored; every non-null ResultSdk goes to onGetReceiptInfoResult.
        mReceiptViewModel.getReceiptInfoLiveData().observe(this, Observer {
            if (it != null) {
                this.onGetReceiptInfoResult(it)
            }
        })
    }


    /**
     * LOADING opens the printing dialog, SUCCESS stores the data before connecting, and ERROR
     * still connects with receiptInfo unchanged, so the ticket falls back to account data; SUCCESS
     * with null data does nothing.
     */
    private fun onGetReceiptInfoResult(result: ResultSdk<GetReceiptInfoDomain>){
        when(result.status){
            ResultSdk.Status.LOADING -> openProgressDialog()
            ResultSdk.Status.SUCCESS -> {
                result.data?.let{
                    onProcessReceiptInfo(it)
                }
            }
            ResultSdk.Status.ERROR -> {
                onInitPrinter()
            }
        }
    }


    private fun onProcessReceiptInfo(receipt: GetReceiptInfoDomain){
        this.receiptInfo = receipt
        this.onInitPrinter()
    }

    private fun onInitPrinter(){
        // Builds whose flavor name contains "aio" use the integrated printer, all others
        // Bluetooth.
        if(BuildConfig.FLAVOR.contains("aio")){
            sPrinter = SPrinter.getInstance(this, SPrinter.ConnectionType.INTEGRATED)
        } else {
            sPrinter = SPrinter.getInstance(this, SPrinter.ConnectionType.BLUETOOTH)
        }
        if(!BuildConfig.FLAVOR.contains("aio")){
            progressDialog.dismiss()
        }
        // Turns on printer library logging for every connection attempt.
        sPrinter.shouldLog(true)

        // The connection completes asynchronously; the listener's onDeviceConnected is what starts
        // the print.
        sPrinter.startConnection(createPrinterListener())
    }


    /**
     * Method resets the buttons to enable them when it goes
     * wrong service of sending the receipt.
     */
    private fun resetButtons(msg: String) {
        // Plays the failure segment once and brings back both buttons and the printer option so
        // the user can retry or leave.
        showAnimation(stateFailure)
        btn_send.visibility = View.VISIBLE
        btn_done.visibility = View.VISIBLE
        fr_success_label.text = msg
        fr_success_printer.visibility = View.VISIBLE
    }

    /**
     * Method for setting the layout corresponding to the progress view.
     */
    private fun showProgress() {
        // Hides every action while sending so the user cannot start a second send or leave
        // mid-request.
        showAnimation(stateLoading)
        fr_success_label!!.text = "Enviando recibo"
        btn_send!!.visibility = View.GONE
        btn_done!!.visibility = View.GONE
        fr_success_printer!!.visibility = View.GONE
    }

    /**
     * Method for displaying the animation.
     */
    private fun showAnimation(progress: Pair<Float, Float>) {
        // Set and play animation
        fr_success_animation!!.setMinAndMaxProgress(progress.first, progress.second)
        // Only the loading segment repeats forever; success and failure play once. Pair equality
        // compares both floats, so an equal pair built elsewhere would also loop.
        if (progress == stateLoading) {
            fr_success_animation!!.repeatCount = LottieDrawable.INFINITE
        } else {
            fr_success_animation!!.repeatCount = 0
        }
        fr_success_animation!!.speed = 1.5f
        fr_success_animation!!.playAnimation()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the contact-picker request is handled, and a result without data is ignored.
        when(requestCode){
            ReceiptBottomDialogFragment.REQUEST_CODE_SELECT_PHONE_NUMBER -> {
                if (data != null) mReceiptViewModel.setContactsResult(data)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Posting true lets observers of the shared LiveData know the external payment screen has
        // closed.
        if (isExternalPayment) SolviVik.externalPaymentLiveData.value = true
        SoundPlayerHelper.stopPlay()
        // Skips disconnecting a printer that never reported a connection.
        if (printerConnected) sPrinter.disconnect()

    }

    private fun createPrinterListener(): SPConnectionListener {
        return object: SPConnectionListener {
            override fun onDeviceConnected(bluetoothDevice: BluetoothDevice?) {
                // Recorded before printing so onDestroy knows a disconnect is needed.
                printerConnected = true
                openProgressDialog()
                // The first print after each connection is always the original copy.
                this@SuccessActivity.printTicket("ORIGINAL")
            }

            override fun onDeviceDisconnected() {}

            /**
             * If the dialog cannot be shown, a toast carries the same message; a failing toast is
             * swallowed.
             */
            override fun onError(error: SPrinterError) {
                try {
                    showSimpleDialog("No se pudo conectar a la impresora.", null, null, null, null)
                } catch (e: Exception) {
                    try {
                        Toast.makeText(this@SuccessActivity, "No se pudo conectar a la impresora.", Toast.LENGTH_LONG).show()
                    } catch (ignored: Exception) {}
                }
            }
        }
    }

    fun showSimpleDialog(message: String, positiveTextButton: String?, negativeTextButton: String?,
                         positiveButtonListener: DialogInterface.OnClickListener?, negativeButtonListener: DialogInterface.OnClickListener?) {
        // Posting to the UI thread lets printer and account callbacks call this on whatever thread
        // they run.
        runOnUiThread(Runnable {
            val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.Theme_AppCompat_Dialog))
            builder.setTitle(R.string.app_name)
            builder.setMessage(message)
            // A button is added only when both its text and listener are given, so calls with all
            // nulls show a message-only dialog.
            if (positiveTextButton != null && positiveButtonListener != null) builder.setPositiveButton(positiveTextButton, positiveButtonListener)
            if (negativeTextButton != null && negativeButtonListener != null) builder.setNegativeButton(negativeTextButton, negativeButtonListener)
            builder.create()
            builder.show()
        })
    }


    @SuppressLint("SimpleDateFormat")
    fun printTicket(copyName: String) {
        // Images are collected in the order added: the logo first, then an optional contactless
        // logo and an optional signature bitmap.
        val imagesBitmap: ArrayList<Bitmap> = arrayListOf()

        //Add SolviVik logo
        val solviVikLogo: Bitmap = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.logo_print)
        imagesBitmap.add(solviVikLogo)

        var signed = false

        // Picks the receipt template for the authentication method, adding the needed images
        fun onGetInputStreamReceipt():InputStream{
            var input:InputStream
            // Example: "signature" with an image adds the decoded signature and opens
            // receipt_signature; without one it opens receipt_no_signature with only the logo.
            // "pin" adds no image, and unknown methods use receipt_no_signature.
            when (transaction.authenticationMethod) {
                "signature_ctlss" -> {
                    imagesBitmap.add(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.logo_print_contactless))
                    if (signature.image != null) {
                        // The signature image is a Base64 string decoded to bytes and then to a
                        // bitmap.
                        val decodedString = Base64.decode(signature.image, Base64.DEFAULT)
                        imagesBitmap.add(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
                        signed = true
                        input = resources.openRawResource(R.raw.receipt_contactless_signed)
                    } else {
                        input = resources.openRawResource(R.raw.receipt_contactless)
                    }
                }
                "signature" -> {
                    if (signature.image != null) {
                        val decodedString = Base64.decode(signature.image, Base64.DEFAULT)
                        imagesBitmap.add(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
                        signed = true
                        input = resources.openRawResource(R.raw.receipt_signature)
                    } else {
                        input = resources.openRawResource(R.raw.receipt_no_signature)
                    }
                }
                "pin" -> {
                    input = resources.openRawResource(R.raw.receipt_pin)
                }
                "none" -> {
                    imagesBitmap.add(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.logo_print_contactless))
                    input = resources.openRawResource(R.raw.receipt_contactless)
                }
                else -> {
                    input = resources.openRawResource(R.raw.receipt_no_signature)
                }
            }
            return input
        }

        // The try covers exceptions thrown while starting the account request and print call;
        // later failures arrive through the printing listener.
        try {
            // Images are added only once account info arrives and is non-null. A null account
            // prints nothing and dismisses the progress dialog.
            mReceiptViewModel.requestAccountInfo(this, Consumer { account ->
                if(account != null) {
                    // The template and extra images are resolved only after account info arrives,
                    // inside the callback.
                    val receipt = onGetInputStreamReceipt()

                    // Fields come from onGetTicketFields in a fixed order together with the
                    // collected images.
                    sPrinter.printFromFile(receipt, onGetTicketFields(account, copyName), imagesBitmap, object: SPrintingListener {
                        override fun onPrintingSuccess() {
                            progressDialog.dismiss()
                            // After the original the user is asked for a copy; "Sí" reprints as
                            // "COPIA", which skips this question, so at most one copy follows each
                            // original.
                            if (copyName != "COPIA") {
                                val positiveListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog,
                                                                                                                               which ->
                                    this@SuccessActivity.printTicket("COPIA")
                                }
                                val negativeListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog,
                                                                                                                         which ->
                                    dialog.dismiss()
                                    // Declining the copy disconnects the printer.
                                    this@SuccessActivity.sPrinter.disconnect()
                                }

                                this@SuccessActivity.showSimpleDialog(
                                    "¿Desea imprimir una copia?", "Sí", "No", positiveListener, negativeListener)
                            } else {
                                // After the copy prints the printer is released, ending the
                                // printing session.
                                this@SuccessActivity.sPrinter.disconnect()
                            }
                        }

                        // A printing error closes the dialog and disconnects with no retry; the
                        // user must tap the printer area again.
                        override fun onPrintingError(error: SPrinterError) {
                            progressDialog.dismiss()
                            Logger.logWarning("Mini printer", "onPrintingError() called with: error = [$error]")
                            this@SuccessActivity.sPrinter.disconnect()
                        }
                    })
                } else {
                    progressDialog.dismiss()
                }
            })
        } catch (e: Exception) {
            // Each fallback level dismisses the dialog first, so it closes even if the dialog and
            // toast both fail.
            try {
                progressDialog.dismiss()
                showSimpleDialog("Error al imprimir, por favor reintente.", null, null, null, null)
            } catch (e1: Exception) {
                try {
                    progressDialog.dismiss()
                    Toast.makeText(this, "Error al imprimir, por favor reintente.", Toast.LENGTH_LONG).show()
                } catch (e2: Exception) {
                    progressDialog.dismiss()
                }
            }
        }
    }

    /**
     * Method that return text receipts via key.
     * */
    private fun getLocalTicketField(fieldToMatch: ReceiptInfoType, account: AccountInfo):String{
        // The fixed default is returned when the matching account field is empty.
        var value = "Sr. Pago"
        when(fieldToMatch){
            ReceiptInfoType.NAME ->{
                // Example: businessName "name" with username "shop01" gives "shop01"; if both are
                // empty the default string is used.
                value = if(account.businessName.isNotEmpty() && (!account.businessName.equals(NAME_FIELD_VALUE))) account.businessName
                else if(account.username.isNotEmpty()) account.username else value
            }
            ReceiptInfoType.ADDRESS->{
                value = if(account.address.isNotEmpty()) account.address else value

            }
            ReceiptInfoType.PHONE->{
                value = if(account.phone.isNotEmpty()) account.phone else value

            }
            ReceiptInfoType.MSI->{
                // Example: 6 installments gives "6"; zero or fewer gives an empty string rather
                // than the default.
                value = if((transaction.monthlyInstallments > 0)) transaction.monthlyInstallments.toString() else ""

            }
        }
        return value
    }

    /**
     * Method that return texts of webservice validation than return text receipts via key
     * */
    private fun onMatchTicketField(fieldToMatch: ReceiptInfoType, account: AccountInfo):String{
        // Server receipt info wins over local account data; each branch falls back to
        // getLocalTicketField when the server value is null or empty.
        var value = ""
        when(fieldToMatch){
            ReceiptInfoType.NAME ->{
                // let is called without a safe call, so a null chain still enters the block and
                // isNullOrEmpty routes it to the local value.
                value = receiptInfo?.result?.receipt?.businessName.let {
                    if(it.isNullOrEmpty()){
                        getLocalTicketField(fieldToMatch, account)
                    }
                    else{
                        it
                    }
                }
            }
            ReceiptInfoType.ADDRESS ->{
                value = receiptInfo?.result?.receipt?.address?.street.let {
                    if(it.isNullOrEmpty()){
                        getLocalTicketField(fieldToMatch, account)
                    }
                    else{
                        val address = receiptInfo?.result?.receipt?.address
                        // Joins street, exterior number, interior number, town, city, the "CP:"
                        // label and zip code through nested concatCommaString calls, some passing
                        // false as the third argument.
                        val fullAddress = concatCommaString(
                            concatCommaString(
                                concatCommaString(
                                    concatCommaString(
                                        concatCommaString(
                                            concatCommaString(concatCommaString("", address?.street, false) + " ",
                                                address?.numberExt, false),
                                            address?.numberInt),
                                        address?.town),
                                    address?.city),
                                "CP:"),
                            address?.zipCode, false)
                        // A joined address that comes out empty still falls back to the account
                        // address.
                        if (fullAddress.isEmpty()) getLocalTicketField(fieldToMatch, account) else fullAddress
                    }
                }
            }


            ReceiptInfoType.PHONE ->{
                value = receiptInfo?.result?.receipt?.phone?.number.let {
                    if(it.isNullOrEmpty()){
                        getLocalTicketField(fieldToMatch, account)
                    }
                    else{
                        it
                    }
                }
            }
            ReceiptInfoType.MSI ->{
                // A non-null server value is formatted by formatMonthsInterest; null returns the
                // local value directly, skipping the final return.
                receiptInfo?.result?.receipt?.monthlyInstallments.apply {
                    if(this != null){
                        value = formatMonthsInterest(this)
                    }
                    else{
                        return getLocalTicketField(fieldToMatch, account)
                    }
                }
            }
        }

        return value
    }

    @SuppressLint("SimpleDateFormat")
    private fun onGetTicketFields(account: AccountInfo, copyName: String): Array<String?> {
        // Each field is resolved independently, so one can come from the server while another uses
        // account data.
        val businessName:String = onMatchTicketField(ReceiptInfoType.NAME, account)
        val address:String = onMatchTicketField(ReceiptInfoType.ADDRESS, account)
        val phone:String = onMatchTicketField(ReceiptInfoType.PHONE, account)
        val msi:String = onMatchTicketField(ReceiptInfoType.MSI, account)
        // Example: amount 110.0 with tip 10.0 prints a 100.0 subtotal, a 10.0 tip and a 110.0
        // total; with zero tip the subtotal equals the amount.
        var amount: Double = if (transaction.tip > 0) transaction.amount - transaction.tip else transaction.amount
        // Date and time are formatted with a Spanish (Mexico) locale from the sale timestamp.
        val locale = Locale("es","MX")


        // Nullable authorization code, AID and masked ARQC become empty strings; the MSI flag
        // comes from isValidateMsi applied to the formatted installments text.
        return arrayOf(
            businessName,
            address,
            phone,
            SimpleDateFormat("yyyy-MM-dd", locale).format(transaction.timestamp),
            SimpleDateFormat("HH:mm:ss", locale).format(transaction.timestamp),
            amount.formatToAmount(false),
            transaction.tip.formatToAmount(false),
            transaction.amount.formatToAmount(false),
            transaction.cardHolderName,
            if (transaction.authorizationCode == null) "" else transaction.authorizationCode,
            getReferencePrinter(transaction.reference),
            transaction.cardType,
            transaction.cardNumber,
            if (transaction.aid == null) "" else transaction.aid,
            if (transaction.maskedArqc == null) "" else transaction.maskedArqc,
            transaction.affiliation,
            isValidateMsi(msi),
            msi,
            copyName
        )
    }


    /**
     * Shows a non-cancelable printing progress dialog,
     * dismissing the previous one if it is still showing.
     * */
    private fun openProgressDialog(){
        // Dismissing an existing visible dialog keeps at most one on screen, since LOADING and
        // onDeviceConnected can both open one.
        if((this::progressDialog.isInitialized)) if(progressDialog.isShowing) progressDialog.dismiss()

        // Not cancelable, so it stays until a print callback or error path dismisses it.
        progressDialog = ProgressDialog(this).apply {
            setMessage("Espera por favor...")
            setTitle("Imprimiendo")
            setCancelable(false)
            show()
        }
    }

    /**
     * Plays the card sound only when the card type exactly equals the MASTERCARD constant; other
     * types stay silent.
     */
    private fun validateTypeCard(typeCard: String) {
        if (typeCard.contentEquals(MASTERCARD)) SoundPlayerHelper.play(
            this, R.raw.sound_mastercard_sonic
        )
    }
}
