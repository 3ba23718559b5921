package com.calvenex.libnav_mb;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives navigation updates. Parameters marked Nullable, such as altitude, distanceRemaining,
 * both bitmaps and the voice text, can arrive as null.
 */
public interface MapboxNavigationDelegate {
    void onLocationChange(double lat, double lng, @Nullable Double altitude);

    void onRouteProgressChange(@Nullable Float distanceRemaining, float duration, double fractionTraveled, double v);

    void onNewBannerInstructions(
            @NotNull String text,
            @Nullable Bitmap primary,
            @Nullable Bitmap secondary
    );

    void onNewVoiceInstruction(@Nullable String s);

    void onOffRouteStateChange(boolean offRoute);

    void onDestinationArrival();

}
