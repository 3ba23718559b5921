/*
 * Tests PINavigationMapbox against the navigation engine under Robolectric. It covers setup and
 * lifecycle registration, route requests and their ready, failure and cancel outcomes, the
 * permission needed to start, forwarding of device events to the delegate until stop, and the
 * camera following locations. Every test starts from init in setUp and ends with the owner
 * destroyed. A route request is answered only once the main looper is advanced past the engine's
 * delay, so the helpers do that before any assertion. The callback and the delegate both write
 * into one list of lines, and most assertions compare that list.
 */
package com.calvenex.libnav_mb

import android.Manifest
import com.calvenex.libnav_mb.observers.PIMapboxNavigationObserver
import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.BannerText
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.navigation.base.TimeFormat
import com.mapbox.navigation.base.trip.model.RouteLegProgress
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteStepProgress
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PINavigationMapboxTest {

    private val app = RuntimeEnvironment.getApplication()
    private val owner = TestLifecycleOwner()
    private val library = PINavigationMapbox()
    private val lines = mutableListOf<String>()
    private val callback = LineCallback { lines += it }
    private val delegate = LineDelegate { lines += it }

    private val origin = listOf(13.3777, 52.5163)
    /**
     * near lies about 411 m north of origin and far about 4 km away, so at the engine's 10 m/s
     * near is the faster destination (about 41 s against about 404 s).
     */
    private val near = listOf(13.3777, 52.5200)
    private val far = listOf(13.4000, 52.5500)

    @Before
    fun setUp() {
        library.init(app, owner, "en")
    }

    @After
    fun tearDown() {
        // Moves the owner to DESTROYED so that observers attached by init get onDestroy before the
        // next test.
        owner.destroy()
    }

    private fun navigation() = library.getMapboxNavigation()!!

    private fun requestAndAnswer(vararg entries: Pair<String, List<Any>>) {
        library.requestRoute(mutableMapOf(*entries), RequestType.MULTIPLE_DESTINATION, callback)
        // One second is well past the engine's 100 ms answer delay, so every answer has arrived
        // when this returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun location(lat: Double, lng: Double, bearing: Double? = null) =
        Location.Builder().latitude(lat).longitude(lng).bearing(bearing).build()

    private fun startWithCamera(mapView: MapView) {
        // Coarse location alone is enough for startNavigation to go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        requestAndAnswer("origin" to origin, "far" to far, "near" to near)
        library.initNavigationCamera(origin[1], origin[0], mapView, 120.0)
        library.startNavigation(delegate)
        // Drops the ready line so tests see only what navigation sends.
        lines.clear()
    }

    @Test
    fun initKeepsTheNavigationAndRegistersTheObserverWhileResumed() {
        assertSame(MapboxNavigationApp.current(), navigation())
        assertEquals(TimeFormat.TWELVE_HOURS, navigation().navigationOptions.timeFormatType)
        owner.resume()
        // The observer is registered on resume and removed again on pause.
        assertTrue(MapboxNavigationApp.observers.single() is PIMapboxNavigationObserver)
        owner.pause()
        assertTrue(MapboxNavigationApp.observers.isEmpty())
    }

    @Test
    fun requestRouteMapsEachDestinationAndChoosesTheFastest() {
        requestAndAnswer("origin" to origin, "far" to far, "near" to near)

        // One ready call covers all destinations, with origin left out and the keys kept in the
        // order given.
        assertEquals(listOf("ready [far, near]"), lines)
        for ((key, to) in mapOf("far" to far, "near" to near)) {
            val meters = TurfMeasurement.distance(
                Point.fromLngLat(origin[0], origin[1]), Point.fromLngLat(to[0], to[1]), TurfConstants.UNIT_METERS,
            )
            val subPath = callback.subPaths!!.getValue(key)
            assertEquals(meters, subPath.length, 1e-6)
            assertEquals(meters / MapboxNavigation.SPEED_METERS_PER_SECOND, subPath.duration, 1e-6)
            assertEquals(to[1], subPath.lastNode.latitude, 1e-6)
        }
        assertSame(callback.subPaths!!["near"], callback.chosen)
    }

    @Test
    fun requestRouteReportsFailureCancellationAndIgnoresIncompleteInput() {
        // Longitude 200 is out of range, so that request fails and the whole request reports only
        // failure, with no ready line.
        requestAndAnswer("origin" to origin, "near" to near, "bad" to listOf(200.0, 52.5))
        assertEquals(listOf("failure"), lines)

        library.requestRoute(mutableMapOf("origin" to origin, "near" to near), RequestType.WAYPOINTS, callback)
        // Runs only what is due now, not the delayed answer, so the request is still pending when
        // cancelRequest runs.
        ShadowLooper.idleMainLooper()
        library.cancelRequest()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("failure", "canceled"), lines)
        // The cancelled request delivers no routes, even after the looper has moved on.
        assertNull(callback.subPaths)

        requestAndAnswer("origin" to origin)
        requestAndAnswer("near" to near, "far" to far)
        requestAndAnswer("origin" to listOf(13.3777), "near" to near)
        // A missing destination, a missing origin and an origin with only one number each produce
        // no callback at all, so the count stays at 2.
        assertEquals(2, lines.size)
    }

    @Test
    fun startNavigationNeedsALocationPermission() {
        requestAndAnswer("origin" to origin, "near" to near)
        library.initNavigationCamera(origin[1], origin[0], MapView(app), 120.0)
        library.startNavigation(delegate)

        // No permission was granted in this test.
        assertFalse(navigation().isTripSessionStarted())
        assertTrue(navigation().getNavigationRoutes().isEmpty())
    }

    @Test
    fun navigationForwardsTheDeviceEventsUntilStopped() {
        startWithCamera(MapView(app))
        val navigation = navigation()
        assertEquals(callback.chosen!!.length, navigation.getNavigationRoutes().single().directionsRoute.distance(), 0.0)
        assertTrue(navigation.isTripSessionStarted())
        assertFalse(navigation.isRerouteEnabled())

        fun feedAll() {
            navigation.feedLocation(location(52.52, 13.4, 90.0))
            navigation.feedRouteProgress(RouteProgress(800f, 80.0, 0.25f, RouteLegProgress(RouteStepProgress(120f))))
            // A null leg progress gives a null step distance; 0.25f and 0.5f widen to Double
            // exactly, so the lines read 0.25 and 0.5.
            navigation.feedRouteProgress(RouteProgress(700f, 70.0, 0.5f, null))
            navigation.feedBannerInstructions(
                BannerInstructions.builder().distanceAlongGeometry(50.0)
                    .primary(BannerText.builder().text("Turn left").build()).build(),
            )
            navigation.feedVoiceInstructions(VoiceInstructions.builder().announcement("Turn left now").build())
            navigation.feedOffRoute(true)
            navigation.feedFinalArrival(RouteProgress(0f, 0.0, 1f, null))
        }
        feedAll()
        assertEquals(
            listOf(
                "location 52.52 13.4 90.0", "progress 120.0 800.0 80.0 0.25", "progress null 700.0 70.0 0.5",
                "banner Turn left", "voice Turn left now", "offRoute true", "arrival",
            ),
            lines,
        )
        // Both locations put longitude first, the reverse of the delegate's line, and only
        // getUserLocation adds the bearing.
        assertEquals(listOf(13.4, 52.52, 90.0), library.getUserLocation())
        assertEquals(listOf(13.4, 52.52), library.getRawUserLocation())

        library.stopNavigation()
        assertFalse(navigation.isTripSessionStarted())
        assertNull(library.getRawUserLocation())
        feedAll()
        // After stop, feeding the same seven events again adds no line.
        assertEquals(7, lines.size)
    }

    @Test
    fun cameraFollowsTheUserUntilStoppedAndRebuildsAfterClear() {
        val mapView = MapView(app)
        // Initialising the camera alone does not move it, so zoom stays at 0; only starting
        // navigation moves it.
        library.initNavigationCamera(0.0, origin[0], mapView, 120.0)
        assertEquals(0.0, mapView.mapboxMap.cameraState.zoom, 0.0)

        startWithCamera(mapView)
        var camera = mapView.mapboxMap.cameraState
        assertEquals(Point.fromLngLat(origin[0], origin[1]), camera.center)
        assertEquals(EdgeInsets(0.0, 0.0, 120.0, 0.0), camera.padding)
        assertTrue(camera.zoom >= 19.0)

        // The new padding takes effect with the next location.
        library.setCameraBottomPadding(200.0)
        navigation().feedLocation(location(52.53, 13.41))
        camera = mapView.mapboxMap.cameraState
        assertEquals(Point.fromLngLat(13.41, 52.53), camera.center)
        assertEquals(EdgeInsets(0.0, 0.0, 200.0, 0.0), camera.padding)

        library.stopNavigationCamera()
        navigation().feedLocation(location(52.54, 13.42))
        // After stopNavigationCamera, locations no longer move the camera.
        assertEquals(camera, mapView.mapboxMap.cameraState)

        library.clearNavigationCamera()
        val otherMapView = MapView(app)
        library.initNavigationCamera(52.55, 13.43, otherMapView, 80.0)
        navigation().feedLocation(location(52.56, 13.44))
        assertEquals(Point.fromLngLat(13.44, 52.56), otherMapView.mapboxMap.cameraState.center)
        assertEquals(EdgeInsets(0.0, 0.0, 80.0, 0.0), otherMapView.mapboxMap.cameraState.padding)
        // After clear, a camera set on another MapView follows the locations instead, and the
        // first map keeps its last state.
        assertEquals(camera, mapView.mapboxMap.cameraState)
    }
}
