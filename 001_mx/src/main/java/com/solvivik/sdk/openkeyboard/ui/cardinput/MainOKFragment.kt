/*
 * Collects card details on five pages of a view pager, flips a card preview between front and back
 * as pages change, and sends a card payment through Repository. Moving between pages is driven by
 * SharedViewModel live data: next and prev events move the pager, and on the last page the pay
 * button checks the zip and calls makePayment. A card number posted on MSILiveData makes
 * validateMonths fetch installment promotions; if some were loaded by the time the user pays, a
 * months picker is shown and a value on MSILResponseiveData triggers sendPayment, otherwise the
 * payment goes out with months "0". Outcomes go to the PaymentListener and to NewRelicReport, and
 * parameters set by newInstance are restored in onCreate after recreation.
 */
package com.solvivik.sdk.openkeyboard.ui.cardinput

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.material.textfield.TextInputLayout
import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.Repository
import com.solvivik.sdk.openkeyboard.SolviVikOK
import com.solvivik.sdk.openkeyboard.insights.NewRelicReport
import com.solvivik.sdk.openkeyboard.models.CardPaymentResult
import com.solvivik.sdk.openkeyboard.models.PartialPaymentPromotion
import com.solvivik.sdk.openkeyboard.models.PaymentMonth
import com.solvivik.sdk.openkeyboard.models.RepositoryListener
import com.solvivik.sdk.openkeyboard.ui.SharedViewModel
import com.solvivik.sdk.openkeyboard.ui.card.CvvFragment
import com.solvivik.sdk.openkeyboard.ui.card.ExpiryFragment
import com.solvivik.sdk.openkeyboard.ui.card.NameFragment
import com.solvivik.sdk.openkeyboard.ui.card.NumberFragment
import com.solvivik.sdk.openkeyboard.ui.card.ZipFragment
import com.solvivik.sdk.openkeyboard.ui.loading.LoadingFragment
import com.solvivik.sdk.openkeyboard.ui.months.OkMonthsFragment
import com.solvivik.sdk.openkeyboard.utils.Global
import com.solvivik.sdk.openkeyboard.utils.Logger
import com.solvivik.sdk.openkeyboard.utils.NonSwipeableViewPager
import com.solvivik.sdk.openkeyboard.utils.ViewPagerAdapter
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.SolviVikTransaction
import com.solvivik.sdkentities.reader.interfaces.PaymentListener
import com.solvivik.sdkentities.utils.AmountParser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

class MainOKFragment : Fragment() {
    private lateinit var sharedViewModel: SharedViewModel

