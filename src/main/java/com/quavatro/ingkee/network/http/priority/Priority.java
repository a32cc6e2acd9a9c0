/*
 * Request priority levels, lowest to highest; ParamInfo starts at NORMAL.
 */
package com.quavatro.ingkee.network.http.priority;

public enum Priority {
    LOW,
    NORMAL,
    IMMEDIATE
}
