/*
 * Empty MapboxNavigationObserver whose attach and detach do nothing; @Keep preserves the class
 * through code shrinking.
 */
package com.calvenex.libnav_mb.observers

import androidx.annotation.Keep
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.lifecycle.MapboxNavigationObserver

@Keep
class PIMapboxNavigationObserver : MapboxNavigationObserver {
  override fun onAttached(mapboxNavigation: MapboxNavigation) {}
  override fun onDetached(mapboxNavigation: MapboxNavigation) {}
}
