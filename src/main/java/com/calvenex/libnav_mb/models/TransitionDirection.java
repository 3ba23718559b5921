/*
 * Gives the direction of a node's transition. Node's eight-argument constructor starts it at None.
 */
package com.calvenex.libnav_mb.models;

import androidx.annotation.Keep;

@Keep
public enum TransitionDirection {

    None,
    UP,
    DOWN,
    TWOWAY

}
