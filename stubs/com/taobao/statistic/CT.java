/**
 * Stand-in for the tracking SDK's CT: the kind of control a click event was made on (written from
 * this module's calls).
 */
package com.taobao.statistic;

public enum CT {
    Button
}
