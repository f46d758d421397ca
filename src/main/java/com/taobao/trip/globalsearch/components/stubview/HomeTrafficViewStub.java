/*
 * Builds a traffic entry on the home search card: a title drawn by a nested CommonTagViewStub, a
 * price with its name, and a second tag row. onViewCreated styles both nested tag stubs once with
 * fixed sizes and colors, so onBindData only hands them their TagData, sets the two texts, reports
 * exposure through TrackArgs and makes the whole item clickable with the data's listener.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;

import java.io.Serializable;

public class HomeTrafficViewStub extends BaseViewStub<HomeTrafficViewStub.HomeTrafficStubData> {

    public static class HomeTrafficStubData implements Serializable {

        public CommonTagViewStub.TagData titleTagData;
        public String priceText;
        public String priceName;
        public CommonTagViewStub.TagData tagData;
        public OnSingleClickListener listener;
        public TrackArgs trackArgs;
    }

    private TextView priceView;
    private TextView priceNameView;
    private CommonTagViewStub tagView;
    private CommonTagViewStub titleTagView;
    private View itemView;

    public HomeTrafficViewStub(Context context) {
        super(context);
    }

    public HomeTrafficViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTrafficViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        // Keeps the root so exposure tracking and the click listener in onBindData cover the whole
        // item.
        this.itemView = stubView;
        titleTagView = (CommonTagViewStub) itemView.findViewById(R.id.global_search_home_card_traffic_stub_title_tag);
        titleTagView.setViewSize(UIUtils.dip2px(7.5f));
        titleTagView.setTextSize(UIUtils.dip2px(15f), UIUtils.dip2px(13f));
        titleTagView.setDefHorizontalSpacing(UIUtils.dip2px(2f));
        // The title text is capped at a quarter of the screen width minus dip2px(24); on a
        // 1080-pixel screen where that is 72 px, 270 - 72 = 198, and the int cast drops any
        // fraction.
        titleTagView.setTextViewMaxWidth((int) (UIUtils.getScreenWidth(getContext()) / 4f - UIUtils.dip2px(24f)));
        titleTagView.setDefTextColor(Color.parseColor("#292C33"));
        priceView = (TextView) itemView.findViewById(R.id.global_search_home_card_traffic_stub_price);
        priceNameView = (TextView) itemView.findViewById(R.id.global_search_home_card_traffic_stub_price_name);
        tagView = (CommonTagViewStub) itemView.findViewById(R.id.global_search_home_card_traffic_stub_tag);
        // These sizes and the orange default text color are the same as the tag set up in
        // TrafficViewStub.
        tagView.setViewSize(UIUtils.dip2px(16f));
        tagView.setTextSize(UIUtils.dip2px(16f), UIUtils.dip2px(11f));
        tagView.setDefHorizontalSpacing(UIUtils.dip2px(3f));
        tagView.setDefTextColor(Color.parseColor("#FF5000"));
    }

    @Override
    protected void onBindData(@NonNull HomeTrafficStubData data) {
        titleTagView.bindData(data.titleTagData);
        bindTextData(priceView, data.priceText);
        bindTextData(priceNameView, data.priceName);
        tagView.bindData(data.tagData);
        // trackExposure runs on every bind with the item root, not only when the view is first
        // created.
        TrackArgs.trackExposure(data.trackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_home_card_traffic_item_layout;
    }


}
