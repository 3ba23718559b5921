package com.calvenex.libnav_mb;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives navigation updates. Parameters marked Nullable, such as bearing, stepDistanceRemaining,
 * both bitmaps and the voice text, can arrive as null.
 */
public interface MapboxNavigationDelegate {
    void onLocationChange(double lat, double lng, @Nullable Double bearing);

    void onRouteProgressChange(@Nullable Float stepDistanceRemaining, float distanceRemaining, double durationRemaining, double fractionTraveled);

    void onNewBannerInstructions(
            @NotNull String text,
            @Nullable Bitmap primary,
            @Nullable Bitmap secondary
    );

    void onNewVoiceInstruction(@Nullable String announcement);

    void onOffRouteStateChange(boolean offRoute);

    void onDestinationArrival();

}