    /* Vars */
    private var amount = 0.0
    private var tip = 0.0
    /**
     * Sent to the repository as a string; it stays "0" unless MSILResponseiveData delivers a
     * value.
     */
    private var months = "0"
    /**
     * Index of the last pager page, set in onCreateView; with the five pages added there it is 4.
     */
    var totalItem = 0
    private val TAG = "MainOKFragment"
    private var reference: String = ""
    private var paymentListener: PaymentListener? = null
    /**
     * Only the "currency_code" entry is read, in sendPayment.
     */
    private var additionalData: HashMap<String, String>? = null
    /**
     * Built in setParams from the listener's context; while it is null, sendPayment and
     * validateMonths do nothing because of the safe calls.
     */
    private var repository: Repository? = null
    /**
     * Both card faces are created once per instance and swapped into card_container by flipCard
     * and onCreate.
     */
    private val cardFrontFragment = CardFrontFragment()
    private val cardBackFragment = CardBackFragment()
    private lateinit var nameFragment: NameFragment
    private lateinit var secureCodeFragment: CvvFragment
    private lateinit var numberFragment: NumberFragment
    private lateinit var validityFragment: ExpiryFragment
    private lateinit var zipFragment: ZipFragment
    private lateinit var partialPaymentPromotion: PartialPaymentPromotion

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_ok, container, false)

        // An empty listener makes the container clickable, so taps on it are consumed here rather
        // than passing to views beneath it.
        view.findViewById<ConstraintLayout>(R.id.main_container).setOnClickListener { }
        // Title shows amount plus tip, e.g. amount 100.0 and tip 15.0 give the formatted 115.0;
        // setParams has already run, since newInstance calls it before the fragment is attached.
        view.findViewById<TextView>(R.id.txt_tittle).text = "Cobrando ${(AmountParser.formatToCurrency(amount + tip))}"

        view.findViewById<Button>(R.id.btnNext).setOnClickListener {
            val zip = sharedViewModel.card.zip

            // A zip shorter than five characters, e.g. "1234", sets an error on the zip field and
            // stops here; "12345" or longer clears the error and goes on to pay.
            if(zip.isEmpty() || zip.length < 5){
                NewRelicReport.addToStackTrace("Card Zip not accepted: $zip")
                zipFragment.requireView()
                    .findViewById<TextInputLayout>(R.id.tin_zip)
                    .error = "Código postal inválido"
            } else {
                NewRelicReport.addToStackTrace("Card Zip accepted")
                NewRelicReport.report[NewRelicReport.CARD_ZIP] = zip
                zipFragment.requireView()
                    .findViewById<TextInputLayout>(R.id.tin_zip)
                    .error = null

                // The keyboard is hidden before makePayment, which either opens the months picker
                // or posts the loading screen.
                hideKeyboard(activity)
                makePayment()
            }
        }


        // The back arrow takes the same path as every other prev event, handled in observePrevLD.
        view.findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            sharedViewModel.onPrevClicked()
        }
        val adapter = ViewPagerAdapter(childFragmentManager)
        // With five pages, a limit of 5 keeps every page's fragment and view alive, so entered
        // values stay in place while the user moves back and forth.
        view.findViewById<NonSwipeableViewPager>(R.id.viewpager)
            .setOffscreenPageLimit(5)
        numberFragment = NumberFragment()
        nameFragment = NameFragment()
        validityFragment = ExpiryFragment()
        secureCodeFragment = CvvFragment()
        zipFragment = ZipFragment()
        adapter.addFragment(numberFragment)
        adapter.addFragment(nameFragment)
        adapter.addFragment(validityFragment)
        adapter.addFragment(secureCodeFragment)
        adapter.addFragment(zipFragment)
        // Five pages give a count of 5, so totalItem is 4.
        totalItem = adapter.count - 1
        view.findViewById<NonSwipeableViewPager>(R.id.viewpager).adapter = adapter
        view.findViewById<NonSwipeableViewPager>(R.id.viewpager).lock()
        view.findViewById<NonSwipeableViewPager>(R.id.viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // With totalItem 4: position 4 shows the pay button and leaves the card as it
                    // is; positions 0 to 2 hide the button and show the front; position 3 hides it
                    // and shows the back.
                    if (position == totalItem) {
                        requireView().findViewById<Button>(R.id.btnNext).text = getText(R.string.pay)
                        requireView().findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<Button>(R.id.btnNext).visibility = View.GONE
                        if (position <= totalItem - 2) {
                            this@MainOKFragment.flipCard(true)
                        } else {
                            this@MainOKFragment.flipCard(false)
                        }
                    }
                }

                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view; they rely
        // on sharedViewModel, which onCreate sets before this method runs.
        observeNextLD()
        observePrevLD()
        observeMonthsLD()
        return view
    }

    private fun observeMonthsLD() {
        // amount excludes the tip and is passed as text, e.g. 100.0 becomes "100.0".
        sharedViewModel.MSILiveData.observe(viewLifecycleOwner, { cardNumber: String ->
            validateMonths(cardNumber, amount.toString())
        })
        // The chosen months are kept for sendPayment, which reads the field when building the
        // request.
        sharedViewModel.MSILResponseiveData.observe(viewLifecycleOwner, { months: String ->
            NewRelicReport.report[NewRelicReport.MSI] = months
            this.months = months
            sendPayment()
        })
    }

    private fun observeNextLD(){
        sharedViewModel.nextLiveData.observe(viewLifecycleOwner, {
            // Below page 4 a next event advances one page; on page 4 it calls makePayment.
            var currentItem = requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager).currentItem
            if (currentItem < totalItem) {
                requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager)
                    .setCurrentItem(++currentItem)
            } else {
                makePayment()
            }
        })
    }

    private fun observePrevLD(){
        sharedViewModel.prevLiveData.observe(viewLifecycleOwner, {
            // Above page 0 a prev event steps back one page; on page 0 it hides the keyboard and
            // hands the back press to the activity, leaving this flow.
            var currentItem = requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager).currentItem
            if (currentItem > 0)
                requireView().findViewById<NonSwipeableViewPager>(R.id.viewpager)
                    .setCurrentItem(--currentItem)
            else {
                hideKeyboard(activity)
                activity?.onBackPressed()
            }
        })
    }

    /**
     * The activity must be non-null: a null one makes the cast to InputMethodManager throw before
     * the later !! is reached.
     */
    fun hideKeyboard(activity: FragmentActivity?) {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Find the currently focused view, so we can grab the correct window token from it.
        var view = activity!!.currentFocus
        // If no view currently has focus, create a new one, just so we can grab a window token from it.
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun makePayment(){
        // partialPaymentPromotion is only assigned by a successful validateMonths; until then it is
        // treated as having no promotions. With no promotions the payment goes straight out
        // with months left at "0".
        if(::partialPaymentPromotion.isInitialized && partialPaymentPromotion.promotions != null && partialPaymentPromotion.promotions.size > 0){
            showSelectMonths()
        } else {
            sendPayment()
        }
    }

    /**
     * Switches the host to a loading screen first, records the amounts for the report, then sends
     * the request; the outcome arrives later in the listener callbacks.
     */
    private fun sendPayment() {

        paymentListener?.onUpdateMessage(SolviVikDefinitions.Status.ON_CARD_STARTED,
            LoadingFragment.newInstance("Procesando", "Espera un momento", LoadingFragment.LoadingState.LOADING))

        NewRelicReport.addToStackTrace("Sending Payment...")
        NewRelicReport.report[NewRelicReport.AMOUNT] = amount
        NewRelicReport.report[NewRelicReport.TIP] = tip
        NewRelicReport.report[NewRelicReport.REFERENCE] = reference

        // A missing "currency_code" defaults to "MXN"; "484" maps to "MXN", "840" to "USD", and
        // any other value also gives "MXN".
        val currencyCode = when (additionalData?.let { if (it.containsKey("currency_code")) it["currency_code"] else null} ?: "MXN") {
            "484" -> "MXN"
            "840" -> "USD"
            else -> "MXN"
        }

        // The card comes from the shared view model, filled by the five input pages, and the
        // arguments follow amount, tip, reference, months and currency.
        repository?.sendOKPayment(object: RepositoryListener<CardPaymentResult> {
            override fun onSuccess(data: CardPaymentResult) {
                Log.e(TAG, "onSuccess")
                // The SDK transaction is filled field by field from the response and its receipt;
                // paymentMethod takes receipt.status and operator takes receipt.transactionType.
                val transaction = SolviVikTransaction()
                val receipt = data.receipt
                val reference: CardPaymentResult.Reference = receipt.reference
                val total: CardPaymentResult.Total = receipt.total
                val tip: CardPaymentResult.Total? = receipt.tip
                val card: CardPaymentResult.Card = receipt.card
                transaction.responseEMV = data.emvResponse
                transaction.issuerScriptData = data.issuerScriptData
                transaction.token = data.token
                transaction.method = data.method
                transaction.cardType = data.cardType
                transaction.cryptogramType = data.cryptogramType
                transaction.cryptogramValue = data.cryptogramValue
                transaction.authorizationCode = data.autorizationCode
                transaction.affiliation = receipt.affiliation
                transaction.cardNumber = card.number
                transaction.transactionId = receipt.transaction
                transaction.paymentMethod = receipt.status
                transaction.reference = reference.description
                transaction.cardHolderName = card.holderName
                transaction.cardLabel = card.label
                transaction.currency = total.currency
                transaction.arqc = receipt.arqc
                transaction.aid = receipt.aid
                transaction.operator = receipt.transactionType
                transaction.hasDevolution = receipt.isHasDevolution
                // Both parses share one try block, so a non-numeric total leaves amount and tip
                // unset even if the tip itself is numeric; a missing tip leaves tip unset.
                try {
                    transaction.amount = java.lang.Double.valueOf(total.amount)
                    tip?.let { transaction.tip = java.lang.Double.valueOf(it.amount) }
                } catch (ignored: NumberFormatException) {
                }
                // A timestamp that does not match the pattern, including its numeric zone offset,
                // leaves transaction.timestamp unset rather than failing the payment.
                try {
                    val date = SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZ",
                        Locale.US
                    )
                        .parse(receipt.timestamp)
                    transaction.timestamp = date
                } catch (ignored: ParseException) {
                }
                // The card label and the token, transaction id and EMV response are kept in Global
                // and its string keys for other code to read.
                Global.getInstance().holder = card.label
                Global.setStringKey(context, "transactionToken", data.token)
                Global.setStringKey(context, "externalTransaction", receipt.transaction)
                Global.setStringKey(context, "emv", data.emvResponse)

                // The !! throws if the listener is null or returns no context, before
                // onPaymentSuccess is called.
                val listenerContext = paymentListener?.getContext()!!
                NewRelicReport.report[NewRelicReport.STATUS] = NewRelicReport.SUCCESS
                NewRelicReport.sendRestReport(listenerContext, NewRelicReport.EventType.Transactions)

                paymentListener?.onPaymentSuccess(transaction, null)
            }

            // Every error is reported to the listener as CARD_DECLINED whatever its code; the
            // loading screen then switches to a failure state with the reason, or an empty text.
            override fun onError(code: String, reason: String?) {
                Log.e(TAG, "onError")
                val listenerContext = paymentListener?.getContext()!!
                NewRelicReport.report[NewRelicReport.STATUS] = code
                NewRelicReport.report[NewRelicReport.PAYMENT_ERROR] = reason
                NewRelicReport.sendRestReport(listenerContext, NewRelicReport.EventType.Transactions)

                paymentListener?.onPaymentError(SolviVikDefinitions.Error.CARD_DECLINED, reason)
                paymentListener?.onUpdateMessage(SolviVikDefinitions.Status.ON_CARD_STARTED,
                    LoadingFragment.newInstance("Lo sentimos", reason ?: "", LoadingFragment.LoadingState.FAILURE))
            }
        }, sharedViewModel.card, amount, tip, reference, months, currencyCode)
    }

    /**
     * The call is asynchronous: success stores the promotions for makePayment, while an error is
     * only logged and leaves any earlier value in place. A payment started before the response
     * arrives goes out without the picker.
     */
    private fun validateMonths(cardNumber: String, amount: String) {
        NewRelicReport.addToStackTrace("Getting Partial Payment Promotions...")
        repository?.getPartialPaymentPromotions(object: RepositoryListener<PartialPaymentPromotion>{
            override fun onSuccess(data: PartialPaymentPromotion) {
                this@MainOKFragment.partialPaymentPromotion = data
            }

            override fun onError(code: String, reason: String?) {
                NewRelicReport.addToStackTrace("getPartialPaymentPromotions.error: $code")
            }

        }, cardNumber, amount)
    }

    /**
     * Each promotion becomes one PaymentMonth, e.g. total 115.0 and a promotion of 3 months, rate
     * 5 and amount 40 give months 3, commission 5.0, perMonth 40.0 and raw 115.0.
     */
    private fun showSelectMonths() {
        if(partialPaymentPromotion.promotions != null && partialPaymentPromotion.promotions.size > 0) {
            val months: ArrayList<PaymentMonth> = ArrayList()
            val total = amount + tip
            partialPaymentPromotion.promotions.forEach{ promotion ->
                val goal = promotion.amount.toDouble()
                PaymentMonth().let {
                    it.months = promotion.months
                    it.commission = promotion.rate.toDouble()
                    it.perMonth = goal
                    it.raw = total
                    months.add(it)
                }
            }

            // A cash option, when present, is added last as months 0 with cash.variable as its
            // commission and no per-month amount.
            partialPaymentPromotion.cash?.let {
                PaymentMonth().let {  payment ->
                    val goal = partialPaymentPromotion.cash.variable.toDouble()
                    payment.commission = goal
                    payment.raw = total
                    payment.months = 0
                    months.add(payment)
                }
            }

            Logger.logDebug(TAG, "getPartialPaymentPromotions.onSuccess() called with: months = [$months]")
            // The picker opens as a dialog on the child fragment manager; sendPayment runs once
            // MSILResponseiveData delivers a value.
            OkMonthsFragment
                .newInstance(months)
                .show(childFragmentManager, "MSIFragment")
        }
    }

    /**
     * true puts the front face and false the back face into card_container, with the same flip
     * animations both ways; each call adds a back stack entry.
     */
    private fun flipCard(flipFront: Boolean) {
        if (flipFront) {
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out
                )
                .addToBackStack(null)
                .replace(R.id.card_container, cardFrontFragment)
                .commit()
        } else {
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.animator.card_flip_right_in,
                    R.animator.card_flip_right_out,
                    R.animator.card_flip_left_in,
                    R.animator.card_flip_left_out
                )
                .addToBackStack(null)
                .replace(R.id.card_container, cardBackFragment)
                .commit()
        }
    }

    /**
     * Only writes a debug log.
     */
    private fun sendSuccessMetrics() {
        Logger.logDebug(TAG, "sendSuccessMetrics() called")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared view model is scoped to the activity and outlives this fragment, so its live
        // data is reset here.
        this.unregisterObservers()
    }

    private fun unregisterObservers(){
        // New MutableLiveData instances drop the stored values, which LiveData would otherwise
        // replay to observers registered by a later instance of this flow.
        sharedViewModel.cardNameLiveData = MutableLiveData<String>()
        sharedViewModel.cardNumberLiveData = MutableLiveData<String>()
        sharedViewModel.cardTypeLiveData = MutableLiveData<Int>()
        sharedViewModel.cardExpiryLiveData = MutableLiveData<String>()
        sharedViewModel.cardCvvLiveData = MutableLiveData<String>()
        sharedViewModel.cardZipLiveData = MutableLiveData<String>()
        sharedViewModel.MSILiveData = MutableLiveData<String>()
        sharedViewModel.MSILResponseiveData = MutableLiveData<String>()
        sharedViewModel.nextLiveData = MutableLiveData<String>()
        sharedViewModel.prevLiveData = MutableLiveData<String>()

        sharedViewModel.MSILiveData.removeObservers(this)
        sharedViewModel.MSILResponseiveData.removeObservers(this)
        sharedViewModel.cardExpiryLiveData.removeObservers(this)
        sharedViewModel.cardCvvLiveData.removeObservers(this)
        sharedViewModel.cardTypeLiveData.removeObservers(this)
        sharedViewModel.cardNumberLiveData.removeObservers(this)
        sharedViewModel.cardNameLiveData.removeObservers(this)
        sharedViewModel.cardZipLiveData.removeObservers(this)
        sharedViewModel.nextLiveData.removeObservers(this)
        sharedViewModel.prevLiveData.removeObservers(this)
    }

    /**
     * Stores the parameters in fields and mirrors all of them except the listener into arguments,
     * so onCreate can rebuild a recreated fragment.
     */
    private fun setParams(
        amount: Double,
        tip: Double,
        reference: String,
        paymentListener: PaymentListener,
        additionalData: HashMap<String, String>
    ) {
        this.amount = amount
        this.tip = tip
        this.reference = reference
        this.paymentListener = paymentListener
        this.additionalData = additionalData
        // The repository takes the listener's context, so a recreated fragment gets a new one when
        // onCreate calls this method again.
        repository = Repository(paymentListener.getContext())
        arguments = Bundle().apply { putDouble("amount", amount); putDouble("tip", tip); putString("reference", reference); putSerializable("additionalData", additionalData) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment recreated by the system gets its parameters back from the arguments, and the
        // listener from SolviVikOK, which kept the one makePayment was given.
        val listener = SolviVikOK.getInstance().paymentListener
        // A fragment built by newInstance already has its listener, so this path runs only for an
        // instance created without setParams.
        if (paymentListener == null && listener != null) arguments?.let {
            // If the arguments lack "additionalData", getSerializable returns null and the cast to
            // a non-null HashMap throws.
            setParams(it.getDouble("amount"), it.getDouble("tip"), it.getString("reference", ""), listener, it.getSerializable("additionalData") as HashMap<String, String>)
        }
        // Scoped to the activity, so the input pages and the months picker can share the same view
        // model; without an activity this throws.
        sharedViewModel = ViewModelProviders.of(
            activity?:throw Exception("Invalid Activity")
        ).get(SharedViewModel::class.java)
        // The front face is placed only on first creation; after recreation the child fragment
        // manager restores whatever face card_container held.
        if (savedInstanceState== null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.card_container, cardFrontFragment)
                .commitNow()
        }
    }

    companion object {

        /**
         * Parameters are kept in fields and, all but the listener, in the arguments Bundle, from
         * which onCreate restores a recreated fragment.
         */
        fun newInstance(
            amount: Double,
            tip: Double,
            reference: String,
            paymentListener: PaymentListener,
            additionalData: HashMap<String, String>
        ): MainOKFragment {
            val fragment =
                MainOKFragment()
            // setParams runs before the fragment is attached, so amount and tip are set by the
            // time onCreateView builds the title.
            fragment.setParams(amount, tip, reference, paymentListener, additionalData)
            return fragment
        }
    }
}
