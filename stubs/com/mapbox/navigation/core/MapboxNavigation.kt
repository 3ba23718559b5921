/*
 * Stand-in for the Mapbox Navigation SDK's MapboxNavigation, an engine that a location device
 * drives. It keeps the routes set on it, the trip session's state, the reroute flag and the
 * registered observers, and hands each event that the device feeds it (the feed* members) to the
 * observers registered for it. Its route request stands in for the routing server.
 */
package com.mapbox.navigation.core

import android.os.Handler
import android.os.Looper
import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.DirectionsWaypoint
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.api.directions.v5.models.StepManeuver
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.base.route.NavigationRouterCallback
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.core.arrival.ArrivalObserver
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import kotlin.math.abs

class MapboxNavigation(val navigationOptions: NavigationOptions) {

    private var routes: List<NavigationRoute> = emptyList()
    private var tripSessionStarted = false
    private var rerouteEnabled = true
    private var destroyed = false

    private val locationObservers = mutableSetOf<LocationObserver>()
    private val routeProgressObservers = mutableSetOf<RouteProgressObserver>()
    private val bannerInstructionsObservers = mutableSetOf<BannerInstructionsObserver>()
    private val voiceInstructionsObservers = mutableSetOf<VoiceInstructionsObserver>()
    private val offRouteObservers = mutableSetOf<OffRouteObserver>()
    private val arrivalObservers = mutableSetOf<ArrivalObserver>()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingRequests = mutableMapOf<Long, Pair<Runnable, NavigationRouterCallback>>()
    private var lastRequestId = 0L

    fun getNavigationRoutes(): List<NavigationRoute> = routes

    fun setNavigationRoutes(routes: List<NavigationRoute>) {
        this.routes = routes
    }

    /**
     * Only sets the flag, starting no location updates, whereas the SDK's startTripSession begins
     * receiving locations from its provider.
     */
    fun startTripSession() {
        tripSessionStarted = true
    }

    fun stopTripSession() {
        tripSessionStarted = false
    }

    fun isTripSessionStarted() = tripSessionStarted

    fun setRerouteEnabled(enabled: Boolean) {
        rerouteEnabled = enabled
    }

    fun isRerouteEnabled() = rerouteEnabled

    fun isDestroyed() = destroyed

    fun onDestroy() {
        stopTripSession()
        pendingRequests.keys.toList().forEach(::cancelRouteRequest)
        destroyed = true
    }

    fun registerLocationObserver(observer: LocationObserver) { locationObservers += observer }
    fun unregisterLocationObserver(observer: LocationObserver) { locationObservers -= observer }
    fun registerRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers += observer }
    fun unregisterRouteProgressObserver(observer: RouteProgressObserver) { routeProgressObservers -= observer }
    fun registerBannerInstructionsObserver(observer: BannerInstructionsObserver) { bannerInstructionsObservers += observer }
    fun unregisterBannerInstructionsObserver(observer: BannerInstructionsObserver) { bannerInstructionsObservers -= observer }
    fun registerVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers += observer }
    fun unregisterVoiceInstructionsObserver(observer: VoiceInstructionsObserver) { voiceInstructionsObservers -= observer }
    fun registerOffRouteObserver(observer: OffRouteObserver) { offRouteObservers += observer }
    fun unregisterOffRouteObserver(observer: OffRouteObserver) { offRouteObservers -= observer }
    fun registerArrivalObserver(observer: ArrivalObserver) { arrivalObservers += observer }
    fun unregisterArrivalObserver(observer: ArrivalObserver) { arrivalObservers -= observer }

    // The device's side. No map matching here: the raw fix is also the matched one.

    fun feedLocation(location: Location) = locationObservers.toList().forEach {
        it.onNewRawLocation(location)
        it.onNewLocationMatcherResult(LocationMatcherResult(location))
    }

    fun feedRouteProgress(routeProgress: RouteProgress) =
        routeProgressObservers.toList().forEach { it.onRouteProgressChanged(routeProgress) }

    fun feedBannerInstructions(bannerInstructions: BannerInstructions) =
        bannerInstructionsObservers.toList().forEach { it.onNewBannerInstructions(bannerInstructions) }

    fun feedVoiceInstructions(voiceInstructions: VoiceInstructions) =
        voiceInstructionsObservers.toList().forEach { it.onNewVoiceInstructions(voiceInstructions) }

    fun feedOffRoute(offRoute: Boolean) = offRouteObservers.toList().forEach { it.onOffRouteStateChanged(offRoute) }

    fun feedFinalArrival(routeProgress: RouteProgress) =
        arrivalObservers.toList().forEach { it.onFinalDestinationArrival(routeProgress) }

    // The routing server's side.

    /**
     * Answers on the main looper after RESPONSE_DELAY_MS, unless cancelled first, with one route
     * running direct from the first coordinate to the last. A coordinate out of range fails it.
     */
    fun requestRoutes(coordinates: List<Point>, language: String, callback: NavigationRouterCallback): Long {
        // The SDK's requestRoutes takes RouteOptions and gets its routes from a router; this one
        // takes bare points and a language and contacts nothing.
        val requestId = ++lastRequestId
        val answer = Runnable {
            pendingRequests.remove(requestId)
            if (coordinates.any { abs(it.latitude()) > 90.0 || abs(it.longitude()) > 180.0 }) {
                callback.onFailure("Coordinate out of range in $coordinates")
            } else {
                callback.onRoutesReady(listOf(directRoute(coordinates.first(), coordinates.last(), language)))
            }
        }
        pendingRequests[requestId] = answer to callback
        mainHandler.postDelayed(answer, RESPONSE_DELAY_MS)
        return requestId
    }

    fun cancelRouteRequest(requestId: Long) {
        val (answer, callback) = pendingRequests.remove(requestId) ?: return
        mainHandler.removeCallbacks(answer)
        callback.onCanceled()
    }

    private fun directRoute(origin: Point, destination: Point, language: String): NavigationRoute {
        val distance = TurfMeasurement.distance(origin, destination, TurfConstants.UNIT_METERS)
        // Every route is a straight line at a fixed 10 m/s, unlike the SDK's road routes: 1 km
        // gives 100 s.
        val duration = distance / SPEED_METERS_PER_SECOND
        val geometry = PolylineUtils.encode(listOf(origin, destination), 6)
        val step = LegStep.builder()
            .distance(distance).duration(duration).weight(duration)
            .geometry(geometry).mode("driving")
            .maneuver(StepManeuver.builder().rawLocation(doubleArrayOf(origin.longitude(), origin.latitude())).build())
            .build()
        val leg = RouteLeg.builder().distance(distance).duration(duration).steps(listOf(step)).build()
        val route = DirectionsRoute.builder()
            .distance(distance).duration(duration).geometry(geometry)
            .legs(listOf(leg)).voiceLanguage(language)
            .build()
        val waypoints = listOf(origin, destination).map {
            DirectionsWaypoint.builder().name("").rawLocation(doubleArrayOf(it.longitude(), it.latitude())).build()
        }
        return NavigationRoute(route, waypoints)
    }

    companion object {
        const val RESPONSE_DELAY_MS = 100L
        const val SPEED_METERS_PER_SECOND = 10.0
    }
}
