/*
 * Wraps the Mapbox navigation SDK behind one controller. init sets up the shared
 * MapboxNavigationApp, attaches it to a lifecycle owner and builds a NavigationRouter.
 * requestRoute asks that router for routes from an origin to named destinations and reports mapped
 * SubPath results through a callback. startNavigation loads the router's cached routes into the
 * trip session and registers observers that forward updates to a delegate. The camera side keeps a
 * viewport data source and a NavigationCamera, both built lazily from a MapView, and must be set
 * up before startNavigation.
 */
package com.calvenex.libnav_mb

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.common.location.Location
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.animation.camera
import com.mapbox.navigation.base.TimeFormat
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.lifecycle.MapboxNavigationApp
import com.mapbox.navigation.ui.maps.camera.NavigationCamera
import com.mapbox.navigation.ui.maps.camera.data.MapboxNavigationViewportDataSource
import com.calvenex.libnav_mb.models.SubPath
import com.calvenex.libnav_mb.observers.PIArrivalObserver
import com.calvenex.libnav_mb.observers.PIBannerInstructionsObserver
import com.calvenex.libnav_mb.observers.PILocationObserver
import com.calvenex.libnav_mb.observers.PIMapboxNavigationObserver
import com.calvenex.libnav_mb.observers.PIOffRouteObserver
import com.calvenex.libnav_mb.observers.PIRouteProgressObserver
import com.calvenex.libnav_mb.observers.PIVoiceInstructionsObserver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MappingPenguinSubPathModel

@Keep
class PINavigationMapbox {

    // MARK: - Properties

    val TAG: String = "PINavigationMapbox"
    lateinit var context: Context
    /**
     * Registered with MapboxNavigationApp only while the lifecycle owner is resumed.
     */
    private val navigationObserver = PIMapboxNavigationObserver()
    lateinit var navigationRouter: NavigationRouter
    /**
     * Set by init from MapboxNavigationApp.current(), so it can be null; calls on it here go
     * through null checks, and it is passed to the router and observers as is.
     */
    private var mapboxNavigation: MapboxNavigation? = null
    /**
     * Handed to each observer by registerObservers and cleared by stopNavigation.
     */
    private var delegate: MapboxNavigationDelegate? = null
    private val locationObserver = PILocationObserver()
    private val routeProgressObserver = PIRouteProgressObserver()
    private val bannerInstructionsObserver = PIBannerInstructionsObserver()
    private val voiceInstructionsObserver = PIVoiceInstructionsObserver()
    private val offRouteObserver = PIOffRouteObserver()
    private val arrivalObserver = PIArrivalObserver()
    /**
     * Created on the first initNavigationCamera call and dropped by clearNavigationCamera, so the
     * next init builds new ones.
     */
    private var viewportDataSource: MapboxNavigationViewportDataSource? = null
    private var navigationCamera: NavigationCamera? = null

    private var bottomPadding: Double = 0.0
    /**
     * True from stopNavigationCamera until the next initNavigationCamera; while it is set,
     * setCameraBottomPadding returns at once.
     */
    private var isStopNavigationCamera = false

    // MARK: - Private Methods

    private fun attachLifecycleObserver(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                MapboxNavigationApp.registerObserver(navigationObserver)
            }

