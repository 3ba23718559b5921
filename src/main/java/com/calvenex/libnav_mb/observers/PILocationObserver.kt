/*
 * Receives map-matched and raw locations from MapboxNavigation. Each matched location is cached,
 * reported to a MapboxNavigationDelegate as latitude, longitude and bearing, and used to move the
 * navigation camera through a MapboxNavigationViewportDataSource. register must supply that
 * viewport source, and setCameraBottomPadding can later replace it. Raw locations are only cached
 * for callers to read.
 */
package com.calvenex.libnav_mb.observers

import com.mapbox.common.location.Location
import com.mapbox.maps.EdgeInsets
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.LocationMatcherResult
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.calvenex.libnav_mb.MapboxNavigationDelegate

class PILocationObserver : LocationObserver {
  private var delegate: MapboxNavigationDelegate? = null

  private var viewportDataSource: MapboxNavigationViewportDataSource? = null

  /**
   * Latest map-matched location, overwritten on every matcher result and null until the first one.
   */
  var userLocation: Location? = null
  /**
   * Latest unprocessed location, never sent to the delegate.
   */
  var rawUserLocation: Location? = null

  override fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult) {
    userLocation = locationMatcherResult.enhancedLocation
    delegate?.onLocationChange(
      locationMatcherResult.enhancedLocation.latitude,
      locationMatcherResult.enhancedLocation.longitude,
      locationMatcherResult.enhancedLocation.bearing
    )

    // update camera position to account for new location
    if (locationMatcherResult.enhancedLocation.latitude != 0.0 &&
      locationMatcherResult.enhancedLocation.longitude != 0.0) {
      viewportDataSource?.onLocationChanged(locationMatcherResult.enhancedLocation)
      // evaluate runs after onLocationChanged so the viewport recomputes the camera from the
      // location just given.
      viewportDataSource?.evaluate()
    }
  }

  override fun onNewRawLocation(rawLocation: Location) {
    rawUserLocation = rawLocation
  }

  /**
   * Register the observer to start receiving location updates.
   */
  fun register(
    navigation: MapboxNavigation?,
    delegate: MapboxNavigationDelegate?,
    viewportDataSource: MapboxNavigationViewportDataSource
  ) {
    this.delegate = delegate
    this.viewportDataSource = viewportDataSource
    navigation?.registerLocationObserver(this)
  }

  /**
   * Unregister the observer to stop receiving location updates.
   */
  fun unregister(navigation: MapboxNavigation?) {
    // Only the delegate is cleared; the viewport source stays stored until register or
    // setCameraBottomPadding replaces it.
    this.delegate = null
    navigation?.unregisterLocationObserver(this)
  }

  /**
   * Also swaps in the given viewport source for later location updates, and sets its following
   * padding to a bottom inset of height with every other inset zero.
   */
  fun setCameraBottomPadding(height: Double, viewportDataSource: MapboxNavigationViewportDataSource) {
    this.viewportDataSource = viewportDataSource
    viewportDataSource.followingPadding = EdgeInsets(
      /* top = */ 0.0,
      /* left = */ 0.0,
      /* bottom = */ height,
      /* right = */ 0.0
    )
  }
}
