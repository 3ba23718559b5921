/*
 * Stand-in for the Mapbox Navigation SDK's NavigationCamera: following or idle. While following,
 * each frame that the viewport data source evaluates is set on the map through the camera plugin;
 * idle leaves the map where it is.
 */
package com.mapbox.navigation.ui.maps.camera

import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.CameraAnimationsPlugin
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource

class NavigationCamera(
    @Suppress("UNUSED_PARAMETER") mapboxMap: MapboxMap,
    private val cameraPlugin: CameraAnimationsPlugin,
    private val viewportDataSource: MapboxNavigationViewportDataSource,
) {
    private var following = false

    init {
        viewportDataSource.registerUpdateObserver { frame -> if (following) cameraPlugin.easeTo(frame) }
    }

    fun requestNavigationCameraToFollowing() {
        following = true
        viewportDataSource.followingFrame?.let(cameraPlugin::easeTo)
    }

    fun requestNavigationCameraToIdle() {
        following = false
    }
}
