/*
 * Checks the route models under Robolectric, which provides android.graphics.Point and the log
 * shadow. It covers an Edge's orientation, bounds and length from its two integer points, and an
 * EdgeRoute building its Edge from EdgeRouteData and two Nodes. It also covers type names that
 * match no constant, SubPath.withEdges given its own list, and the mapper turning the first
 * NavigationRoute into a SubPath.
 */
package com.calvenex.libnav_mb.models

import android.graphics.Point
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.DirectionsWaypoint
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.api.directions.v5.models.RouteLeg
import com.mapbox.api.directions.v5.models.StepManeuver
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.route.NavigationRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.MappingPenguinSubPathModel
import com.mapbox.geojson.Point as GeoPoint

@RunWith(RobolectricTestRunner::class)
class ModelsTest {

    /**
     * Only the two points and the first node's type vary; every other argument is fixed.
     */
    private fun edge(x1: Int, y1: Int, x2: Int, y2: Int, p1Type: String = "normal") = Edge(
        1, 2, 3, Point(x1, y1), Point(x2, y2), "normal", 3, 3, 2, 2, 9, false, p1Type, 10.0, 20.0, "normal", 11.0, 21.0,
    )

    @Test
    fun edgeOrientationFollowsItsDirection() {
        val diagonal = edge(0, 0, 10, 10)
        // (0,0) to (10,10) gives 45 and its reverse 225, and (0,0) to (0,-10) gives -90 and 90, so
        // the reverse is always the orientation plus 180.
        assertEquals(45.0, diagonal.Orientation, 1e-9)
        assertEquals(225.0, diagonal.ReverseOrientation, 1e-9)
        val falling = edge(0, 0, 0, -10)
        assertEquals(-90.0, falling.Orientation, 1e-9)
        assertEquals(90.0, falling.ReverseOrientation, 1e-9)
        // A zero-length edge has no direction and gives NaN rather than 0.
        assertTrue(edge(5, 5, 5, 5).Orientation.isNaN())
    }

    @Test
    fun edgeBoundsAndLength() {
        val edge = edge(3, 8, 6, 4)
        // (3,8) to (6,4) gives dx 3 and dy -4, a 3-4-5 triangle, hence length 5.
        assertEquals(listOf(3, 6, 4, 8), listOf(edge.minX, edge.maxX, edge.minY, edge.maxY))
        assertEquals(listOf(3, -4), listOf(edge.dx, edge.dy))
        assertEquals(5.0, edge.length, 1e-9)
    }

    @Test
    fun edgeRouteBuildsItsEdgeFromDataAndTwoNodes() {
        val data = EdgeRouteData(7, 9, 1, 2, "stairs", true, 0, "Up", "walk", 10.0, 5.0, 1.0, "floor")
        val route = EdgeRoute(data, Node(1, 2, "elevator", 0, 0, 10.0, 20.0, "a"), Node(1, 4, "normal", 0, 10, 11.0, 21.0, "b"))
        val edge = route.edge
        assertEquals(EdgeTransitionType.floor, data.transitionType)
        assertEquals(listOf(NodeType.elevator, NodeType.normal), listOf(edge.p1Type, edge.p2Type))
        // Ids come from the data and floors from the two nodes (2 and 4); node points (0,0) and
        // (0,10) give orientation 90.
        assertEquals(listOf(7, 1, 2, 9), listOf(edge.id, edge.venueId, edge.floorId, edge.campusId))
        assertEquals(EdgeType.stairs, edge.type)
        assertEquals(listOf(2, 4), listOf(edge.p1FloorID, edge.p2FloorID))
        assertEquals(listOf(10.0, 20.0, 11.0, 21.0), listOf(edge.p1Longitude, edge.p1Latitude, edge.p2Longitude, edge.p2Latitude))
        assertTrue(edge.outdoor)
        assertEquals(90.0, edge.Orientation, 1e-9)
    }

