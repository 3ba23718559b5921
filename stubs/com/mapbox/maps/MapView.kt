/*
 * Stand-in for the Mapbox Maps SDK, a renderer: a MapView that draws nothing and holds its
 * MapboxMap, which keeps the map's camera (centre, zoom, padding) as it was last set.
 */
package com.mapbox.maps

import android.content.Context
import android.widget.FrameLayout
import com.mapbox.geojson.Point

class MapView(context: Context) : FrameLayout(context) {
    val mapboxMap = MapboxMap()
}

class MapboxMap {
    var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0)
        private set

    fun setCamera(cameraState: CameraState) {
        this.cameraState = cameraState
    }
}

data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double)

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)
