/*
 * Stand-in for the Mapbox Navigation SDK's MapboxNavigationApp: the process-wide owner of one
 * MapboxNavigation, made when a LifecycleOwner is attached and destroyed with that owner, and the
 * observers that are told when it is there.
 */
package com.mapbox.navigation.core.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.core.MapboxNavigation

interface MapboxNavigationObserver {
    fun onAttached(mapboxNavigation: MapboxNavigation)
    fun onDetached(mapboxNavigation: MapboxNavigation)
}

object MapboxNavigationApp {

    private var optionsProvider: (() -> NavigationOptions)? = null
    private var mapboxNavigation: MapboxNavigation? = null
    private val registeredObservers = mutableSetOf<MapboxNavigationObserver>()

    val observers: List<MapboxNavigationObserver> get() = registeredObservers.toList()

    fun isSetup() = optionsProvider != null

    fun setup(optionsProvider: () -> NavigationOptions) = apply {
        this.optionsProvider = optionsProvider
    }

    fun attach(lifecycleOwner: LifecycleOwner) = apply {
        val provider = checkNotNull(optionsProvider) { "MapboxNavigationApp.setup must run before attach" }
        val navigation = mapboxNavigation ?: MapboxNavigation(provider()).also { created ->
            mapboxNavigation = created
            registeredObservers.forEach { it.onAttached(created) }
        }
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Here the shared MapboxNavigation is destroyed when any one attached owner is
                // destroyed. The SDK keeps it while any attached owner is still alive and destroys
                // it only after all of them are destroyed.
                if (mapboxNavigation !== navigation) return
                registeredObservers.forEach { it.onDetached(navigation) }
                navigation.onDestroy()
                mapboxNavigation = null
            }
        })
    }

    fun current(): MapboxNavigation? = mapboxNavigation

    fun registerObserver(observer: MapboxNavigationObserver) = apply {
        if (registeredObservers.add(observer)) mapboxNavigation?.let(observer::onAttached)
    }

    fun unregisterObserver(observer: MapboxNavigationObserver) = apply {
        if (registeredObservers.remove(observer)) mapboxNavigation?.let(observer::onDetached)
    }
}
