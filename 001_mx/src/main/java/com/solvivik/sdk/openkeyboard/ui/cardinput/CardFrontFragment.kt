/*
 * Renders the front of a payment card from the activity-scoped SharedViewModel: the name, the
 * number, the expiry and a brand icon. onCreate must fetch the view model before onCreateView
 * registers its observers. Those observers are bound to the view lifecycle, so they stop when the
 * view does. The name, number and expiry go straight into TextViews. The integer card type goes
 * through setCardType, which picks a drawable for the ivType ImageView.
 */
package com.solvivik.sdk.openkeyboard.ui.cardinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvivik.sdk.openkeyboard.R
import com.solvivik.sdk.openkeyboard.ui.SharedViewModel

class CardFrontFragment : Fragment() {
    private lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is used as the scope, so values written elsewhere in the same activity
        // reach this fragment. A fragment with no activity throws.
        activity?.run {
            sharedViewModel = ViewModelProviders.of(this).get(SharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_card_front, container, false)
        // Observers are tied to viewLifecycleOwner rather than to the fragment. A recreated view
        // gets fresh observers, and the old captured view stops receiving updates.
        sharedViewModel.cardNameLiveData.observe(viewLifecycleOwner, Observer<String> { cardName ->
            view.findViewById<TextView>(R.id.tv_member_name).text = cardName
        })
        sharedViewModel.cardNumberLiveData.observe(viewLifecycleOwner, Observer<String> { cardNumber ->
            view.findViewById<TextView>(R.id.tv_card_number).text = cardNumber
        })
        // The card type is an integer code rather than text, so it is turned into an icon by
        // setCardType instead of being shown directly.
        sharedViewModel.cardTypeLiveData.observe(viewLifecycleOwner, Observer<Int> { cardType ->
            setCardType(cardType)
        })
        sharedViewModel.cardExpiryLiveData.observe(viewLifecycleOwner, Observer<String> { cardExpiry ->
            view.findViewById<TextView>(R.id.tv_validity).text = cardExpiry
        })
        return view
    }

    // 0 clears the brand icon; 1..6 select a brand; other values leave the icon unchanged
    fun setCardType(cardType: Int) {
        when (cardType) {
            0 -> {
                // A transparent color resource blanks the image while the ImageView itself stays
                // visible.
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageResource(android.R.color.transparent)
            }
            1 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_visa
                        )
                    )
            }
            2 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_mastercard
                        )
                    )
            }
            3 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_discover
                        )
                    )
            }
            4 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_amex
                        )
                    )
            }
            5 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_carnet
                        )
                    )
            }
            6 -> {
                requireView().findViewById<ImageView>(R.id.ivType)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            activity!!,
                            R.drawable.ic_private
                        )
                    )
            }
        }
    }
}
