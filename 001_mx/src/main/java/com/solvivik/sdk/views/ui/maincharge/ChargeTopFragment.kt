package com.solvivik.sdk.views.ui.maincharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvivik.sdk.R
import com.solvivik.sdk.viewmodel.MainChargeViewModel
import com.solvivik.sdkentities.utils.AmountParser
import java.util.Locale

/**
 * A simple [Fragment] subclass.
 * Use the [ChargeTopFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ChargeTopFragment : Fragment() {

    /**
     * newInstance sets it before the view exists, and onViewCreated reads it. The arguments keep it
     * too, so a recreated fragment reads it back in onCreate.
     */
    private var paymentAmount : Double = 0.0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_charge_top, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentAmount = arguments?.getDouble("amount") ?: paymentAmount
        activity?.let {
            val model = ViewModelProviders.of(it).get(MainChargeViewModel::class.java)
            // Observers owned by the fragment get values only once it is started, which is after
            // onViewCreated, so requireView has a view here.
            model?.topFragmentTitleLiveData?.observe(this, Observer {mTitle->
                requireView().findViewById<TextView>(R.id.txt_tittle).text = mTitle
            })

            model?.topFragmentSubtitleLiveData?.observe(this, Observer {
                requireView().findViewById<TextView>(R.id.fr_charge_top_select_method).text = it
            })

        }?: throw Exception("Invalid Activity")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.fr_charge_top_amount).text = formatCurrencyText(paymentAmount)
    }

    companion object {
        fun newInstance(amount: Double) = ChargeTopFragment().apply { this.setAmount(amount)}
    }
    
    private fun formatCurrencyText(textValue: Double): String {
        // AmountParser always gets Locale.US, whatever the device locale is, and the dollar sign
        // is added in front of its result.
        return "$".plus(AmountParser.formatAmountWithLocale(textValue, Locale.US))
    }

    private fun setAmount(amount : Double){
        paymentAmount = amount
        arguments = Bundle().apply { putDouble("amount", amount) }
    }
}
