package helpers

import android.app.Activity

import logging.AppLogger

/**
 * Screen views; the analytics service is not part of the app, so they go to the log.
 */
object Tracker {
    fun trackScreen(activity: Activity) {
        AppLogger.log("Screen : " + activity.javaClass.simpleName)
    }
}
