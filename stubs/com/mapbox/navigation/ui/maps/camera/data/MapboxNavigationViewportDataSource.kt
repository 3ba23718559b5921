/*
 * Stand-in for the Mapbox Navigation SDK's viewport data source: evaluate() works out the
 * following frame from the last location, the following padding and the zoom floor, keeping the
 * map's zoom where it is above that floor, and hands the frame to its observers.
 */
package com.mapbox.navigation.ui.maps.camera.data

import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraState
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap

class MapboxNavigationViewportDataSource(private val mapboxMap: MapboxMap) {

    val options = MapboxNavigationViewportDataSourceOptions()
    var followingPadding = EdgeInsets(0.0, 0.0, 0.0, 0.0)
    var followingFrame: CameraState? = null
        private set

    private var location: Location? = null
    private val updateObservers = mutableListOf<(CameraState) -> Unit>()

    fun onLocationChanged(location: Location) {
        this.location = location
    }

    fun evaluate() {
        val location = location ?: return
        val frame = CameraState(
            Point.fromLngLat(location.longitude, location.latitude),
            followingPadding,
            maxOf(options.followingFrameOptions.minZoom, mapboxMap.cameraState.zoom),
        )
        followingFrame = frame
        updateObservers.forEach { it(frame) }
    }

    fun registerUpdateObserver(observer: (CameraState) -> Unit) {
        updateObservers += observer
    }
}

class MapboxNavigationViewportDataSourceOptions {
    val followingFrameOptions = FollowingFrameOptions()
}

class FollowingFrameOptions {
    var minZoom = 0.0
}
