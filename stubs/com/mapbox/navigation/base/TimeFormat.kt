/*
 * Stand-in for the Mapbox Navigation SDK's TimeFormat: how arrival times are written.
 */
package com.mapbox.navigation.base

object TimeFormat {
    const val NONE_SPECIFIED = -1
    const val TWELVE_HOURS = 0
}
