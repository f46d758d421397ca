/*
 * One tab of the search-result filter bar that shows either a title-and-arrow item or a hotel
 * check-in/check-out item, depending on the data given to refreshData. For a normal tab,
 * refreshData creates a selector host and wires it into a FilterCreator builder that opens on
 * click. The host reports choices through the inner FilterItemClickListener, which restyles the
 * title, hides the panel and calls completeData so the outer OnDataChangeListener can request new
 * results. A hotel tab instead asks a Context that implements OpenSelectDateListener to open a
 * range calendar, and onDateUpdate writes the chosen dates back. revertData restores the snapshot
 * cloned during the last refreshData.
 */
package com.taobao.trip.globalsearch.widgets.filter.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.OpenSelectDateListener;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.utils.DateUtil;
import com.taobao.trip.globalsearch.widgets.filter.FilterCreator;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterHotelTabData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterTabData;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterHostFactory;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mtopsdk.mtop.global.SDKUtils;

/**
 * setType and getShowIcon only test for TYPE_SLIDE_FILTER, so any other value, TYPE_HOTEL
 * included, gets the normal arrow layout and icons.
 */
public class CommonTabView extends FrameLayout implements OpenSelectDateListener.DateUpdateCallback {

    private static final String TAG = CommonTabView.class.getSimpleName();

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HOTEL = 1;
    public static final int TYPE_SLIDE_FILTER = 2;

    private int type = TYPE_NORMAL;

    private View mItemLayout;
    private TextView mTitleText;
    private ImageView mRightIconView;
    private View mSplitView;
    /**
     * Holds the live tab data; selections and picked hotel dates are written into this object.
     */
    private FilterTabData mMarkData;
    /**
     * Holds the snapshot cloned in refreshData, which revertData replays.
     */
    private FilterTabData mDeepCopyData;
    private OnDataChangeListener dataChangeListener;

    private final int selectTextColor = Color.parseColor("#FCA500");
    private final int normalTextColor = Color.parseColor("#333333");

    private BaseFilterHost mFilterHost;
    private FilterCreator.FilterBuilder filterBuilder;
    /**
     * Set to false when the tab's hostType is HOST_TYPE_DEFAULT; then choices and resets only
     * update the host, never the title or the outer listener.
     */
    private boolean isChangeRequest = true;
    private FilterItemClickListener listener = new FilterItemClickListener() {
        @Override
        public void onItemClick(View itemView, FilterItemData itemData) {

            // Tracking errors are caught and logged so they cannot stop the selection handling
            // below.
            try{
                TripUserTrack.getInstance().uploadClickProps(itemView,"filter_item",null,
                        TripUserTrack.getInstance().getSpmWithSpmCD(mMarkData.title,itemData.value));
            }catch (Throwable throwable){
                TLog.w(TAG, throwable);
            }

            // Tapping an already selected mutex item that is not a click-request item returns
            // here, with no redraw and no request; in other cases a selected item gets false and
            // an unselected item gets true before the host redraws.
            if (itemData.isSelected()) {
                if (itemData.mutex && !itemData.isClickRequest) {
                    return;
                }
                itemData.setSelectDirty(false);
            } else {
                itemData.setSelectDirty(true);
            }
            mFilterHost.notifyData();
            onUpdate(itemData);
        }

        @Override
        public void onUpdate(FilterItemData itemData) {
            if (isChangeRequest) {
                if (filterBuilder != null) {
                    if(type == TYPE_NORMAL){
                        // The values "all" and "default" count as unselected for styling, so
                        // picking an item whose value is "all" keeps the grey title and plain
                        // arrow.
                        if (itemData.isSelected() && !TextUtils.equals(itemData.value, "all") && !TextUtils.equals(itemData.value, "default")) {
                            mTitleText.setTextColor(selectTextColor);
                            mRightIconView.setImageResource(getShowIcon(true));
                        } else {
                            mTitleText.setTextColor(normalTextColor);
                            mRightIconView.setImageResource(getShowIcon(false));
                        }
                        mTitleText.setText(itemData.title);
                        updateItemLayout();

                        // Only normal-type tabs close the panel after a choice; slide-filter tabs
                        // stay open but still notify the outer listener.
                        filterBuilder.hide();
                    }
                    // isCategory is true only for a tab whose fieldId equals
                    // FilterTabData.ID_CATEGORY.
                    completeData(TextUtils.equals(mMarkData.fieldId, FilterTabData.ID_CATEGORY));
                }
            }
        }
    };

