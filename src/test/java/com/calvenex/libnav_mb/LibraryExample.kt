/*
 * Runs the library under Robolectric the way an app would and prints what comes back instead of
 * asserting it. It initialises with a hand-moved lifecycle, requests routes from one origin to two
 * destinations, places a camera on a MapView, starts navigation, feeds the engine a device's
 * events one by one and then stops. The order matters: starting needs the location permission
 * granted first, and fed events reach the delegate only while navigation runs.
 */
package com.calvenex.libnav_mb

import android.Manifest
import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.BannerText
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.common.location.Location
import com.mapbox.maps.MapView
import com.mapbox.navigation.base.trip.model.RouteLegProgress
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteStepProgress
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The library used as an app uses it, printing what it gives back. Not part of the test run:
 * README names the command that starts it.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryExample {

    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Without a location permission, startNavigation neither starts the trip session nor sets
        // any routes.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val owner = TestLifecycleOwner()
        val library = PINavigationMapbox()
        val callback = LineCallback { println("callback: $it") }

        library.init(context, owner, "en")
        owner.resume()

        // The origin key marks the start and every other key is a destination; each list holds
        // longitude, then latitude.
        library.requestRoute(
            mutableMapOf("origin" to listOf(13.3777, 52.5163), "museum" to listOf(13.3976, 52.5169), "tower" to listOf(13.4094, 52.5208)),
            RequestType.MULTIPLE_DESTINATION,
            callback,
        )
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the routing stand-in answers on the main looper
        callback.subPaths?.forEach { (key, subPath) ->
            println("$key: length ${subPath.length} m, duration ${subPath.duration} s, ${subPath.edgesCount} edges")
        }
        println("chosen: length ${callback.chosen?.length} m")

        val mapView = MapView(context)
        // initNavigationCamera takes latitude before longitude, the reverse of the lists above;
        // 120.0 becomes the camera's bottom padding.
        library.initNavigationCamera(52.5163, 13.3777, mapView, 120.0)
        println("camera: ${mapView.mapboxMap.cameraState}")

        library.startNavigation(LineDelegate { println("delegate: $it") })
        // The engine itself, so the example can push events into it as a location device would.
        val device = library.getMapboxNavigation()!!
        device.feedLocation(Location.Builder().latitude(52.5164).longitude(13.3790).bearing(88.0).build())
        device.feedLocation(Location.Builder().latitude(52.5166).longitude(13.3850).bearing(86.0).build())
        device.feedRouteProgress(RouteProgress(900f, 90.0, 0.25f, RouteLegProgress(RouteStepProgress(900f))))
        device.feedBannerInstructions(
            BannerInstructions.builder().distanceAlongGeometry(900.0)
                .primary(BannerText.builder().text("Continue on Unter den Linden").build()).build(),
        )
        device.feedVoiceInstructions(VoiceInstructions.builder().announcement("Continue for 900 meters").build())
        device.feedOffRoute(false)
        device.feedFinalArrival(RouteProgress(0f, 0.0, 1f, null))
        println("camera: ${mapView.mapboxMap.cameraState}")

        println("user location: ${library.getUserLocation()}")
        library.stopNavigation()
        // Once navigation is stopped, the raw location reads null.
        println("after stop, raw location: ${library.getRawUserLocation()}")
        owner.destroy()
    }
}
