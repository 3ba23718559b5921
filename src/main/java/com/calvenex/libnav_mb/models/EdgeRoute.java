/*
 * Pairs a route segment's data with its two end nodes and builds the matching Edge from the node
 * positions, floors, venues, types and coordinates.
 */
package com.calvenex.libnav_mb.models;

import android.graphics.Point;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.PIAppLogger;

@Keep
public class EdgeRoute {
    public EdgeRouteData data;
    public Node firstNode;
    public Node secondNode;
    public Edge edge;

    public EdgeRoute(){}
    public EdgeRoute(EdgeRouteData data, Node firstNode, Node secondNode) {
        try{
            this.data = data;
            this.firstNode = firstNode;
            this.secondNode = secondNode;
            // Each enum is passed through its key and parsed back by Edge: EdgeType keys equal
            // their constant names, and fromTypeKey accepts NodeType keys. If data, either node or
            // a type is null, the exception is caught and logged, and edge stays null.
            edge = new Edge(data.id, data.venueID, data.floorID,
                    new Point(firstNode.x,firstNode.y) , new Point(secondNode.x,secondNode.y),
                    data.type.getTypeKey(),firstNode.floorID,secondNode.floorID,firstNode.venueID,secondNode.venueID,
                    data.campusID, data.outdoor,firstNode.type.getTypeKey(),firstNode.longitude,firstNode.latitude,
                    secondNode.type.getTypeKey(),secondNode.longitude,secondNode.latitude);
        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("EdgeRoute","NavigationEdge - Constructor : " + ex.getMessage());
        }

    }

    @Override
    public String toString() {
        return "EdgeRoute{" +
                "data=" + data +
                ", firstNode=" + firstNode +
                ", secondNode=" + secondNode +
                ", edge=" + edge +
                '}';
    }
}
