/*
 * Shows a blocking loading screen whose Lottie bar plays one segment of a single animation for
 * each state: a looping segment while loading, and a faster one-shot segment for success or
 * failure. newInstance packs the title, caption and state name into the arguments. onViewCreated
 * reads them back, starts the segment and registers the fragment in the shared companion instance.
 * updateTexts then changes the texts and state on the main thread through that instance, retrying
 * every 100 ms until it is set, and onDestroy clears it.
 */
package sr.pago.sdk.fragments.payment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import sr.pago.sdk.R
import sr.pago.sdk.utils.Logger

class LoadingFragment : Fragment() {
    private lateinit var mHandler: Handler
    /**
     * Starts as LOADING but is overwritten from the arguments in onViewCreated.
     */
    private var currentState: LoadingState = LoadingState.LOADING

    /**
     * Each state maps to a (min, max) progress fraction of the same animation; for example,
     * SUCCESS plays from 32% to 45% of its length.
     */
    enum class LoadingState {
        LOADING() {
            override val values: Pair<Float, Float>
                get() = Pair<Float, Float>(0.0f, 0.28f)
        },
        SUCCESS() {
            override val values: Pair<Float, Float>
                get() = Pair<Float, Float>(0.32f, 0.45f)
        },
        FAILURE() {
            override val values: Pair<Float, Float>
                get() = Pair<Float, Float>(0.82f, 0.97f)
        };

        abstract val values: Pair<Float, Float>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets updateTexts post view changes to the main thread from any caller thread;
        // updateTexts needs onCreateView to have run first, or this lateinit is unset.
        mHandler = Handler(Looper.getMainLooper())
        return inflater.inflate(R.layout.fragment_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty listener consumes taps so they do not reach views beneath the loading screen.
        requireView().findViewById<ConstraintLayout>(R.id.fr_loading_parent)
            .setOnClickListener { }

        requireView().findViewById<TextView>(R.id.fr_loading_text).text =
            arguments?.getString(TITLE_EXTRA)
        requireView().findViewById<TextView>(R.id.fr_loading_caption).text =
            arguments?.getString(CAPTION_EXTRA)
        // Reads back the name stored by newInstance; if the argument is missing, toString yields
        // "null" and valueOf throws.
        currentState = LoadingState.valueOf(arguments?.getString(STATE_EXTRA).toString())
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).visibility =
            View.VISIBLE
        startAnimation()

        // Only registers when no fragment holds the slot, so an earlier one stays registered until
        // its onDestroy.
        if (instance == null) {
            instance = this
        }

        requireView().findViewById<Button>(R.id.fr_loading_next).setOnClickListener {
            requireActivity().onBackPressed()
        }
        // The next button is visible only in the FAILURE state, matching the rule in updateTexts.
        if (currentState == LoadingState.FAILURE) {
            requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.fr_loading_next).visibility = View.GONE
        }
    }


    private fun startAnimation() {
        // Pauses before narrowing the progress range so that resumeAnimation continues inside the
        // new segment.
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).pauseAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar)
            .setMinAndMaxProgress(currentState.values.first, currentState.values.second)
        // LOADING loops forever at normal speed; SUCCESS and FAILURE play once at 1.5x.
        if (currentState == LoadingState.LOADING) {
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).repeatCount =
                LottieDrawable.INFINITE
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).speed =
                1.0f // Regular speed for looping
        } else {
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).repeatCount =
                0 // No looping
            requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).speed =
                1.5f // Faster speed for non-looping
        }
        requireView().findViewById<LottieAnimationView>(R.id.fr_loading_bar).resumeAnimation()
    }

    fun updateTexts(title: String, caption: String, state: LoadingState) {
        val localInstance = instance
        if (localInstance != null) {
            // If instance is cleared before this block runs, the !! throws and the catch below
            // logs it.
            mHandler.post {
                try {
                    instance!!.requireView().findViewById<TextView>(R.id.fr_loading_text).text =
                        title
                    instance!!.requireView().findViewById<TextView>(R.id.fr_loading_caption).text =
                        caption
                    // Restarts the animation only on a real state change, so repeated updates with
                    // the same state do not reset the loop.
                    if (currentState != state) {
                        currentState = state
                        startAnimation()
                    }
                    if (currentState == LoadingState.FAILURE) {
                        instance!!.requireView().findViewById<Button>(R.id.fr_loading_next).visibility =
                            View.VISIBLE
                    } else {
                        instance!!.requireView().findViewById<Button>(R.id.fr_loading_next).visibility =
                            View.GONE
                    }
                } catch (e: Exception) {
                    Logger.logError(e)
                }
            }
        } else {
            // Retry until the fragment has registered itself as the shown instance
            mHandler.postDelayed({ updateTexts(title, caption, state) }, 100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the slot makes isShowing return false and sends later updateTexts calls into
        // the retry path.
        instance = null
    }

    companion object {
        private const val TITLE_EXTRA = "titleExtra"
        private const val CAPTION_EXTRA = "captionExtra"
        private const val STATE_EXTRA = "stateExtra"

        /**
         * Shared reference through which static callers reach the shown fragment; set in
         * onViewCreated and cleared in onDestroy.
         */
        var instance: LoadingFragment? = null

        fun isShowing(): Boolean {
            // True only when the registered fragment still has a view containing the bar.
            return instance?.view
                ?.findViewById<LottieAnimationView>(R.id.fr_loading_bar) != null
        }

        fun newInstance(title: String, caption: String, state: LoadingState): LoadingFragment {
            val loadingFragment = LoadingFragment()
            val bundle = Bundle()
            bundle.putString(TITLE_EXTRA, title)
            bundle.putString(CAPTION_EXTRA, caption)
            // Stores the state by name so onViewCreated can rebuild it with valueOf.
            bundle.putString(STATE_EXTRA, state.name)
            loadingFragment.arguments = bundle
            return loadingFragment
        }
    }
}
