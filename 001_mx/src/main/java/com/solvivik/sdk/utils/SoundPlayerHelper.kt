package com.solvivik.sdk.utils

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the card brand's sound once per sale. isSoundtrack turns true when a sound starts, and
 * the success screen sets it back to false when it closes.
 */
object SoundPlayerHelper {
    var isSoundtrack = false
    private var player: MediaPlayer? = null

    fun play(context: Context, soundRes: Int) {
        stopPlay()
        player = MediaPlayer.create(context, soundRes)?.also {
            isSoundtrack = true
            it.setOnCompletionListener { stopPlay() }
            it.start()
        }
    }

    fun stopPlay() {
        player?.release()
        player = null
    }
}
