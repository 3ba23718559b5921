/*
 * Holds one graph edge between pixel points p1 and p2, along with the IDs, types, floor and venue
 * of each end, their geographic coordinates, a weight, map-matching distances and orientation
 * angles. The full constructor fills these fields and then derives Orientation and
 * ReverseOrientation from p1 and p2, so the points must be set first. The geometry helpers read p1
 * and p2 directly. Failures in the constructor and in the orientation math are logged rather than
 * thrown, which leaves later fields at their defaults.
 */
package com.calvenex.libnav_mb.models;

import android.graphics.Point;

import androidx.annotation.Keep;

import com.calvenex.libnav_mb.PIAppLogger;

@Keep
public class Edge {
    public int id = 0;
    public int venueId = 0;
    public int campusId = 0;
    public int floorId = 0;
    public int updateStatus;

    public EdgeType type;
    // Geometry
    public int p1VenueID = 0;
    public int p1FloorID = 0;
    public int x1;
    public int y1;
    public int p2VenueID = 0;
    public int p2FloorID = 0;
    public int x2;
    public int y2;
    public NodeType p1Type;
    public NodeType p2Type;
    public EdgeTransitionType transitionType;
    public double p1Longitude;
    public double p2Longitude;
    public double p1Latitude;
    public double p2Latitude;
    public double weight = 100;

    public Point p1;
    public Point p2;
    public static String s = "";
    public boolean outdoor = false;

    // Matching
    public double MapMatchingWithInEdge = Float.MAX_VALUE;
    public double MapMatchingDistance = Float.MAX_VALUE;
    public double EPAvgDist = Float.MAX_VALUE;

    //Orientation Values
    public double Orientation;
    public double ReverseOrientation;

    public Edge() {
    }


    /**
     * The type strings go through EdgeType.valueOf and NodeType.fromTypeKey. A null or unknown
     * string throws, and the exception is caught and logged, so every field assigned after the
     * failing line keeps its default and CalculateOrientation never runs. x1, y1, x2 and y2 are
     * not set here, because p1 and p2 carry the pixel positions.
     */
    public Edge(int id, int venueId, int floorId, Point p1, Point p2, String type, int p1FloorID, int p2FloorID,
                int p1VenueId, int p2VenueId, int campusID, boolean outdoor, String p1Type, double p1Longitude, double p1Latitude,
                String p2Type, double p2Longitude, double p2Latitude) {
        try {
            this.id = id;
            this.venueId = venueId;
            this.floorId = floorId;
            this.p1 = p1;
            this.p2 = p2;
            this.type = EdgeType.valueOf(type);
            this.p1FloorID = p1FloorID;
            this.p2FloorID = p2FloorID;
            this.p1VenueID = p1VenueId;
            this.p2VenueID = p2VenueId;
            this.campusId = campusID;
            this.outdoor = outdoor;
            this.p1Type = NodeType.fromTypeKey(p1Type);
            this.p1Longitude = p1Longitude;
            this.p1Latitude = p1Latitude;
            this.p2Type = NodeType.fromTypeKey(p2Type);
            this.p2Longitude = p2Longitude;
            this.p2Latitude = p2Latitude;

            this.weight = 100;
            // This call runs last because it reads p1 and p2. A null point throws inside it and is
            // logged there.
            CalculateOrientation();
        } catch (Exception ex) {
            PIAppLogger.INSTANCE.d("Edge", "Edge - Constructor : " + ex.getMessage());
        }
    }


    /**
     * The min and max getters and getDx and getDy read p1 and p2 directly and throw
     * NullPointerException if either point is null. Only getMinY catches that exception, logging
     * it and returning 0.
     */
    public int getMaxX() {
        return Math.max(this.p1.x, this.p2.x);
    }


    public int getMaxY() {
        return Math.max(this.p1.y, this.p2.y);
    }


    public int getMinX() {
        return Math.min(this.p1.x, this.p2.x);
    }


    public int getMinY() {
        int result = 0;
        try {
            result = Math.min(this.p1.y, this.p2.y);
        } catch (Exception ex) {
            PIAppLogger.INSTANCE.d("Edge", "607" + ex.toString());
        }
        return result;
    }

    /**
     * Returns the Euclidean distance between the pixel points. For example, p1 (0,0) and p2 (3,4)
     * give sqrt(9+16) = 5.
     */
    public double getLength() {
        return Math.sqrt((this.p2.x - this.p1.x) * (this.p2.x - this.p1.x) + (this.p2.y - this.p1.y) * (this.p2.y - this.p1.y));
    }


    public int getDx() {
        return this.p2.x - this.p1.x;
    }

    public int getDy() {
        return this.p2.y - this.p1.y;
    }

    /**
     * acos(dx/length) gives 0 to 180 degrees, and the sign flips when p2.y is below p1.y, so the
     * result spans -180 to 180. Example: p1 (0,0) and p2 (0,-10) give acos(0) = 90, and since p2.y
     * < p1.y, Orientation is -90 and ReverseOrientation is 90. A zero-length edge gives 0/0.0 =
     * NaN, which does not throw, so both angles become NaN.
     */
    public void CalculateOrientation() {
        try {
            this.Orientation = Math.acos(getDx() / getLength()) * (180.0 / Math.PI);
            if (this.p2.y < this.p1.y)
                this.Orientation *= -1;

            this.ReverseOrientation = this.Orientation + 180;
            if (this.ReverseOrientation > 360)
                this.ReverseOrientation -= 360;

        } catch (Exception ex) {
            PIAppLogger.INSTANCE.d("Edge", "Edge - CalculateOrientation : " + ex.getMessage());
        }
    }

    @Override
    public String toString() {
        return "Edge{" +
                "id=" + id +
                ", campusId=" + campusId +
                ", venueId=" + venueId +
                ", floorId=" + floorId +
                ", updateStatus=" + updateStatus +
                ", type=" + type +
                ", p1VenueID=" + p1VenueID +
                ", p1FloorID=" + p1FloorID +
                ", x1=" + x1 +
                ", y1=" + y1 +
                ", p2VenueID=" + p2VenueID +
                ", p2FloorID=" + p2FloorID +
                ", x2=" + x2 +
                ", y2=" + y2 +
                ", p1Type=" + p1Type +
                ", p2Type=" + p2Type +
                ", transitionType=" + transitionType +
                ", p1Longitude=" + p1Longitude +
                ", p2Longitude=" + p2Longitude +
                ", p1Latitude=" + p1Latitude +
                ", p2Latitude=" + p2Latitude +
                ", weight=" + weight +
                ", p1=" + p1 +
                ", p2=" + p2 +
                ", outdoor=" + outdoor +
                ", MapMatchingWithInEdge=" + MapMatchingWithInEdge +
                ", MapMatchingDistance=" + MapMatchingDistance +
                ", EPAvgDist=" + EPAvgDist +
                ", Orientation=" + Orientation +
                ", ReverseOrientation=" + ReverseOrientation +
                '}';
    }
}
