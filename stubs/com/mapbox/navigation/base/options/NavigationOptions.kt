/*
 * Stand-in for the Mapbox Navigation SDK's NavigationOptions: the options that
 * MapboxNavigationApp.setup hands to each MapboxNavigation it makes.
 */
package com.mapbox.navigation.base.options

import android.content.Context
import com.mapbox.navigation.base.TimeFormat

class NavigationOptions private constructor(val applicationContext: Context, val timeFormatType: Int) {
    class Builder(context: Context) {
        private val applicationContext = context.applicationContext
        private var timeFormatType = TimeFormat.NONE_SPECIFIED

        fun timeFormatType(type: Int) = apply { timeFormatType = type }
        fun build() = NavigationOptions(applicationContext, timeFormatType)
    }
}
