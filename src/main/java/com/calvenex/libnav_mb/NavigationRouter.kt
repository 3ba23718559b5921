package com.calvenex.libnav_mb

import com.mapbox.geojson.Point
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.route.NavigationRouterCallback
import com.mapbox.navigation.core.MapboxNavigation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Asks the navigation for routes in one language, one request per destination, and keeps the
 * routes that startNavigation sets: those of the fastest destination answered.
 */
class NavigationRouter(private val mapboxNavigation: MapboxNavigation?, private val languageCode: String) {

    private var routesList: List<NavigationRoute>? = null
    private val requestIds = mutableSetOf<Long>()

    fun getRoutesList(): List<NavigationRoute>? = routesList

    fun setRoutesList(routes: List<NavigationRoute>?) {
        routesList = routes
    }

    /**
     * Destinations are [longitude, latitude], like the origin in requestRoute. Each key's Deferred
     * completes with its routes, fails with the request, or is cancelled by cancelRouteRequest.
     * Returns null without a navigation.
     */
    fun requestRoutesAsync(
        navigationRouter: NavigationRouter,
        origin: Point,
        destinations: Map<String, List<Any>>,
    ): Map<String, Deferred<Pair<String, List<NavigationRoute>>>>? {
        val mapboxNavigation = mapboxNavigation ?: return null
        return destinations.mapValues { (key, coordinates) ->
            val destination = Point.fromLngLat(
                (coordinates.first() as Number).toDouble(),
                (coordinates.last() as Number).toDouble(),
            )
            val deferred = CompletableDeferred<Pair<String, List<NavigationRoute>>>()
            val callback = object : NavigationRouterCallback {
                override fun onRoutesReady(routes: List<NavigationRoute>) {
                    val fastest = navigationRouter.getRoutesList()?.firstOrNull()?.directionsRoute?.duration()
                    val duration = routes.firstOrNull()?.directionsRoute?.duration()
                    if (duration != null && (fastest == null || duration < fastest)) {
                        navigationRouter.setRoutesList(routes)
                    }
                    deferred.complete(key to routes)
                }

                override fun onFailure(reason: String) {
                    deferred.completeExceptionally(IllegalStateException("Route request to $key failed: $reason"))
                }

                override fun onCanceled() {
                    deferred.cancel()
                }
            }
            val requestId = mapboxNavigation.requestRoutes(listOf(origin, destination), languageCode, callback)
            requestIds += requestId
            deferred.invokeOnCompletion { requestIds -= requestId }
            deferred
        }
    }

    fun cancelRouteRequest() {
        requestIds.toList().forEach { mapboxNavigation?.cancelRouteRequest(it) }
    }
}
