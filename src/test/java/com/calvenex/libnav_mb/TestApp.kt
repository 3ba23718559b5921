/*
 * Plays the app's side in the tests and in the example. It provides a LifecycleOwner whose state
 * is moved by hand, plus a delegate and a route callback. Both turn each call they get into one
 * line of text for a function the caller passes in, so tests can compare calls in order.
 */
package com.calvenex.libnav_mb

import android.graphics.Bitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calvenex.libnav_mb.models.SubPath

/** The app's part in the tests and the example: a LifecycleOwner moved by hand. */
class TestLifecycleOwner : LifecycleOwner {
    private val observers = mutableListOf<DefaultLifecycleObserver>()
    private var state = Lifecycle.State.CREATED

    override val lifecycle: Lifecycle = object : Lifecycle() {
        override val currentState get() = state
        // Only a DefaultLifecycleObserver can be added, since any other LifecycleObserver fails
        // the cast. No past events are replayed to a new observer.
        override fun addObserver(observer: LifecycleObserver) { observers += observer as DefaultLifecycleObserver }
        override fun removeObserver(observer: LifecycleObserver) { observers.remove(observer) }
    }

    fun resume() = moveTo(Lifecycle.State.RESUMED) { it.onResume(this) }
    /**
     * Each move fires only its named callback: pause goes to STARTED with onPause alone, and
     * destroy fires onDestroy alone, even from RESUMED.
     */
    fun pause() = moveTo(Lifecycle.State.STARTED) { it.onPause(this) }
    fun destroy() = moveTo(Lifecycle.State.DESTROYED) { it.onDestroy(this) }

    private fun moveTo(newState: Lifecycle.State, event: (DefaultLifecycleObserver) -> Unit) {
        state = newState
        // Iterates a copy so that an observer may remove itself while the event is being
        // delivered.
        observers.toList().forEach(event)
    }
}

/** The app's delegate: writes each update it gets, as one line, to [out]. */
class LineDelegate(private val out: (String) -> Unit) : MapboxNavigationDelegate {
    override fun onLocationChange(lat: Double, lng: Double, bearing: Double?) = out("location $lat $lng $bearing")
    override fun onRouteProgressChange(stepDistanceRemaining: Float?, distanceRemaining: Float, durationRemaining: Double, fractionTraveled: Double) =
        out("progress $stepDistanceRemaining $distanceRemaining $durationRemaining $fractionTraveled")
    override fun onNewBannerInstructions(text: String, primary: Bitmap?, secondary: Bitmap?) = out("banner $text")
    override fun onNewVoiceInstruction(announcement: String?) = out("voice $announcement")
    override fun onOffRouteStateChange(offRoute: Boolean) = out("offRoute $offRoute")
    override fun onDestinationArrival() = out("arrival")
}

/** The app's route callback: keeps what it was given and writes each call, as one line, to [out]. */
class LineCallback(private val out: (String) -> Unit) : PIMapboxNavigationCallBack {
    var subPaths: Map<String, SubPath>? = null
    var chosen: SubPath? = null

    /**
     * Each ready call replaces both kept values, while failure and cancel leave them as they were.
     */
    override fun onRouteReady(subpathList: Map<String, SubPath>, poiPath: SubPath?) {
        subPaths = subpathList
        chosen = poiPath
        out("ready ${subpathList.keys}")
    }

    override fun onFailure() = out("failure")
    override fun onCanceled() = out("canceled")
}
