/*
 * Stand-in for the Mapbox Navigation SDK's NavigationRoute, a route as the directions models hold
 * it, and for the callback of a route request.
 */
package com.mapbox.navigation.base.route

import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.DirectionsWaypoint

class NavigationRoute(val directionsRoute: DirectionsRoute, val waypoints: List<DirectionsWaypoint>?) {
    override fun toString() = "NavigationRoute(distance=${directionsRoute.distance()}, duration=${directionsRoute.duration()})"
}

interface NavigationRouterCallback {
    fun onRoutesReady(routes: List<NavigationRoute>)
    fun onFailure(reason: String)
    fun onCanceled()
}
