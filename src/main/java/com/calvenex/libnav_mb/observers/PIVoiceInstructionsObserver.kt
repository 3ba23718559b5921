/*
 * Sends the announcement text of every voice instruction from MapboxNavigation to a
 * MapboxNavigationDelegate; no speech is played here. register stores the delegate before
 * subscribing, and unregister clears it, so an instruction arriving afterward is dropped by the
 * null-safe call.
 */
package com.calvenex.libnav_mb.observers

import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.calvenex.libnav_mb.MapboxNavigationDelegate

class PIVoiceInstructionsObserver : VoiceInstructionsObserver {
  private var delegate: MapboxNavigationDelegate? = null

  override fun onNewVoiceInstructions(voiceInstructions: VoiceInstructions) {
    delegate?.onNewVoiceInstruction(voiceInstructions.announcement())
  }

  /**
   * Register the observer to start receiving voice instructions.
   */
  fun register(navigation: MapboxNavigation?, delegate: MapboxNavigationDelegate?) {
    this.delegate = delegate
    navigation?.registerVoiceInstructionsObserver(this)
  }

  /**
   * Unregister the observer to stop receiving voice instructions.
   */
  fun unregister(navigation: MapboxNavigation?) {
    this.delegate = null
    navigation?.unregisterVoiceInstructionsObserver(this)
  }
}
