/*
 * Forwards each route progress update from MapboxNavigation to a MapboxNavigationDelegate as the
 * current step's remaining distance, total remaining distance and duration, and fraction traveled.
 * register sets the delegate, then subscribes; unregister clears it, then unsubscribes.
 */
package com.calvenex.libnav_mb.observers

import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.calvenex.libnav_mb.MapboxNavigationDelegate

class PIRouteProgressObserver : RouteProgressObserver {
  private var delegate: MapboxNavigationDelegate? = null

  override fun onRouteProgressChanged(routeProgress: RouteProgress) {
    // Step distance is null when there is no current leg or step progress, and fractionTraveled is
    // converted to Double before the call.
    delegate?.onRouteProgressChange(
      routeProgress.currentLegProgress?.currentStepProgress?.distanceRemaining,
      routeProgress.distanceRemaining,
      routeProgress.durationRemaining,
      routeProgress.fractionTraveled.toDouble()
    )
  }

  /**
   * Register the observer to start receiving route progress updates.
   */
  fun register(navigation: MapboxNavigation?, delegate: MapboxNavigationDelegate?) {
    this.delegate = delegate
    navigation?.registerRouteProgressObserver(this)
  }

  /**
   * Unregister the observer to stop receiving route progress updates.
   */
  fun unregister(navigation: MapboxNavigation?) {
    this.delegate = null
    navigation?.unregisterRouteProgressObserver(this)
  }
}
