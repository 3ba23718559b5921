/*
 * Passes the primary text of each new banner instruction from MapboxNavigation to a
 * MapboxNavigationDelegate. register and unregister set or clear the delegate alongside the
 * subscription, and a null delegate turns each update into a no-op.
 */
package com.calvenex.libnav_mb.observers

import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.calvenex.libnav_mb.MapboxNavigationDelegate

class PIBannerInstructionsObserver : BannerInstructionsObserver {
  private var delegate: MapboxNavigationDelegate? = null

  override fun onNewBannerInstructions(bannerInstructions: BannerInstructions) {
    // The primary banner is used without a null check, while secondary() below is reached through
    // safe calls because it may be absent.
    val primaryTurnMessage = bannerInstructions.primary().text()
    bannerInstructions.primary().components()
      ?.firstOrNull { it.type() == "icon" }
      ?.imageUrl()

    // Both icon lookups return the first component of type "icon" and yield null when there is
    // none.
    bannerInstructions.secondary()?.components()
      ?.firstOrNull { it.type() == "icon" }
      ?.imageUrl()

    // Turn icons are looked up but not forwarded to the delegate
    delegate?.onNewBannerInstructions(primaryTurnMessage, null, null)
  }

  fun register(navigation: MapboxNavigation?, delegate: MapboxNavigationDelegate?) {
    this.delegate = delegate
    navigation?.registerBannerInstructionsObserver(this)
  }

  fun unregister(navigation: MapboxNavigation?) {
    this.delegate = null
    navigation?.unregisterBannerInstructionsObserver(this)
  }
}
