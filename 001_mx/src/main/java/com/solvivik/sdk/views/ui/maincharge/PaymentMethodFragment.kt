/*
 * Lists payment methods in a two-column grid and forwards the user's choice to the activity-scoped
 * MainChargeViewModel, with extra handling when the card reader is among them. onResume starts the
 * reader and observes its connection event. Each connection value goes to manageReaderPayment,
 * which subscribes to reader data and turns each ReaderInfo into a status map of state text,
 * battery text and battery icon name for the adapter. Choosing the reader first checks pairing and
 * connection, and may start pairing or a reconnection instead of forwarding the choice.
 * setResources, called by newInstance, must run before onViewCreated builds the adapter.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvivik.sdk.R
import com.solvivik.sdk.utils.Logger
import com.solvivik.sdk.viewmodel.MainChargeViewModel
import com.solvivik.sdk.views.ui.maincharge.adapters.PaymentMethodAdapter
import com.solvivik.sdk.views.ui.maincharge.callbacks.PaymentSelectedCallback
import com.solvivik.sdkentities.PaymentMethod
import com.solvivik.sdkentities.reader.SolviVikDefinitions
import com.solvivik.sdkentities.reader.model.database.ReaderInfo
import com.solvivik.sdkentities.utils.SingleLiveEvent

/**
 * A simple [Fragment] subclass.
 * Use the [PaymentMethodFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PaymentMethodFragment() : Fragment(), PaymentSelectedCallback{

    private val logTag = "PaymentMethodFr"

    private lateinit var recyclerView : RecyclerView
    /**
     * Set only by setResources; onViewCreated and onResume read it, so reaching them without a
     * list throws the lateinit exception.
     */
    private lateinit var elementsList : ArrayList<PaymentMethod>
    private lateinit var model : MainChargeViewModel
    private lateinit var paymentAdapter : PaymentMethodAdapter
    /**
     * Non-null once manageReaderPayment has subscribed to reader data; later calls then only
     * request fresh data instead of adding another observer.
     */
    private var liveData : MutableLiveData<ReaderInfo>? = null
    /**
     * onResume replaces this with the event returned by model.startReader, and
     * observeReaderConnection attaches to whatever instance is held at that moment.
     */
    private var connectionLiveData : SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * True after a tap on the reader has started a reconnection, so repeated taps only show the
     * wait toast instead of starting the reader again.
     */
    private var isReaderConnecting = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The model is shared through the activity's ViewModel store; a fragment that is not
        // attached throws here.
        activity?.let{
            model = ViewModelProviders.of(it).get(MainChargeViewModel::class.java)
        }?: throw Exception("Invalid Activity")
        
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_payment_method, container, false)
        recyclerView = v.findViewById(R.id.fr_payment_method_list)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        retainInstance = true
        // The adapter is built from elementsList and reports taps back through this fragment's
        // onPaymentSelected.
        paymentAdapter = PaymentMethodAdapter(elementsList,this)

        recyclerView.layoutManager = GridLayoutManager(requireContext(),2, GridLayoutManager.VERTICAL , false)
        recyclerView.adapter = paymentAdapter

    }

    override fun onResume() {
        super.onResume()
        Log.v(logTag, "OnResume -> manageReaderPayment")
        // manageReaderPayment(true) is called directly, so reader status is requested without
        // waiting for the first connection event.
        if(elementsList.contains(PaymentMethod.READER)){
            connectionLiveData = model.startReader(requireContext())
            observeReaderConnection()
            manageReaderPayment(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        liveData?.removeObservers(this)
    }

    companion object {
        fun newInstance(paymentsList: ArrayList<PaymentMethod>) =
            PaymentMethodFragment().apply { this.setResources(paymentsList) }
    }

    /**
     * Before the view exists only the field is stored; once the adapter exists, the new list is
     * also pushed to it.
     */
    fun setResources(list: ArrayList<PaymentMethod>) {
        elementsList = list
        if(::paymentAdapter.isInitialized)
            paymentAdapter.updateList(list)
    }

    /**
     * The method name is matched against READER ignoring case. Paired and connected forwards the
     * choice; paired but not connected starts one reconnection; unpaired asks the model to pair
     * with REQUEST_CODE_PAIR.
     */
    override fun onPaymentSelected(method: String) {
        Logger.info(logTag, method)
        model.setPaymentContext(requireContext())
        if(method.equals(PaymentMethod.READER.name, true)){
            if(model.isReaderPaired(requireContext())){
                if(model.isReaderConnected()){
                    isReaderConnecting = false
                    model.onPaymentMethodSelected(method)
                }else{
                    if(isReaderConnecting){
                        Toast.makeText(requireContext(), "Espere a que el lector se conecte", Toast.LENGTH_LONG).show()
                    }else{
                        Toast.makeText(requireContext(), "Intentando conectar el lector", Toast.LENGTH_LONG).show()
                        model.startReader(requireContext())
                        observeReaderConnection()
                        isReaderConnecting = true
                    }
                }
            }else{
                Toast.makeText(requireContext(), "Conecta primero un lector para poder realizar el cobro", Toast.LENGTH_LONG).show()
                model.pairReader(requireActivity(),MainChargeActivity.REQUEST_CODE_PAIR)
            }

        }else{
            model.onPaymentMethodSelected(method)
        }
    }

    /**
     * A first call with false only shows "Desconectado" and leaves liveData null, so a later true
     * can still subscribe. After subscribing, each call just asks the model for data, which the
     * existing observer turns into a new status.
     */
    private fun manageReaderPayment(isConnected: Boolean){
        if(liveData == null){
            if(isConnected){
                liveData = model.requestReaderData(requireContext())
                liveData?.observe(this, Observer {
                    val status : HashMap<String, String> = HashMap()
                    if(it != null){

                        // These three reader types get an empty status, battery text and icon.
                        if(it.type == SolviVikDefinitions.Reader.WPOS_MINI_READER.name ||
                            it.type == SolviVikDefinitions.Reader.SPOS_I9000.name ||
                            it.type == SolviVikDefinitions.Reader.NO_READER.name
                        ){
                            status[PaymentMethodAdapter.STATUS_KEY] = ""
                            status[PaymentMethodAdapter.BATTERY_KEY] = ""
                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = ""
                        }else{
                            if(model.isReaderConnected()){
                                var batteryValue = it.battery.parseBatteryValue()
                                var battery = batteryValue.toString()

                                // Outside PAX_D180 the value is treated as a percentage: for "85",
                                // batteryValue 85 gives text "85%" and ic_battery_80. A negative
                                // value matches no branch and leaves the icon key unset.
                                if(it.type != SolviVikDefinitions.Reader.PAX_D180.name){
                                    battery = battery.plus("%")
                                    when {
                                        batteryValue >= 90 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_100"
                                        }
                                        batteryValue >= 80 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_80"
                                        }
                                        batteryValue >= 50 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_50"
                                        }
                                        batteryValue >= 30 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_30"
                                        }
                                        batteryValue >= 15 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_15"
                                        }
                                        batteryValue >= 0 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_10"
                                        }
                                    }
                                }else{
                                    // For PAX_D180 the level is a small integer shown without "%":
                                    // for "3", the text is "3" and the icon is ic_battery_80; 4 or
                                    // more gives ic_battery_100.
                                    when {
                                        batteryValue >= 4 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_100"
                                        }
                                        batteryValue >= 3 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_80"
                                        }
                                        batteryValue >= 2 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_50"
                                        }
                                        batteryValue >= 1 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_30"
                                        }
                                        batteryValue >= 0 -> {
                                            status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "ic_battery_10"
                                        }
                                    }
                                }
                                status[PaymentMethodAdapter.STATUS_KEY] = "Conectado"
                                status[PaymentMethodAdapter.BATTERY_KEY] = battery
                            }else{
                                // The reader is known but not connected, so the loader icon is
                                // shown and a connection is started; its event comes back through
                                // observeReaderConnection into manageReaderPayment.
                                status[PaymentMethodAdapter.STATUS_KEY] = "Conectando"
                                status[PaymentMethodAdapter.BATTERY_KEY] = ""
                                status[PaymentMethodAdapter.BATTERY_ICON_KEY] = "loader"
                                model.prepareReader(it)
                                model.startReader(requireContext())
                                observeReaderConnection()
                                isReaderConnecting = true
                            }
                        }
                    }else{
                        // A null ReaderInfo means no reader is linked, so status and battery are
                        // cleared.
                        status[PaymentMethodAdapter.STATUS_KEY] = "No vinculado"
                        status[PaymentMethodAdapter.BATTERY_KEY] = ""
                        status[PaymentMethodAdapter.BATTERY_ICON_KEY] = ""
                    }

                    paymentAdapter.setReaderState(status)
                })
            }else{
                val status : HashMap<String, String> = HashMap()
                status[PaymentMethodAdapter.STATUS_KEY] = "Desconectado"
                status[PaymentMethodAdapter.BATTERY_KEY] = ""
                status[PaymentMethodAdapter.BATTERY_ICON_KEY] = ""
                paymentAdapter.setReaderState(status)
            }
        }else{
            model.requestReaderData(requireContext())
        }
    }

    /**
     * Any text toInt rejects, such as "" or "85%", becomes 0, which gives the ic_battery_10 icon
     * in both scales.
     */
    private fun String.parseBatteryValue(): Int{
        return try {
            this.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Nothing is observed while no reader is paired. Each call registers a new Observer on the
     * current event, tied to this fragment's lifecycle.
     */
    private fun observeReaderConnection(){
        if(model.isReaderPaired(requireContext())){
            connectionLiveData.observe(this, Observer { isConnected ->
                manageReaderPayment(isConnected)
            })
        }
    }
}
