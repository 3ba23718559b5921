package com.calvenex.libnav_mb

import android.util.Log

/**
 * The library's logger, called from the models' Java code as PIAppLogger.INSTANCE.
 */
object PIAppLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
