/*
 * Forwards tracked events and whole reports to one registered EventTriggerCallback; calls made
 * before listenUpdates or after cancelUpdates are dropped without effect.
 */
package com.solvivik.sdkentities.card

import com.solvivik.sdkentities.models.NewRelicConstants
import java.util.HashMap

object EventTrackerBridge {
    private var callback: EventTriggerCallback? = null

    fun trackEvent(event: String) {
        callback?.trackEvent(event)
    }

    fun sendWholeReport(eventType: NewRelicConstants.EventType, report: HashMap<String, Any>) {
        callback?.sendReport(eventType, report)
    }

    fun cancelUpdates() {
        callback = null
    }

    /**
     * Replaces any earlier callback, so only the most recently registered one receives events.
     */
    fun listenUpdates(callback: EventTriggerCallback) {
        this.callback = callback
    }
}
