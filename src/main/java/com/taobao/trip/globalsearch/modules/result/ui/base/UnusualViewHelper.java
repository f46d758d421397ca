/*
 * Lazily inflates and toggles two placeholder views in a host layout, one for network errors and
 * one for empty results, each from its own ViewStub. The first show call with a host inflates the
 * stub and caches the view. Later calls reuse it, so hide calls need no host. Hiding before
 * anything was inflated does nothing, and any exception is logged and swallowed.
 */
package com.taobao.trip.globalsearch.modules.result.ui.base;

import android.view.View;
import android.view.ViewStub;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;

public class UnusualViewHelper {
	private static final String TAG = UnusualViewHelper.class.getSimpleName();
	private View mViewNetError;
	private View mViewNoResult;

	public void showNetErrorView(View hostView) {
		showNetErrorView(hostView, null);
	}

	public void showNetErrorView(View hostView, View.OnClickListener listener) {
		changeNetErrorViewStatus(hostView, true, listener);
	}

	public void hideNetErrorView() {
		changeNetErrorViewStatus(null, false, null);
	}

	/**
	 * 网络异常视图的显示与隐藏
	 */
	private void changeNetErrorViewStatus(View hostView, boolean visible, View.OnClickListener listener) {
		try {
			if (mViewNetError == null) {

				// Nothing to hide yet, or no host to inflate from.
				if (!visible || hostView == null) {
					return;
				}
				ViewStub viewStub = (ViewStub) hostView.findViewById(R.id.search_trip_net_error);
				// If the host has no such stub, the call does nothing.
				if (viewStub == null) {
					return;
				}
				mViewNetError = viewStub.inflate();
			}

			if (mViewNetError != null) {

				// The refresh button is set on every call. Hide passes a null listener, so the
				// button goes GONE along with the view.
				View refreshBtn = mViewNetError.findViewById(R.id.trip_btn_refresh);
				if (refreshBtn != null) {
					if (listener != null) {
						refreshBtn.setVisibility(View.VISIBLE);
						refreshBtn.setOnClickListener(listener);
					} else {
						refreshBtn.setVisibility(View.GONE);
					}
				}

				mViewNetError.setVisibility(visible ? View.VISIBLE : View.GONE);

			}

		} catch (Throwable e) {
			TLog.w(TAG, e);
		}

	}

	public void showNoResultView(View hostView) {
		showNoResultView(hostView, null);
	}

	public void showNoResultView(View hostView, View.OnClickListener listener) {
		changeNoResultViewStatus(hostView, true, listener);
	}

	public void hideNoResultView() {
		changeNoResultViewStatus(null, false, null);
	}

	/**
	 * 无结果视图的显示与隐藏
	 */
	private void changeNoResultViewStatus(View hostView, boolean visible, View.OnClickListener listener) {
		try {

			// Unlike the network-error view, the button here is set up only at first inflation, so
			// listeners passed to later show calls are ignored.
			if (mViewNoResult == null) {

				if (!visible || hostView == null) {
					return;
				}
				ViewStub viewStub = (ViewStub) hostView.findViewById(R.id.search_trip_no_result);
				if (viewStub == null) {
					return;
				}
				mViewNoResult = viewStub.inflate();
				if (mViewNoResult != null) {
					View button = mViewNoResult.findViewById(R.id.trip_no_result_button);
					if (listener != null) {
						button.setVisibility(View.VISIBLE);
						button.setOnClickListener(listener);
					} else {
						button.setVisibility(View.GONE);
					}
				}
			}

			if (mViewNoResult != null) {
				// Reached on every call after inflation, for both show and hide.
				mViewNoResult.setVisibility(visible ? View.VISIBLE : View.GONE);
			}

		} catch (Throwable e) {
			TLog.w(TAG, e);
		}

	}
}
