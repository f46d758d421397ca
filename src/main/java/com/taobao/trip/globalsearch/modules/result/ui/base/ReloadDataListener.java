/*
 * Callback telling a result page to reload when the nav or filter conditions change.
 */
package com.taobao.trip.globalsearch.modules.result.ui.base;

public interface ReloadDataListener {

	public void onNavChange(String nav);

	public void onConditionsChange(String conditions, boolean watchScrollTop);

}
