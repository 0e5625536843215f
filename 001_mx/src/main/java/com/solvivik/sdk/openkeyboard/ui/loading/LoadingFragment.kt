/*
 * Displays a title, a caption and a Lottie animation whose segment reflects a LOADING, SUCCESS or
 * FAILURE state, and lets callers change these later. newInstance packs the three values into
 * arguments, which onViewCreated reads before playing the segment for that state. The companion's
 * instance field is the hand-off point: updateTexts on any fragment is forwarded to the registered
 * one, or retried every 100 ms while none is registered. onDestroyView releases the registration.
 * The continue button appears only in FAILURE and sends a back press to the activity.
 */
package com.solvivik.sdk.openkeyboard.ui.loading

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.solvivik.sdk.openkeyboard.R

/**
 * A simple [Fragment] subclass.
 * Use the [LoadingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LoadingFragment : Fragment() {

    private var currentState = LoadingState.LOADING

    companion object {
        private const val TITLE_EXTRA = "titleExtra"
        private const val CAPTION_EXTRA = "captionExtra"
        private const val STATE_EXTRA = "stateExtra"
        /**
         * Holds the first LoadingFragment whose view was created, until that view is destroyed.
         * Later instances do not replace it while it is held.
         */
        var instance: LoadingFragment? = null

        /**
         * Reports true when the registered fragment's view contains the animation view; the return
         * inside let is what yields true.
         */
        fun isShowing(): Boolean {
             instance?.requireView()?.findViewById<LottieAnimationView>(R.id.fr_loading_bar)?.let {
                 return true
             }

            return false
        }

        fun newInstance(title: String, caption: String, state: LoadingState) = LoadingFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE_EXTRA, title)
                putString(CAPTION_EXTRA, caption)
                // The state is stored by its enum name so that onViewCreated can rebuild it with
                // valueOf.
                putString(STATE_EXTRA, state.name)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.fr_loading_text).text = arguments?.getString(TITLE_EXTRA)
        requireView().findViewById<TextView>(R.id.fr_loading_caption).text = arguments?.getString(CAPTION_EXTRA)
        // The state must be read before startAnimation, which uses currentState to choose the
        // segment and the looping.
        currentState = LoadingState.valueOf(arguments?.getString(STATE_EXTRA).toString())
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).visibility = View.VISIBLE
        startAnimation()
        // Registration comes after the texts and animation are set up, so a pending updateTexts
        // retry only proceeds once this view is populated.
        if (instance == null) {
            instance = this
        }
        requireView().findViewById<Button>(R.id.fr_loading_next).setOnClickListener {
            requireActivity().onBackPressed()
        }
        if (currentState == LoadingState.FAILURE) {
            requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Only the registered fragment clears the field, so destroying a second, unregistered
        // fragment does not drop the first.
        if (instance === this) {
            instance = null
        }
        super.onDestroyView()
    }

    /**
     * Pausing first lets the new progress bounds take effect before playback resumes. LOADING
     * loops its segment forever at normal speed, while SUCCESS and FAILURE play once at 1.5x
     * speed. For example, FAILURE plays progress 0.82 to 0.97 a single time.
     */
    private fun startAnimation(){
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).pauseAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).setMinAndMaxProgress(currentState.values.first, currentState.values.second)
        if(currentState == LoadingState.LOADING) {
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).repeatCount = Animation.INFINITE
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).speed = 1F
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).repeatCount = 0
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).speed = 1.5F
        }
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).resumeAnimation()
    }

    /**
     * When another fragment is registered, the call is passed to it and returns, so only the
     * registered view changes. The animation restarts only when the state differs, so repeated
     * updates with the same state leave a running loop undisturbed.
     */
    fun updateTexts(title: String, caption: String, state: LoadingState) {
        if (instance != null) {
            if (instance !== this) {
                instance?.updateTexts(title, caption, state)
                return
            }
            instance?.requireView()?.findViewById<TextView>(R.id.fr_loading_text)?.text = title
            instance?.requireView()?.findViewById<TextView>(R.id.fr_loading_caption)?.text = caption

            if(currentState != state){
                currentState = state
                startAnimation()
            }

            if (currentState == LoadingState.FAILURE) {
                requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.VISIBLE
            } else {
                requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.GONE
            }
        } else {
            // Retry until a fragment instance has registered itself
            Handler().postDelayed({ updateTexts(title, caption, state) }, 100)
        }
    }

    /**
     * Each state carries the start and end progress fractions, between 0 and 1, of the animation
     * segment it plays.
     */
    enum class LoadingState(val values: Pair<Float, Float>) {
        LOADING(Pair(0F,.28F)), SUCCESS(Pair(.32F,.45F)), FAILURE(Pair(.82F,.97F))
    }
}
