/*
 * Declares an activity with no members beyond those it inherits from TripBaseActivity.
 */
package com.taobao.trip.globalsearch.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class GlobalSearchCardListActivity extends TripBaseActivity {

}
