/*
 * Forwards off-route state changes from a navigation session to a delegate: register stores the
 * delegate and subscribes, and unregister clears it and unsubscribes.
 */
package com.calvenex.libnav_mb.observers;

import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.core.trip.session.OffRouteObserver;
import com.calvenex.libnav_mb.MapboxNavigationDelegate;

import org.jetbrains.annotations.Nullable;

public final class PIOffRouteObserver implements OffRouteObserver {
   private @Nullable MapboxNavigationDelegate delegate;

   public void onOffRouteStateChanged(boolean offRoute) {
      // The local copy keeps the null check and the call on the same delegate even if the field
      // changes in between.
      MapboxNavigationDelegate currentDelegate = this.delegate;
      if (currentDelegate != null) {
         currentDelegate.onOffRouteStateChange(offRoute);
      }

   }

   public final void register(@Nullable MapboxNavigation navigation, @Nullable MapboxNavigationDelegate delegate) {
      this.delegate = delegate;
      if (navigation != null) {
         navigation.registerOffRouteObserver(this);
      }

   }

   public final void unregister(@Nullable MapboxNavigation navigation) {
      // Clearing the delegate first drops any callback arriving afterwards.
      this.delegate = null;
      if (navigation != null) {
         navigation.unregisterOffRouteObserver(this);
      }

   }
}