    public CommonTabView(@NonNull Context context) {
        super(context);
        initUI(context);
    }

    public CommonTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public CommonTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * The single inflated layout holds both the normal and the hotel sub-layouts; refreshData
     * later hides the one that is not used.
     */
    private void initUI(Context context){
        LayoutInflater.from(context).inflate(R.layout.global_search_result_page_common_filter_bar_item, this);
        mItemLayout = findViewById(R.id.global_search_result_main_filter_bar_item_layout);
        mTitleText = ((TextView)findViewById(R.id.global_search_result_main_filter_bar_item_text));
        mRightIconView = (ImageView) findViewById(R.id.global_search_result_main_filter_bar_item_arrow);
        mSplitView = findViewById(R.id.global_search_result_main_filter_bar_item_left_split_line);

        //init hotel
        mItemHotelLayout = findViewById(R.id.global_search_result_main_filter_bar_item2_layout);
        mInDescText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_in_desc);
        mInDateText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_in_date);
        mOutDescText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_out_desc);
        mOutDateText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_out_date);
        mRightHotelIconView = (ImageView) findViewById(R.id.global_search_result_main_filter_bar_item_2_arrow);
    }

    /**
     * The icon set here is replaced by the next refreshData, which also reads type to choose the
     * icons and whether the arrow rotates, so this must be called before refreshData to take full
     * effect; the slide icon is 11×12 dp and the arrow is 8×4 dp.
     */
    public void setType(int type){
        this.type = type;
        try{
            switch (type){
                case TYPE_SLIDE_FILTER:
                    mRightIconView.getLayoutParams().width = UIDataTools.dip2px(getContext(),11);
                    mRightIconView.getLayoutParams().height = UIDataTools.dip2px(getContext(),12);
                    mRightIconView.setImageResource(getShowIcon(false));
                    mSplitView.setVisibility(VISIBLE);
                    break;
                case TYPE_NORMAL:
                    default:
                    mRightIconView.getLayoutParams().width = UIDataTools.dip2px(getContext(),8);
                    mRightIconView.getLayoutParams().height = UIDataTools.dip2px(getContext(),4);
                    mRightIconView.setImageResource(getShowIcon(false));
                    mSplitView.setVisibility(GONE);
                    break;
            }
        }catch (Throwable throwable){
            TLog.w(TAG, throwable);
        }

    }

    public void refreshData(final FilterTabData data) {
        if (data == null) {
            return;
        }
        // Slide-host data is marked with setClickRequest before the clone below, so the snapshot
        // carries that mark too.
        isChangeRequest = (data.hostType != FilterCreator.HOST_TYPE_DEFAULT);
        if(data.hostType == FilterCreator.HOST_TYPE_SLIDE){
            data.setClickRequest();
        }

        // The comparison uses the previous data before mMarkData is replaced; on the first call
        // there is no previous data and the result is false.
        boolean isSameType = false;

        if(mMarkData != null)
            isSameType = (mMarkData.selectType == data.selectType);

        mMarkData = data;
        // The snapshot is taken before any later selection can change data.
        mDeepCopyData = data.clone();
        // hotel tab
        if (data instanceof FilterHotelTabData) {
            // The hotel branch returns before any host or builder setup; refreshHotelData clears
            // both, so getConditions takes its hotel path and resetData does nothing.
            refreshHotelData((FilterHotelTabData) data);

            mRightHotelIconView.setImageResource(R.drawable.ic_global_search_filter_arrow);
            return;
        }
        // normal tab
        else {
            mItemLayout.setVisibility(VISIBLE);
            mItemHotelLayout.setVisibility(GONE);
        }

        mTitleText.setText(data.title);
        int resId;
        if(data.isSelected() && !TextUtils.equals(data.value,"all") && !TextUtils.equals(data.value,"default")) {
            resId = getShowIcon(true);
            mTitleText.setTextColor(selectTextColor);
        } else {
            resId = getShowIcon(false);
            mTitleText.setTextColor(normalTextColor);
        }
        mRightIconView.setImageResource(resId);
        updateItemLayout();

        // With the same selectType, an existing host is reused and the builder's selector and
        // rotate view are bound only when the builder is first created. With a different
        // selectType, a new host is created and bound to the builder again.
        if(isSameType) {
            if(mFilterHost == null)
                mFilterHost = FilterHostFactory.create(getContext(), data.selectType);
            if(mFilterHost != null) {
                mFilterHost.setDataChangeLister(listener);
                mFilterHost.setData(data);
            }

            if(filterBuilder == null) {
                filterBuilder = FilterCreator.create();
                filterBuilder
                        .setSelector(mFilterHost)
                        .setRotateView(type == TYPE_SLIDE_FILTER ? null : mRightIconView)
                        .setParentView(this);
            }
            filterBuilder.setHostType(getContext(), data.hostType)
                    .done();
        }else {
            mFilterHost = FilterHostFactory.create(getContext(), data.selectType);
            if(mFilterHost != null) {
                mFilterHost.setDataChangeLister(listener);
                mFilterHost.setData(data);
            }
            if(filterBuilder == null) {
                filterBuilder = FilterCreator.create();
            }
            filterBuilder.setHostType(getContext(), data.hostType)
                    .setSelector(mFilterHost)
                    .setRotateView(type == TYPE_SLIDE_FILTER ? null:mRightIconView)
                    .setParentView(this)
                    .done();

        }

        // Each refresh replaces the click listener, so a tab that was a hotel tab before opens the
        // filter panel from now on.
        setOnClickListener(new SharedSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                String title = data.title;
                TripUserTrack.getInstance().uploadClickProps(v,"filter",null,TripUserTrack.getInstance().getSpmWithSpmCD("filter", title));
                if(filterBuilder != null)
                    filterBuilder.show();
            }
        });
    }


    private TextView mInDescText;
    private TextView mInDateText;
    private TextView mOutDescText;
    private TextView mOutDateText;
    private ImageView mRightHotelIconView;
    private View mItemHotelLayout;
    private void refreshHotelData(final FilterHotelTabData hotelTabData ){
        mInDescText.setText(hotelTabData.inDescText);
        mInDateText.setText(hotelTabData.inDateText);
        mOutDescText.setText(hotelTabData.outDescText);
        mOutDateText.setText(hotelTabData.outDateText);

        mItemLayout.setVisibility(GONE);
        mItemHotelLayout.setVisibility(VISIBLE);

        // Clearing these means the normal-tab path rebuilds them from scratch if this view later
        // receives normal data.
        filterBuilder = null;
        mFilterHost = null;

        // hotel need open calendar
        setOnClickListener(new OnSingleClickListener(){
            public void onSingleClick(View v) {
                String title = hotelTabData.title;
                TripUserTrack.getInstance().uploadClickProps(v,"filter",null,TripUserTrack.getInstance().getSpmWithSpmCD("filter", title));

                Context context = v.getContext();
                // Only a Context that implements OpenSelectDateListener can open the calendar;
                // with any other Context the click is only tracked.
                if(context != null && context instanceof OpenSelectDateListener){
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date dateStart;
                    Date dateEnd;
                    // inValue and outValue are expected in yyyy-MM-dd form, the same form
                    // onDateUpdate stores.
                    dateStart = DateUtil.timeStr2Date(hotelTabData.inValue, sdf);
                    dateEnd = DateUtil.timeStr2Date(hotelTabData.outValue, sdf);

                    // The selectable window starts at SDKUtils' corrected current time and ends
                    // 365 days after it.
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());

                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(calendarStart.getTime());
                    calendarEnd.add(Calendar.DAY_OF_YEAR, 365);

                    ArrayList<Date> rangeDate = new ArrayList<>();
                    rangeDate.add(dateStart);
                    rangeDate.add(dateEnd);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calendar_date_start", calendarStart.getTime());
                    bundle.putSerializable("calendar_date_end", calendarEnd.getTime());
                    bundle.putSerializable("calendar_range_srart_selected", rangeDate);
                    bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.RANGE);
                    bundle.putString("selected_text","入住");
                    bundle.putString("selected_second_text","离店");
                    bundle.putString("calendar_title","选择日期");
                    bundle.putString("calendar_title_text_or_image", "image");
                    ((OpenSelectDateListener)context).openSelectDate(bundle, CommonTabView.this);
                }
            }
        });
    }

    /**
     * For example, a slide-filter tab with an active choice gets the highlighted slide icon, and a
     * normal tab without one gets the plain arrow.
     */
    private int getShowIcon(boolean isSelected) {
        if (TYPE_SLIDE_FILTER == type)
            return isSelected ? R.drawable.ic_global_search_fliter_slide_highlight
                    : R.drawable.ic_global_search_fliter_slide;
        else
            return isSelected ? R.drawable.ic_global_search_filter_arrow_highlight
                    : R.drawable.ic_global_search_filter_arrow;
    }

    /**
     * 外部监听器
     */
    public interface OnDataChangeListener{
        /**
         * 通知外部请求数据。
         * @param isCategory 类别选项不实时请求， 由 isCategory 判断
         */
        void onDataChange(boolean isCategory);
    }

    /**
     * 该目方法在 mTitleText.setText 后都需要调用一次
     */
    private void updateItemLayout(){
        // In a LinearLayout, width 0 with weight 1 lets the title fill the space left beside the
        // arrow after each text change; other parent layouts are left untouched.
        if(mTitleText.getLayoutParams() != null && mTitleText.getLayoutParams() instanceof LinearLayout.LayoutParams){
           LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
            layoutParams.weight=1;
            layoutParams.width = 0;
            mTitleText.setLayoutParams(layoutParams);
            mItemLayout.requestLayout();
            mItemLayout.invalidate();
        }
    }


    /**
     * For a hotel tab, fields "a" and "b" with values "1" and "2" give "a:1;b:2", and a null field
     * is written as "null". Otherwise the host's selection is returned, or null when there is no
     * host.
     */
    public String getConditions() {
        String result = null;
        if(mMarkData != null && mMarkData instanceof FilterHotelTabData){
            FilterHotelTabData hotelTabData = (FilterHotelTabData)mMarkData;
            StringBuffer buffer = new StringBuffer();
            buffer.append(hotelTabData.inFieldId).append(":").append(hotelTabData.inValue)
            .append(";").append(hotelTabData.outFieldId).append(":").append(hotelTabData.outValue);
            result = buffer.toString();
        }else {
            if(mFilterHost != null)
                result = mFilterHost.getSelectedData();
        }
        return result;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Hotel tabs have no host, so this does nothing for them; the outer listener is always told
     * isCategory is false, even for the category tab.
     */
    public void resetData(){
        if(mFilterHost != null) {

            mFilterHost.reset();
            mFilterHost.notifyData();
            if (isChangeRequest) {
                completeData(false);
            }
        }
    }

    public void revertData(){
        // refreshData makes the snapshot object the live data and clones a new snapshot from it;
        // if refreshData was never called, the snapshot is null and nothing happens.
        refreshData(mDeepCopyData);
    }

    public void completeData(boolean isCategory){
        if(dataChangeListener != null)
            dataChangeListener.onDataChange(isCategory);
    }

    @Override
    public boolean onDateUpdate(Bundle bundle) {
        if(bundle != null){
            String dateStart = bundle.getString("calendar_range_first");
            String dateEnd = bundle.getString("calendar_range_second");

            if(mMarkData != null && mMarkData instanceof FilterHotelTabData){
                FilterHotelTabData hotelTabData = (FilterHotelTabData)mMarkData;
                hotelTabData.inValue = dateStart;
                hotelTabData.outValue = dateEnd;
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM.dd");
            mInDateText.setText(DateUtil.date2TimeStr(DateUtil.timeStr2Date(dateStart, sdf), displayFormat));
            mOutDateText.setText(DateUtil.date2TimeStr(DateUtil.timeStr2Date(dateEnd, sdf), displayFormat));
            return true;
        }
        return false;
    }
}
