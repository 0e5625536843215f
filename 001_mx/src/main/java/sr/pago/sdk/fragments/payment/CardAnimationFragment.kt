/*
 * Shows a card-reader prompt animation whose layout and Lottie view depend on the AnimationType
 * passed to newInstance. onCreateView reads the type back from the arguments and resolves three
 * parallel choices from it: the layout, the animation view and the parent view. onViewCreated then
 * starts playback, swaps in an asset matching the connected reader type and wires the cancel
 * button. Only INSERTION looks up a cancel button, which cancels the payment through the
 * SolviVikTP singleton.
 */
package sr.pago.sdk.fragments.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.solvivik.sdkentities.reader.SolviVikDefinitions

import kotlin.jvm.JvmStatic

import sr.pago.sdk.R
import sr.pago.sdk.SolviVikTP

class CardAnimationFragment : Fragment(){
    /**
     * Set in onCreateView from the arguments and read again in onViewCreated, so these two must
     * run in that order.
     */
    private lateinit var type : AnimationType
    private lateinit var animationView : LottieAnimationView
    private lateinit var parentView : ConstraintLayout
    /**
     * Stays null for every type but INSERTION, so the ?. calls in onViewCreated attach nothing for
     * the other types.
     */
    private var cancelButton : ImageView? = null

    companion object{
        @JvmStatic
        fun newInstance(type : AnimationType) : Fragment {
            val fragment = CardAnimationFragment()
            val bundle = Bundle()
            // The enum is stored by name so that onCreateView can rebuild it with valueOf.
            bundle.putString("AnimationType", type.name)
            fragment.arguments = bundle
            // Keeps this fragment instance across configuration changes instead of recreating it.
            fragment.retainInstance = true
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing argument becomes the string "null" here, and valueOf then throws
        // IllegalArgumentException, so the fragment must come from newInstance.
        type = AnimationType.valueOf(arguments?.getString("AnimationType").toString())
        // PIN_WRITTEN reuses the insertion layout and ids in all three whens, but it gets no
        // cancel button and no asset change in onViewCreated.
        val layout = when(type){
            AnimationType.INSERTION -> R.layout.fragment_card_animation_insert
            AnimationType.REMOVE -> R.layout.fragment_card_animation_remove
            AnimationType.PIN_REQUEST -> R.layout.fragment_pin_waiting
            AnimationType.PIN_WRITTEN -> R.layout.fragment_card_animation_insert
        }
        val animViewId = when(type){
            AnimationType.INSERTION -> R.id.fr_card_anim
            AnimationType.REMOVE -> R.id.fr_card_anim_remove_card
            AnimationType.PIN_REQUEST -> R.id.fr_pin_waiting_anim
            AnimationType.PIN_WRITTEN -> R.id.fr_card_anim
        }
        val parentViewID = when(type){
            AnimationType.INSERTION -> R.id.fr_card_anim_parent
            AnimationType.REMOVE -> R.id.fr_card_anim_remove_parent
            AnimationType.PIN_REQUEST -> R.id.fr_pin_waiting_parent
            AnimationType.PIN_WRITTEN -> R.id.fr_card_anim_parent
        }
        val rootView = inflater.inflate(layout, container, false)
        animationView = rootView.findViewById(animViewId)
        parentView = rootView.findViewById(parentViewID)
        if(type == AnimationType.INSERTION){
            cancelButton = rootView.findViewById(R.id.fr_card_anim_close)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        animationView.playAnimation()
        // The empty listeners make both views clickable, so taps are consumed here and do not
        // reach views behind the fragment.
        animationView.setOnClickListener {  }
        parentView.setOnClickListener {  }
        cancelButton?.setOnClickListener {
            // Disabled before cancelling so that a second tap cannot call cancelPayment again.
            cancelButton?.isEnabled = false
            SolviVikTP.getInstance().cancelPayment()
        }

        if(type == AnimationType.INSERTION){
            // Each check asks the singleton for the reader type again. PAX_D180 and
            // BBPOS_WISEPAD_READER share the pinpad asset, and so does any reader not named in
            // these checks.
            if(SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.PAX_D180 || SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER){
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim).setAnimation("pinpad_anim_insert.json")
            } else if(SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.WPOS_MINI_READER){
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim).setAnimation("wpos_anim_insert.json")
            } else if(SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.SPOS_I9000){
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim).setAnimation("spos_anim_insert.json")
            } else {
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim).setAnimation("pinpad_anim_insert.json")
            }
        } else if (type == AnimationType.REMOVE) {
            // For REMOVE, only PAX_D180 and BBPOS_WISEPAD_READER get the retrieve asset. Every
            // other reader takes the else branch.
            if(SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.PAX_D180 || SolviVikTP.getInstance().requireReaderType() == SolviVikDefinitions.Reader.BBPOS_WISEPAD_READER){
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim_remove_card).setAnimation("pinpad_anim_retrieve.json")
            } else {
                requireView().findViewById<LottieAnimationView>(R.id.fr_card_anim).setAnimation("wpos_anim_insert.json")
            }
        }
    }


}
