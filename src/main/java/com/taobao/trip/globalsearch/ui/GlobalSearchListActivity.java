/*
 * Defines an activity that adds no code to TripBaseActivity.
 */
package com.taobao.trip.globalsearch.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class GlobalSearchListActivity extends TripBaseActivity {

}
