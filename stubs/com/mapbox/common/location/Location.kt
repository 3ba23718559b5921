/*
 * Stand-in for the Mapbox Common SDK's Location: one fix as a location device reports it.
 */
package com.mapbox.common.location

/**
 * Keeps position, bearing and timestamp only; the SDK's Location adds altitude, speed and
 * accuracy.
 */
class Location private constructor(
    val latitude: Double,
    val longitude: Double,
    val bearing: Double?,
    val timestamp: Long,
) {
    class Builder {
        private var latitude = 0.0
        private var longitude = 0.0
        private var bearing: Double? = null
        private var timestamp = 0L

        fun latitude(latitude: Double) = apply { this.latitude = latitude }
        fun longitude(longitude: Double) = apply { this.longitude = longitude }
        fun bearing(bearing: Double?) = apply { this.bearing = bearing }
        fun timestamp(timestamp: Long) = apply { this.timestamp = timestamp }
        fun build() = Location(latitude, longitude, bearing, timestamp)
    }
}
