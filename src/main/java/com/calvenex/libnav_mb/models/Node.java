package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.PIAppLogger;

/**
 * Graph endpoint with map x/y and latitude/longitude. The two constructors leave different
 * defaults.
 */
@Keep
public class Node {
    public int edgeId;
    public int venueID;
    public int floorID;
    public NodeType type;
    public int x;
    public int y;
    public double longitude;
    public double latitude;
    public String description;
    public TransitionDirection transitionDirection;

    /**
     * edgeId stays 0 and transitionDirection starts at None. The type is a key or constant name; if
     * it is neither, the exception is logged and the fields after it keep their defaults.
     */
    public Node(int venueID,int FloorID,String type,int x ,int y,double longitude,double latitude,String description){
        try {
            this.venueID = venueID;
            this.floorID = FloorID;
            this.type = NodeType.fromTypeKey(type);
            this.x = x;
            this.y = y;
            this.longitude = longitude;
            this.latitude = latitude;
            this.description = description;
            this.transitionDirection = TransitionDirection.None;
        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("Node","NavigationEdgeNode - Constructor : " + ex.getMessage());
        }
    }

    /**
     * Sets edgeId but leaves transitionDirection null. The type is a key or constant name; if it is
     * neither, the exception is logged and x, y, the coordinates and description keep their
     * defaults.
     */
    public Node(int edgeId,int venueID,int FloorID,String type,int x ,int y,double longitude,double latitude,String description){
        try{
            this.edgeId=edgeId;
            this.venueID = venueID;
            this.floorID = FloorID;
            this.type = NodeType.fromTypeKey(type);
            this.x = x;
            this.y = y;
            this.longitude = longitude;
            this.latitude = latitude;
            this.description = description;
        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("Node","NavigationEdgeNode - Constructor : " + ex.getMessage());
        }
    }

    @Override
    public String toString() {
        return "Node{" +
                "edgeId=" + edgeId +
                ", venueID=" + venueID +
                ", floorID=" + floorID +
                ", type=" + type +
                ", x=" + x +
                ", y=" + y +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", description='" + description + '\'' +
                ", transitionDirection=" + transitionDirection +
                '}';
    }
}
