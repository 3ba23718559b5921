/*
 * Stand-in for the Mapbox Navigation SDK's route progress, as the engine reports it along a route.
 */
package com.mapbox.navigation.base.trip.model

class RouteProgress(
    val distanceRemaining: Float,
    val durationRemaining: Double,
    val fractionTraveled: Float,
    val currentLegProgress: RouteLegProgress?,
)

class RouteLegProgress(val currentStepProgress: RouteStepProgress?)

class RouteStepProgress(val distanceRemaining: Float)
