/*
 * Shows the back of a payment card and keeps its CVV text in step with the CVV value held by the
 * activity-scoped SharedViewModel. onCreate must fetch the view model before onCreateView
 * subscribes to it.
 */
package com.solvivik.sdk.openkeyboard.ui.cardinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.ui.SharedViewModel

class CardBackFragment : Fragment() {
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity lets this fragment share one SharedViewModel instance with the
        // card front. A fragment without a host activity throws instead.
        activity?.run {
            sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_card_back, container, false)
        sharedViewModel.cardCvvLiveData.observe(viewLifecycleOwner, Observer<String> { cardCvv ->
            view.findViewById<TextView>(R.id.tv_cvv).text = cardCvv
        })

        return view
    }

}
