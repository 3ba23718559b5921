/*
 * Reports how a route request ended. onRouteReady passes a non-null map of SubPath values keyed by
 * string and an optional POI path, while onFailure and onCanceled carry no data.
 */
package com.calvenex.libnav_mb;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.models.SubPath;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface PIMapboxNavigationCallBack {
    void onRouteReady(@NotNull Map<String, SubPath> subpathList, @Nullable SubPath poiPath);
    void onFailure();
    void onCanceled();
}
