/*
 * Forwards only the final-destination arrival from a MapboxNavigation instance to a
 * MapboxNavigationDelegate. register stores the delegate and then subscribes. unregister clears
 * the delegate and then unsubscribes, so an event that arrives in between reaches no delegate.
 */
package com.calvenex.libnav_mb.observers

import com.mapbox.navigation.base.trip.model.RouteLegProgress
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.arrival.ArrivalObserver
import com.calvenex.libnav_mb.MapboxNavigationDelegate

class PIArrivalObserver : ArrivalObserver {
  private var delegate: MapboxNavigationDelegate? = null

  /**
   * Waypoint arrivals and leg starts are deliberately left empty, so intermediate stops produce no
   * delegate call.
   */
  override fun onWaypointArrival(routeProgress: RouteProgress) {

  }

  override fun onNextRouteLegStart(routeLegProgress: RouteLegProgress) {

  }

  override fun onFinalDestinationArrival(routeProgress: RouteProgress) {
    delegate?.onDestinationArrival()
  }

  fun register(navigation: MapboxNavigation?, delegate: MapboxNavigationDelegate?) {
    this.delegate = delegate
    navigation?.registerArrivalObserver(this)
  }

  fun unregister(navigation: MapboxNavigation?) {
    this.delegate = null
    navigation?.unregisterArrivalObserver(this)
  }
}
