/*
 * Stand-in for the Mapbox Maps SDK's camera plugin of a MapView: it moves the map's camera at
 * once, without animating.
 */
package com.mapbox.maps.plugin.animation

import com.mapbox.maps.CameraState
import com.mapbox.maps.MapView
import com.mapbox.maps.MapboxMap

class CameraAnimationsPlugin(private val mapboxMap: MapboxMap) {
    fun easeTo(cameraState: CameraState) = mapboxMap.setCamera(cameraState)
}

val MapView.camera: CameraAnimationsPlugin
    get() = CameraAnimationsPlugin(mapboxMap)
