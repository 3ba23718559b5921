/*
 * Describes one leg of a route: its index, venue and floor, edge count, length, duration, end
 * nodes and the EdgeRoute list. Fields carry Gson names for serialization. After construction the
 * with-methods set fields on this same instance and return it, so they can be chained. edgesCount
 * is stored separately and is not derived from the edges list.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.calvenex.libnav_mb.PIAppLogger;

import java.util.ArrayList;

@Keep
public class SubPath {
    @SerializedName("index")
    public int index;
    @SerializedName("venueID")
    public int venueID;
    @SerializedName("floorID")
    public int floorID;
    @SerializedName("edgesCount")
    public int edgesCount;
    @SerializedName("length")
    public double length;
    /**
     * duration is not set by the constructor, so it stays 0 until setDuration is called.
     */
    @SerializedName("duration")
    public double duration;
    @SerializedName("firstNode")
    public SubPathNode firstNode;
    @SerializedName("lastNode")
    public SubPathNode lastNode;
    /**
     * The list is created with the object and never replaced. withEdges changes its contents in
     * place, so outside references to this list see the change.
     */
    @SerializedName("edges")
    public ArrayList<EdgeRoute> edges = new ArrayList<>();
    public SubPath(int index, int venueID, int floorId, int edgesCount, double length, SubPathNode firstNode, SubPathNode lastNode){
        try {
            this.index = index;
            this.venueID = venueID;
            this.floorID = floorId;
            this.edgesCount = edgesCount;
            this.length = length;
            this.firstNode = firstNode;
            this.lastNode = lastNode;
        }catch (Exception ex){
            PIAppLogger.INSTANCE.d("SubPath","SubPath - Constructor : " + ex.getMessage());
        }

    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Each with-method mutates this object and returns it rather than a copy.
     */
    public SubPath withIndex(int index){
        this.index = index;
        return this;
    }
    public SubPath withVenueID(int venueID){
        this.venueID = venueID;
        return this;
    }
    public SubPath withFloorID(int floorID){
        this.floorID = floorID;
        return this;
    }
    public SubPath withEdgesCount(int edgesCount){
        this.edgesCount = edgesCount;
        return this;
    }
    public SubPath withLength(double length){
        this.length = length;
        return this;
    }
    public SubPath withFirstNode(SubPathNode node){
        this.firstNode = node;
        return this;
    }

    public SubPath withLastNode(SubPathNode node){
        this.lastNode = node;
        return this;
    }

    /**
     * Replaces the contents of this object's own list. Passing that same list keeps its contents.
     */
    public SubPath withEdges(ArrayList<EdgeRoute> edgeRoutes){
        // Copying first matters when the argument is this object's own list, because clearing it
        // before copying would leave nothing to add back. A null argument throws here, before
        // edges is cleared, so the current contents survive.
        ArrayList<EdgeRoute> given = new ArrayList<>(edgeRoutes);
        edges.clear();
        edges.addAll(given);
        return this;
    }

    @Override
    public String toString() {
        return "SubPath{" +
                "index=" + index +
                ", venueID=" + venueID +
                ", floorID=" + floorID +
                ", edgesCount=" + edgesCount +
                ", length=" + length +
                ", duration=" + duration +
                ", firstNode=" + firstNode +
                ", lastNode=" + lastNode +
                ", edges=" + edges +
                '}';
    }
}
