/*
 * Shows a waiting screen built on the success layout: the action buttons and printer icon are
 * hidden, and a looping part of the Lottie animation plays above a status label. Whoever holds the
 * fragment then drives it. changeText replaces the label, hideAnimation removes both the animation
 * and the label, and setFailureAnimation plays a later part of the animation once and reveals the
 * done button. Every public method calls requireView, so each one only works between onViewCreated
 * and the destruction of the view.
 */
package com.solvivik.sdk.views.ui.maincharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.solvivik.sdk.R

/**
 * A simple [Fragment] subclass.
 */
class EmptyFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_success_finish, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btn_done).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_send).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.fr_success_printer).visibility = View.GONE

        // Limiting progress to 0.0–0.28, repeating forever at 1.5x speed, keeps this opening
        // segment looping until setFailureAnimation or hideAnimation changes it.
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).setMinAndMaxProgress(0.0f, 0.28f)
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).repeatCount = LottieDrawable.INFINITE
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).speed = 1.5f
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).playAnimation()

        requireView().findViewById<TextView>(R.id.fr_success_label).text = "Preparando transacci\u00f3n"
    }

    fun hideAnimation(){
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.fr_success_label).visibility = View.GONE
    }

    fun changeText(message: String){
        requireView().findViewById<TextView>(R.id.fr_success_label).text =
            message
    }

    /**
     * Switches to the 0.82–0.97 range played once, with no repeats, and re-shows the done button
     * hidden in onViewCreated; tapping it finishes the host activity.
     */
    fun setFailureAnimation(){
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).setMinAndMaxProgress(0.82f, 0.97f)
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).repeatCount = 0
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).speed = 1.5f
        requireView().findViewById<LottieAnimationView>(R.id.fr_success_animation).playAnimation()
        requireView().findViewById<Button>(R.id.btn_done).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_done).setOnClickListener { requireActivity().finish() }
    }

}