    @Test
    fun badTypeNameIsLoggedAndLeavesTheDefaults() {
        val data = EdgeRouteData(7, 9, 1, 2, "Stairs", true, 0, "Up", "walk", 10.0, 5.0, 1.0, "same")
        // Type names match case-sensitively, so "Stairs" fails. The type stays null, and outdoor,
        // the direction instruction and the length keep their defaults too.
        assertNull(data.type)
        assertFalse(data.outdoor)
        assertNull(data.directionInstruction)
        assertEquals(0.0, data.lengthInMeters, 0.0)

        val edge = edge(0, 0, 10, 10, p1Type = "outdoor")
        assertNull(edge.p1Type)
        assertEquals(0.0, edge.p1Longitude, 0.0)
        // An unknown node type leaves p1Type null and the coordinates and orientation at 0, where
        // a valid name gives 45.
        assertEquals(0.0, edge.Orientation, 0.0)

        // Each failed parse writes exactly one log line under its class's tag.
        assertEquals(1, ShadowLog.getLogsForTag("EdgeRouteData").size)
        assertEquals(1, ShadowLog.getLogsForTag("Edge").size)

        val outdoorNode = Node(4, 1, 2, NodeType.outdooroff.typeKey, 3, 5, 10.0, 20.0, "gate")
        assertEquals(NodeType.outdooroff, outdoorNode.type)
        assertEquals(listOf(10.0, 20.0), listOf(outdoorNode.longitude, outdoorNode.latitude))
    }

    @Test
    fun withEdgesGivenItsOwnListKeepsIt() {
        val subPath = SubPath(0, 0, 0, 0, 0.0, null, null).withEdges(arrayListOf(EdgeRoute(), EdgeRoute()))
        // Passing back subPath.edges returns the same object, not a copy.
        assertSame(subPath, subPath.withEdges(subPath.edges))
        assertEquals(2, subPath.edges.size)
    }

    @Test
    fun mapperTurnsTheFirstRouteIntoASubPath() {
        val points = listOf(
            GeoPoint.fromLngLat(13.40, 52.52), GeoPoint.fromLngLat(13.41, 52.521),
            GeoPoint.fromLngLat(13.42, 52.523), GeoPoint.fromLngLat(13.43, 52.53),
        )
        // Each step is 100 m and 10 s, and its geometry is a polyline at precision 6, which
        // matches the 1e-6 tolerance below.
        fun step(vararg stepPoints: GeoPoint) = LegStep.builder().distance(100.0).duration(10.0).weight(10.0).mode("walking")
            .maneuver(StepManeuver.builder().rawLocation(doubleArrayOf(0.0, 0.0)).build())
            .geometry(PolylineUtils.encode(stepPoints.toList(), 6)).build()
        val directionsRoute = DirectionsRoute.builder().distance(1234.5).duration(321.0)
            .legs(listOf(RouteLeg.builder().steps(listOf(step(points[0], points[1]), step(points[1], points[2], points[3]))).build()))
            .build()
        val waypoints = listOf(points.first(), points.last()).map {
            DirectionsWaypoint.builder().name("").rawLocation(doubleArrayOf(it.longitude(), it.latitude())).build()
        }
        val mapper = MappingPenguinSubPathModel()

        val subPath = mapper.mapNavigationRouteToEdgeRoute(listOf(NavigationRoute(directionsRoute, waypoints)))

        assertEquals(5, subPath.edges.size)
        assertEquals(5, subPath.edgesCount)
        // Length and duration come from the route (1234.5 m, 321 s), not from the steps, which add
        // up to only 200 m and 20 s.
        assertEquals(1234.5, subPath.length, 0.0)
        assertEquals(321.0, subPath.duration, 0.0)
        val firstNodes = subPath.edges.map { it.firstNode.longitude }
        // One edge starts at each point of each step, so the shared point 13.41 starts two edges:
        // 2 + 3 = 5.
        listOf(13.40, 13.41, 13.41, 13.42, 13.43).zip(firstNodes).forEach { (expected, actual) -> assertEquals(expected, actual, 1e-6) }
        // The first edge ends at the next point, which is marked outdooroff.
        assertEquals(NodeType.outdooroff, subPath.edges[0].edge.p2Type)
        assertEquals(13.41, subPath.edges[0].edge.p2Longitude, 1e-6)
        assertEquals(listOf(13.40, 52.52), listOf(subPath.firstNode.longitude, subPath.firstNode.latitude))
        assertEquals(listOf(13.43, 52.53), listOf(subPath.lastNode.longitude, subPath.lastNode.latitude))

        // An empty list, or a route without waypoints, is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { mapper.mapNavigationRouteToEdgeRoute(emptyList()) }
        assertThrows(IllegalArgumentException::class.java) {
            mapper.mapNavigationRouteToEdgeRoute(listOf(NavigationRoute(directionsRoute, null)))
        }
    }
}
