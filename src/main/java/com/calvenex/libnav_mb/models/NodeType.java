package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

/**
 * outdooroff's key "outdoor_offCampus" is not a constant name, so valueOf(getTypeKey()) throws for
 * it. Every other key round-trips. fromTypeKey takes either the key or the constant name.
 */
@Keep
public enum NodeType {

    normal("normal"),
    campus("campus"),
    elevator("elevator"),
    escalator("escalator"),
    stairs("stairs"),
    ramp("ramp"),
    gate("gate"),
    outdooroff("outdoor_offCampus");

    private final String typeKey;

    NodeType(String type) {
        this.typeKey = type;
    }

    public String getTypeKey() {
        return typeKey;
    }

    /**
     * The type whose key is given, else valueOf(type), which throws for an unknown name or null.
     */
    public static NodeType fromTypeKey(String type) {
        for (NodeType nodeType : values()) {
            if (nodeType.typeKey.equals(type)) return nodeType;
        }
        return valueOf(type);
    }
}
