/*
 * Represents an end node of a SubPath, with its pixel position, coordinates, node type and
 * description. It also holds a venue and floor readable only through getters, and a transition
 * direction set after construction.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.PIAppLogger;

@Keep
public class SubPathNode {
    public int x;
    public int y;
    public double longitude;
    public double latitude;
    public NodeType type;
    public String description;
    /**
     * venueId and floorId have getters but no setters. Only the eight-argument constructor sets
     * them.
     */
    private int venueId;
    private int floorId;
    /**
     * This field stays null until setTransitionDirection is called.
     */
    private TransitionDirection transitionDirection;

    /**
     * Unlike the six-argument constructor, this one does not catch anything. A null or unknown
     * type makes fromTypeKey throw to the caller, and no object is created.
     */
    public SubPathNode(int x,int y,double longitude,double latitude,String type,String description,int venueId,int floorId){
        this.x = x;
        this.y = y;
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = NodeType.fromTypeKey(type);
        this.description = description;
        this.venueId = venueId;
        this.floorId = floorId;
    }

    /**
     * Catches a failed type lookup and logs it, leaving description null. venueId and floorId always
     * stay 0 on this path.
     */
    public SubPathNode(int x,int y,double longitude,double latitude,String type,String description){
        try{
            this.x = x;
            this.y = y;
            this.longitude = longitude;
            this.latitude = latitude;
            this.type = NodeType.fromTypeKey(type);
            this.description = description;

        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("SubPathNode","SubPathNode - Constructor : " + ex.getMessage());
        }
    }

    public TransitionDirection getTransitionDirection() {
        return transitionDirection;
    }

    public void setTransitionDirection(TransitionDirection transitionDirection) {
        this.transitionDirection = transitionDirection;
    }

    public int getVenueId() {
        return venueId;
    }

    public int getFloorId() {
        return floorId;
    }

    @Override
    public String toString() {
        return "SubPathNode{" +
                "x=" + x +
                ", y=" + y +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", type=" + type +
                ", description='" + description + '\'' +
                ", venueId=" + venueId +
                ", floorId=" + floorId +
                ", transitionDirection=" + transitionDirection +
                '}';
    }
}
