/*
 * Receives the events and reports that EventTrackerBridge forwards after registration through
 * listenUpdates.
 */
package com.solvivik.sdkentities.card

import com.solvivik.sdkentities.models.NewRelicConstants
import java.util.HashMap

interface EventTriggerCallback {
    fun trackEvent(event: String)
    fun sendReport(eventType: NewRelicConstants.EventType, report: HashMap<String, Any>)
}
