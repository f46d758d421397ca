/*
 * Names one result tab by its nav id and the title shown on it.
 */
package com.taobao.trip.globalsearch.modules.result.data.local;

public class ResultTabData {
    public String nav; // 所在Tab的id
    public String name; // 所在Tab的名称
}
