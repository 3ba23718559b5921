package unnamed

import androidx.annotation.Keep
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.route.NavigationRoute
import com.calvenex.libnav_mb.models.EdgeRoute
import com.calvenex.libnav_mb.models.EdgeRouteData
import com.calvenex.libnav_mb.models.Node
import com.calvenex.libnav_mb.models.NodeType
import com.calvenex.libnav_mb.models.SubPath
import com.calvenex.libnav_mb.models.SubPathNode
import kotlin.random.Random

@Keep
class MappingPenguinSubPathModel {

    /**
     * Function to create a SubPathNode from a Point object.
     *
     * @param point The Point object representing the location.
     * @return SubPathNode
     */
    private fun createSubPathNode(point: Point): SubPathNode {
        return SubPathNode(
            /* x = */ 0,
            /* y = */ 0,
            /* longitude = */ point.longitude(),
            /* latitude = */ point.latitude(),
            /* type = */ NodeType.outdooroff.name,
            /* description = */ "",
            /* venueId = */ -101,
            /* floorId = */ -101
        )
    }

    fun mapNavigationRouteToEdgeRoute(sourceRoute: List<NavigationRoute>): SubPath {
        // Only the first route is mapped; alternatives are ignored.
        val route = sourceRoute.firstOrNull() ?: throw IllegalArgumentException("Source route list is empty")
        val waypoints = route.waypoints ?: throw IllegalArgumentException("Waypoints not found in the route")

        val startPoint = waypoints.first().location() ?: throw IllegalArgumentException("Start point not found")
        val endPoint = waypoints.last().location() ?: throw IllegalArgumentException("End point not found")

        val startNode = createSubPathNode(startPoint)
        val endNode = createSubPathNode(endPoint)

        // Only the first leg's steps become edges; steps of any later legs are ignored.
        val steps = route.directionsRoute.legs()?.firstOrNull()?.steps()
        val edgeCount = steps?.size ?: 0
        val weight = route.directionsRoute.distance()
        val duration = route.directionsRoute.duration()

        val subPath = SubPath(
            /* index = */ 0,
            /* venueID = */ -101,
            /* floorId = */ -101,
            /* edgesCount = */ edgeCount,
            /* length = */ weight,
            /* firstNode = */ startNode,
            /* lastNode = */ endNode
        )
        subPath.duration = duration

        val edges = ArrayList<EdgeRoute>()
        steps?.forEach { step ->
            edges.addAll(createEdgeRoute(step))
        }
        subPath.withEdges(edges)
        // This replaces the step count set in the constructor with the edge count. For example, 3
        // steps of 4 points each give 3 at first and 12 here.
        subPath.withEdgesCount(edges.size)

        return subPath
    }

    private fun createEdgeRoute(step: LegStep): ArrayList<EdgeRoute> {
        // A step without geometry throws here, outside the try, so the whole mapping call fails.
        val geometry = step.geometry()!!
        // Precision 6 must match how the geometry was encoded; decoding at a different precision
        // scales every coordinate by a power of ten.
        val points = PolylineUtils.decode(geometry, 6)
        val edges = ArrayList<EdgeRoute>()
        // On the first failure, stop and keep the edges built so far
        try {
            points.forEachIndexed { index, point ->
                val nextPoint = points.getOrNull(index + 1) ?: point
                val startNode = createNode(point)
                val endNode = createNode(nextPoint)
                // Every edge of one step gets the same first banner text, or an empty string when
                // there is none.
                val instruction = step.bannerInstructions()?.firstOrNull()?.let { it.primary().text() ?: "" } ?: ""
                val edgeRouteData = EdgeRouteData(
                    /* id = */ generateUniqueId(),
                    /* campusID = */ -101,
                    /* venueID = */ -101,
                    /* floorID = */ -101,
                    /* type = */ "outdoor_offCampus",
                    /* outdoor = */ true,
                    /* updateStatus = */ 0,
                    /* directionInstruction = */ instruction,
                    /* directionType = */ step.mode().toString(),
                    /* lengthInPixels = */ 0.0,
                    /* lengthInMeters = */ step.distance(),
                    /* floorScaleFactor = */ 0.0,
                    /* edgeTransitionType = */ "outdoor_offCampus"
                )
                edges.add(EdgeRoute(edgeRouteData, startNode, endNode))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return edges
    }

    private fun createNode(point: Point): Node {
        return Node(
            /* venueID = */ -101,
            /* FloorID = */ -101,
            /* type = */ "outdoor_offCampus",
            /* x = */ 0,
            /* y = */ 0,
            /* longitude = */ point.longitude(),
            /* latitude = */ point.latitude(),
            /* description = */ ""
        )
    }

    /**
     * Function to generate an integer id from the current timestamp plus a random offset
     * @return Int
     */
    private fun generateUniqueId(): Int {
        val timestamp =
            System.currentTimeMillis() + Random.nextInt() // Current time in milliseconds plus a random value
        // This keeps only the low 32 bits, so the id can be negative.
        return timestamp.toInt() // Truncated to an Int id
    }
}
