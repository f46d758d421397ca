/*
 * Fills the search home page's banner and search bar. initSearch first shows a search bar model
 * cached as JSON in the local database, then requests both entries from a content service. The
 * response string goes through SearchHomeParser, each non-null model is rendered, and a new search
 * bar model replaces the cached one. The banner is not cached, so it appears only after the
 * request returns.
 */
package com.taobao.trip.globalsearch.presentation.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.globalsearch.presentation.SearchHomeView;
import com.taobao.trip.globalsearch.presentation.model.BannerModel;
import com.taobao.trip.globalsearch.presentation.model.SearchbarModel;
import com.taobao.trip.globalsearch.presentation.parser.SearchHomeParser;

import java.util.Map;

public class SearchHomePresenter {
	private SearchHomeView searchHomeView;

	private DBManager dbService = null;

	final private static String SERVICE_NAME = "tmsService";
	final private static String MEHOD_NAME = "getTmsContent";

	/**
	 * Request parameter whose value is the array of both entry names; these names are also the
	 * keys SearchHomeParser reads.
	 */
	final private static String TMS_KEY = "bn";
	final private static String TMS_VALUE_BANNER = "global_search_banner";
	final private static String TMS_VALUE_BAR = "global_search_bar";

	final private static String TAG = "SearchHomePresenter";

	/**
	 * Same string as TMS_VALUE_BAR, used here as the database key for the cached search bar.
	 */
	final private static String SEARCHBAR_KEY = "global_search_bar";

	public void setView(SearchHomeView mView) {
		searchHomeView = mView;
	}

	public SearchHomePresenter() {
		this.dbService = DBManager.getInstance();
	}

	public void initSearch() {
		//先获取缓存
		getHomeSearchbarCache();
		//然后后台请求
		requestHomeSearchData();
	}

	/**
	 * 获取缓存
	 */
	private void getHomeSearchbarCache() {
		// Read directly from the database; an empty or missing value renders nothing, and a parse
		// failure is only logged.
		String content = dbService.getValueFromKey(SEARCHBAR_KEY);
		if (!TextUtils.isEmpty(content)) {
			try {
				SearchbarModel searchbarModel = JSON.parseObject(content,
						SearchbarModel.class);
				if (searchbarModel != null) {
					renderSearchBar(searchbarModel);
				}
			} catch (Exception e) {
				TLog.w(TAG, e);
			}

		}
	}

	/**
	 * 设置缓存
	 */
	private void setHomeSearchbarCache(SearchbarModel sb) {
		String searchbarStr = JSON.toJSONString(sb);
		dbService.setKeyValue(SEARCHBAR_KEY, searchbarStr);
	}

	private void requestHomeSearchData() {
		FusionMessage message = new FusionMessage(SERVICE_NAME, MEHOD_NAME);
		message.setParam(TMS_KEY, new String[] { TMS_VALUE_BANNER, TMS_VALUE_BAR });
		message.setFusionCallBack(new FusionCallBack() {
			// Holds the presenter only until the first onFinish sets it to null, after which a
			// repeated onFinish skips all rendering and caching.
			SearchHomePresenter presenter = SearchHomePresenter.this;
			@Override
			public void onFinish(FusionMessage message) {
				Object object = message.getResponseData();
				TLog.d(TAG, "banner>>>" + object);
				if (object != null && presenter != null) {
					// The response is cast to String; keys absent from the parsed map give null
					// models, which the render methods ignore.
					Map<String, Object> datas = SearchHomeParser.parser((String) object);
					//渲染banner
					BannerModel bannerModel = (BannerModel) datas.get(SearchHomeParser.GLOBAL_SEARCH_BANNER);
					TLog.d(TAG, "bannerModel>>>" + bannerModel);
					presenter.renderSearchBanner(bannerModel);
					//渲染searchBar
					SearchbarModel searchbarModel = (SearchbarModel) datas.get(SearchHomeParser.GLOBAL_SEARCH_BAR);
					TLog.d(TAG, "searchbarModel>>>" + searchbarModel);
					presenter.renderSearchBar(searchbarModel);
					//缓存searchBar
					if (searchbarModel != null) {
						// Only a non-null search bar replaces the cache, so a failed parse keeps
						// the previously cached bar.
						presenter.setHomeSearchbarCache(searchbarModel);
					}
				}
				presenter = null;
			}

		});
		FusionBus.getInstance(null).sendMessage(message);
	}

	/**
	 * Both render methods draw nothing when the model or view is null, and nothing is retried
	 * later, so a view set after the response misses it.
	 */
	private void renderSearchBar(SearchbarModel searchbarModel) {
		if (searchbarModel != null && searchHomeView != null) {
			searchHomeView.renderSearchbar(searchbarModel);
		}
	}

	private void renderSearchBanner(BannerModel bannerModel) {
		if (bannerModel != null && searchHomeView != null) {
			searchHomeView.renderBaner(bannerModel);
		}
	}

}
