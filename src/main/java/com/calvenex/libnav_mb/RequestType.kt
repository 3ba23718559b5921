/*
 * Integer codes for the kind of route request: waypoints or several destinations.
 */
package com.calvenex.libnav_mb

import androidx.annotation.Keep

@Keep
class RequestType {
    companion object {
        const val WAYPOINTS = 1
        const val MULTIPLE_DESTINATION = 2
    }
}
