/*
 * Lists the kinds of edge. Every key matches its constant name, so valueOf(getTypeKey()) returns
 * the same constant, which the Edge construction in EdgeRoute depends on.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

@Keep
public enum EdgeType {

    normal("normal"),
    elevator("elevator"),
    escalator("escalator"),
    stairs("stairs"),
    ramp("ramp"),
    outdoor_offCampus("outdoor_offCampus"),
    gate("gate");

    private final String typeKey;

    EdgeType(String type) {
        this.typeKey = type;
    }

    public String getTypeKey() {
        return typeKey;
    }
}
