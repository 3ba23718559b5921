/*
 * Carries one route segment's metadata as supplied: its IDs, edge type, outdoor flag, direction
 * text, pixel and metre lengths, floor scale factor and transition type. Type names are parsed
 * into enums with valueOf.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.PIAppLogger;

@Keep
public class EdgeRouteData{
    public int id;
    public int campusID;
    public int venueID;
    public int floorID;
    /**
     * Parsed with valueOf, not by key. This works because every EdgeType key equals its constant
     * name.
     */
    public EdgeType type;
    public boolean  outdoor;
    public int  updateStatus;
    public String directionInstruction;
    public String  directionType;
    public double lengthInPixels;
    public double  lengthInMeters;
    /**
     * The three length values are stored as given, and nothing in this class checks them against
     * each other.
     */
    public double floorScaleFactor;
    public EdgeTransitionType transitionType;

    public EdgeRouteData(int id,int campusID,int venueID,int floorID,String type,boolean outdoor,
                         int updateStatus,String directionInstruction,String directionType,
                         double lengthInPixels,double lengthInMeters,double floorScaleFactor,
                         String edgeTransitionType){

        // Fields are assigned in order. If EdgeType.valueOf fails on an unknown or null name, it
        // is caught and logged, and outdoor, the instruction strings, all lengths and the
        // transition type keep their defaults.
        try{
            this.id = id;
            this.campusID = campusID;
            this.venueID = venueID;
            this.floorID = floorID;
            this.type = EdgeType.valueOf(type);
            this.outdoor = outdoor;
            this.updateStatus = updateStatus;
            this.directionInstruction = directionInstruction;
            this.directionType = directionType;
            this.lengthInPixels = lengthInPixels;
            this.lengthInMeters = lengthInMeters;
            this.floorScaleFactor = floorScaleFactor;
            // This is the last assignment. If only the transition name is unknown or null, every
            // other field is already set and just transitionType stays null. A key such as
            // "outdoor_offCampus" parses because each EdgeTransitionType key matches its constant
            // name.
            this.transitionType = EdgeTransitionType.valueOf(edgeTransitionType);
        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("EdgeRouteData","NavigationEdgeData - Constructor : " + ex.getMessage());
        }
    }

    @Override
    public String toString() {
        return "EdgeRouteData{" +
                "id=" + id +
                ", campusID=" + campusID +
                ", venueID=" + venueID +
                ", floorID=" + floorID +
                ", type=" + type +
                ", outdoor=" + outdoor +
                ", updateStatus=" + updateStatus +
                ", directionInstruction='" + directionInstruction + '\'' +
                ", directionType='" + directionType + '\'' +
                ", lengthInPixels=" + lengthInPixels +
                ", lengthInMeters=" + lengthInMeters +
                ", floorScaleFactor=" + floorScaleFactor +
                ", transitionType=" + transitionType +
                '}';
    }
}