            override fun onPause(owner: LifecycleOwner) {
                MapboxNavigationApp.unregisterObserver(navigationObserver)
            }
        })
    }

    private fun setLocationInfo(lat: Double, lng: Double) {
        // Either coordinate being exactly 0.0 makes this a no-op, so (0.0, 12.5) is ignored.
        if (lat == 0.0 || lng == 0.0) return

        val location: Location = Location.Builder()
            .latitude(lat)
            .longitude(lng)
            .timestamp(System.currentTimeMillis())
            .build()

        // Feeds the built location to the viewport, then evaluate recomputes the camera targets
        // from it.
        viewportDataSource?.onLocationChanged(location)
        viewportDataSource?.evaluate()
    }

    private fun setRoute() {
        // Uses the routes cached in the router; if there are none or navigation is missing, the
        // session keeps its current routes.
        val route = navigationRouter.getRoutesList()
        // Copied to a local so the null check smart-casts the mutable property.
        val mapboxNavigation = mapboxNavigation

        if (route != null && mapboxNavigation != null) {
            mapboxNavigation.setNavigationRoutes(routes = route)
        }
    }

    private fun getCurrentRoute(): List<NavigationRoute>? {
        return mapboxNavigation?.getNavigationRoutes()
    }

    private fun registerObservers() {

        // The !! throws if initNavigationCamera has not run yet, so the camera must be set up
        // before startNavigation.
        locationObserver.register(mapboxNavigation, delegate, viewportDataSource!!)
        routeProgressObserver.register(mapboxNavigation, delegate)
        arrivalObserver.register(mapboxNavigation, delegate)
        bannerInstructionsObserver.register(mapboxNavigation, delegate)
        voiceInstructionsObserver.register(mapboxNavigation, delegate)
        offRouteObserver.register(mapboxNavigation, delegate)
    }

    private fun unregisterObservers() {

        // Unregisters in the same order registerObservers used.
        locationObserver.unregister(mapboxNavigation)
        routeProgressObserver.unregister(mapboxNavigation)
        arrivalObserver.unregister(mapboxNavigation)
        bannerInstructionsObserver.unregister(mapboxNavigation)
        voiceInstructionsObserver.unregister(mapboxNavigation)
        offRouteObserver.unregister(mapboxNavigation)
    }

    // MARK: - Public Methods

    fun getMapboxNavigation(): MapboxNavigation? {
        return mapboxNavigation
    }

    /**
     * Swaps the instance that later route, trip and observer calls use.
     */
    fun setMapboxNavigation(value: MapboxNavigation?) {
        mapboxNavigation = value
    }

    fun init(context: Context, lifecycleOwner: LifecycleOwner, languageCode: String) {
        this.context = context

        // Setup runs once per process, so only the first init's options apply.
        if (!MapboxNavigationApp.isSetup()) {
            MapboxNavigationApp.setup {
                NavigationOptions.Builder(context = context)
                    .timeFormatType(TimeFormat.TWELVE_HOURS)
                    .build()
            }
        }

        // Attaches before calling current(), which then returns the instance for attached owners.
        MapboxNavigationApp.attach(lifecycleOwner = lifecycleOwner)
        attachLifecycleObserver(lifecycleOwner)

        mapboxNavigation = MapboxNavigationApp.current()

        navigationRouter = NavigationRouter(mapboxNavigation, languageCode)
    }

    /**
     * destinations maps names to [lng, lat] lists and needs an "origin" entry plus at least one
     * other; the map is changed, because origin is removed before routing. For example {"origin":
     * [2.35, 48.85], "home": [...]} gives one job keyed "home".
     */
    fun requestRoute(destinations: MutableMap<String, List<Any>>, requestType: Int, callback: PIMapboxNavigationCallBack) {

        try {
            if (destinations.size < 2) return

            // Clears the cached routes first, so an early return below leaves no routes from an
            // older request.
            navigationRouter.setRoutesList(null)
            val origin = destinations["origin"] as? MutableList<Any> ?: return
            if (origin.size < 2) return

            val originPoint = Point.fromLngLat(
                (origin.first() as Number).toDouble(),
                (origin.last() as Number).toDouble(),
            )

            destinations.remove("origin")
            // The outer try only catches errors thrown before this launch. Inside the coroutine a
            // cancelled request goes to onCanceled and any other error to onFailure.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val requestRoutesAsync = navigationRouter.requestRoutesAsync(
                        navigationRouter = navigationRouter,
                        origin = originPoint,
                        destinations = destinations,
                    )!!

                    // Awaits each job in map order; the first exception ends the loop and goes to
                    // onFailure.
                    val results = mutableMapOf<String, Pair<String, List<NavigationRoute>>>()
                    for ((key, value) in requestRoutesAsync) {
                        val res = value.await()
                        results.put(key, res)
                    }

                    val penguinRouteModel = mutableMapOf<String, SubPath>()
                    results.forEach { (key, value) ->
                        println("Routes to $key:${value.second}")
                        // Each route list is mapped to one SubPath under the same destination key.
                        penguinRouteModel[key] = MappingPenguinSubPathModel().mapNavigationRouteToEdgeRoute(value.second)
                    }

                    // Picks the SubPath with the smallest duration, so durations 600 and 420
                    // choose the 420 one; null if there are no results.
                    val favoriteRoute = penguinRouteModel.minByOrNull { it.value.duration }?.value

                    callback.onRouteReady(penguinRouteModel, favoriteRoute)
                } catch (e: CancellationException) {
                    callback.onCanceled()
                } catch (e: Exception) {
                    callback.onFailure()
                    println("Error: ${e.message}")
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    fun startNavigation(delegate: MapboxNavigationDelegate?) {
        // Returns without action unless fine or coarse location permission is granted; either one
        // is enough.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // Mapbox navigation routes
        if (getCurrentRoute() == null) return

        // Rerouting is turned off before the routes are set and the trip session starts.
        setRerouteEnabled(false)
        setRoute()

        mapboxNavigation?.startTripSession()
        // The delegate is stored before registerObservers, which hands it to each observer.
        this.delegate = delegate
        registerObservers()
    }

    fun stopNavigationCamera() {
        // Padding changes are ignored until initNavigationCamera follows the user again.
        isStopNavigationCamera = true
        // Moves the camera to idle, so it stops following.
        navigationCamera?.requestNavigationCameraToIdle()
    }

    fun initNavigationCamera(lat: Double, lng: Double, mapView: MapView, bottomPadding: Double) {
        if (lat == 0.0 || lng == 0.0) return

        if (viewportDataSource == null) {
            // Built from this MapView once; later calls reuse it until clearNavigationCamera.
            viewportDataSource = MapboxNavigationViewportDataSource(mapboxMap = mapView.mapboxMap)
        }

        // The flag is cleared first so the padding call below is not skipped.
        isStopNavigationCamera = false
        setCameraBottomPadding(bottomPadding)

        // The location is pushed before the camera is built, so the viewport already has a target
        // when following starts.
        setLocationInfo(lat, lng)

        if (navigationCamera == null) {
            navigationCamera = NavigationCamera(mapView.mapboxMap, mapView.camera, viewportDataSource!!)
        }

        navigationCamera?.requestNavigationCameraToFollowing()
    }

    fun stopNavigation() {
        delegate = null

        // Cleared so getRawUserLocation returns null after stopping.
        locationObserver.rawUserLocation = null

        // Nothing is stopped or unregistered if the instance is null or already destroyed; that
        // return leaves the whole function.
        mapboxNavigation?.let { mapboxNavigation ->
            if (mapboxNavigation.isDestroyed()) return

            mapboxNavigation.stopTripSession()
            unregisterObservers()
        }
    }

    fun clearNavigationCamera() {
        // Idles the camera before dropping both objects, so the next initNavigationCamera builds
        // them again.
        stopNavigationCamera()

        viewportDataSource = null
        navigationCamera = null
    }

    fun getUserLocation(): List<Double?>? {
        val location = locationObserver.userLocation ?: return null
        // Returned as [longitude, latitude, bearing], and bearing may be null.
        return listOf(location.longitude, location.latitude, location.bearing)
    }

    fun getRawUserLocation(): List<Double>? {
        val location = locationObserver.rawUserLocation ?: return null
        // Returned as [longitude, latitude].
        return listOf(location.longitude, location.latitude)
    }

    fun setRerouteEnabled(flag: Boolean) {
        mapboxNavigation?.setRerouteEnabled(flag)
    }

    fun setCameraBottomPadding(value: Double) {
        if (isStopNavigationCamera) return
        bottomPadding = value
        // Only the bottom inset is set: a value of 120.0 gives top 0, left 0, bottom 120, right 0.
        viewportDataSource?.followingPadding = EdgeInsets(0.0, 0.0, bottomPadding, 0.0)
        viewportDataSource?.options?.followingFrameOptions?.let {
            // Following frames never zoom out past 19.0.
            it.minZoom = 19.0
        }
        // The location observer gets the same padding and data source.
        viewportDataSource?.let { locationObserver.setCameraBottomPadding(bottomPadding, it) }
    }

    fun destroy() {
        // Only stops navigation; the camera objects stay until clearNavigationCamera.
        this.stopNavigation()
    }

    fun cancelRequest() {
        // Needs init to have run, since navigationRouter is lateinit.
        navigationRouter.cancelRouteRequest()
    }
}
