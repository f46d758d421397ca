/*
 * Declares an activity type that adds no members to its base class.
 */
package com.taobao.trip.globalsearch.ui;

import com.taobao.trip.common.app.TripBaseActivity;

public class GlobalSearchMainActivity extends TripBaseActivity {
}
