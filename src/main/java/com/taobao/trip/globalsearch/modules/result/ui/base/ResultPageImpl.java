/*
 * Contract a result page implements to take converted data, scroll to the top and reload from new
 * input parameters.
 */
package com.taobao.trip.globalsearch.modules.result.ui.base;

import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;

public interface ResultPageImpl {

	void setData(ResultDataConverter data);

	void scroll2Top();

	void refreshData(ResultInData searchData);

}
