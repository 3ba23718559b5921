/*
 * Lists how an edge moves between its ends. Each key equals its constant name, so valueOf accepts
 * a key directly.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

@Keep
public enum EdgeTransitionType {

    same("same"),
    floor("floor"),
    outdoor_offCampus("outdoor_offCampus"),
    venue("venue");

    private final String typeKey;

    EdgeTransitionType(String type) {
        this.typeKey = type;
    }

    public String getTypeKey() {
        return typeKey;
    }
}
