/*
 * A single tab of a search-result filter bar that shows one of three layouts, chosen by the class
 * of the data it is given: a dropdown title with an arrow, a hotel check-in/check-out date pair,
 * or a checkbox. refreshData keeps the given data live as mMarkData and keeps a clone for
 * revertData. For dropdown data it also creates or reuses a BaseFilterHost and a FilterBuilder,
 * and tapping the tab shows that popup. Picks made in the host come back through the listener
 * field, which restyles the tab and reports through completeData to an OnDataChangeListener;
 * getConditions turns the current state into a condition string. Call setType before refreshData,
 * because refreshData reads type when it chooses the rotate view.
 */
package com.taobao.trip.globalsearch.widgets.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.widget.IconFontTextView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.OpenSelectDateListener;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.utils.DateUtil;
import com.taobao.trip.globalsearch.widgets.filter.FilterCreator;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuCheckBoxData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuHotelData;
import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterHostFactory;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterItemClickListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.global.SDKUtils;

public class FilterMenuView extends FrameLayout implements OpenSelectDateListener.DateUpdateCallback{

    /**
     * Display modes for setType. Only TYPE_SLIDE_FILTER gets its own icon, size and split line,
     * and only TYPE_NORMAL gets the title restyled in onUpdate.
     */
    public static final int TYPE_NORMAL=0;
    public static final int TYPE_HOTEL=1;
    public static final int TYPE_SLIDE_FILTER=2;

    private static final String TAG = FilterMenuView.class.getSimpleName();
    /**
     * Root layouts of the three variants; each refresh path makes exactly one of them visible and
     * hides the other two.
     */
    private View mItemLayout;
    private View mItemHotelLayout;
    private View mItemCheckboxLayout;
    private IconFontTextView mRightIconView;
    private IconFontTextView mRightHotelIconView;
    private ImageView mRightCheckboxView;
    private TextView mTitleText;
    private TextView mOutDescText;
    private TextView mOutDateText;
    private TextView mInDescText;
    private TextView mInDateText;
    private TextView mCheckboxTitle;
    private View mSplitView;

    /**
     * Popup selector for dropdown data. It is replaced when selectType changes and set to null by
     * refreshHotelData.
     */
    private BaseFilterHost mFilterHost;

    private int type=TYPE_NORMAL;

    /**
     * Highlight colour, used only when the selection is a real choice, that is, its value is
     * neither "all" nor "default".
     */
    private final int selectTextColor = Color.parseColor("#FCA500");
    private final int normalTextColor = Color.parseColor("#333333");
    /**
     * Live data that host picks, checkbox taps and date updates change in place; mDeepCopyData is
     * the snapshot taken when refreshData last ran, which revertData restores.
     */
    private FilterMenuData mMarkData;
    private FilterMenuData mDeepCopyData;
    /**
     * Created lazily. It ties the host, the rotating arrow and this view together, and
     * refreshHotelData clears it.
     */
    private FilterCreator.FilterBuilder filterBuilder;
    private OnDataChangeListener dataChangeListener;

    //请求刷新开关
    private boolean isChangeRequest = true;

    public FilterMenuView(@NonNull Context context) {
        super(context);
        initUI(context);
    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);

    }

    public FilterMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Inflates the shared layout into this FrameLayout and caches the children of all three
     * variants once; later refreshes only toggle visibility and set content.
     */
    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.global_search_result_page_common_filter_bar_item,this);
        mItemLayout = findViewById(R.id.global_search_result_main_filter_bar_item_layout);
        mTitleText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_text);
        mRightIconView = (IconFontTextView) findViewById(R.id.global_search_result_main_filter_bar_item_arrow);

        mSplitView = findViewById(R.id.global_search_result_main_filter_bar_item_left_split_line);

        mItemHotelLayout = findViewById(R.id.global_search_result_main_filter_bar_item2_layout);
        mInDescText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_in_desc);
        mInDateText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_in_date);
        mOutDescText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_out_desc);
        mOutDateText = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_out_date);
        mRightHotelIconView = (IconFontTextView) findViewById(R.id.global_search_result_main_filter_bar_item_2_arrow);

        mItemCheckboxLayout= findViewById(R.id.global_search_result_main_filter_bar_item3_layout);
        mCheckboxTitle = (TextView) findViewById(R.id.global_search_result_main_filter_bar_item3_text);
        mRightCheckboxView = (ImageView) findViewById(R.id.global_search_result_main_filter_bar_item3_checkbox);
    }


    /**
     * Stores the mode and restyles the arrow: 14dp filter glyph plus split line for slide filters,
     * 10dp dropdown arrow and no split line otherwise. Failures are logged, not thrown.
     */
    public void setType(int type){
        this.type = type;
        try {
            mRightIconView.setText(getShowIcon());
            switch (type){
                case TYPE_SLIDE_FILTER:
                    mRightIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    mSplitView.setVisibility(VISIBLE);

                    break;
                default:
                    mRightIconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
                    mSplitView.setVisibility(GONE);
                    break;
            }
        }catch (Throwable e){
            TLog.w(TAG, e);
        }
    }
    /**
     * A null argument is ignored, and the tab keeps its previous state.
     */
    public void refreshData(final FilterMenuData data) {
        if(data==null){
            return;
        }
        //hostType为正常请求，要刷新页面
        isChangeRequest = (data.hostType != FilterCreator.HOST_TYPE_DEFAULT);

        if(data.hostType==FilterCreator.HOST_TYPE_SLIDE){
            data.setClickRequest();
        }

        // Stays false on the first call, because mMarkData is still null, so the first dropdown
        // refresh always builds a new host.
        boolean isSameHost = false;
        //判断如果是相同种类的host，就更新，否则重新创建
        if (mMarkData != null) {
            isSameHost = mMarkData.selectType == data.selectType;
        }

        mMarkData = data;
        // Snapshot taken before any user picks. revertData feeds it back into refreshData, which
        // makes it the live data and clones it again, so repeated reverts return the same values.
        mDeepCopyData = data.clone();

        if (data instanceof FilterMenuHotelData) {
            refreshHotelData((FilterMenuHotelData) data);
        } else if (data instanceof FilterMenuCheckBoxData) {
            refreshCheckBoxData((FilterMenuCheckBoxData) data);
        } else {
            mItemLayout.setVisibility(VISIBLE);
            mItemHotelLayout.setVisibility(GONE);
            mItemCheckboxLayout.setVisibility(GONE);

            mTitleText.setText(data.title);

            //选中状态改变颜色和图标
            int textColor = data.isSelected() && !TextUtils.equals(data.value, "all") && !TextUtils.equals(data.value, "default") ? selectTextColor : normalTextColor;
            mTitleText.setTextColor(textColor);
            mRightIconView.setTextColor(textColor);
            mRightIconView.setText(getShowIcon());

            updateItemLayout();


            // Same host kind: the existing host is reused and gets the new data. The builder is
            // configured only when it is first created, so afterwards only its host type is
            // refreshed. After refreshHotelData has nulled both the host and the builder, both are
            // rebuilt here.
            if(isSameHost){
                //创建前先查看是否有对应的host,没有就创建
                if (mFilterHost == null) {
                    mFilterHost = FilterHostFactory.create(getContext(), data.selectType);

                }

                if(mFilterHost!=null){
                    mFilterHost.setDataChangeLister(listener);
                    mFilterHost.setData(data);
                }

                if(filterBuilder==null){
                    filterBuilder=FilterCreator.create();

                    filterBuilder.setSelector(mFilterHost).setRotateView(type==TYPE_SLIDE_FILTER?null:mRightIconView).setParentView(this);
                }
                filterBuilder.setHostType(getContext(), data.hostType).done();

            }else {
                mFilterHost = FilterHostFactory.create(getContext(), data.selectType);

                if(mFilterHost!=null){
                    mFilterHost.setDataChangeLister(listener);
                    mFilterHost.setData(data);
                }

                if(filterBuilder==null){
                    filterBuilder=FilterCreator.create();
                }

                filterBuilder.setHostType(getContext(), data.hostType).setSelector(mFilterHost).setRotateView(type==TYPE_SLIDE_FILTER?null:mRightIconView).setParentView(this).done();
            }

            //绑定筛选菜单的点击事件
            this.setOnClickListener(new SharedSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        String title = data.title;
                        TripUserTrack.getInstance().uploadClickProps(v,"filter",null,TrackArgs.getSpmWithSpmCD("filter",title));
                    } catch (Throwable e) {
                        TLog.w(TAG, e);
                    }
                    if (filterBuilder != null) {
                        filterBuilder.show();
                    }
                }
            });

        }


    }

    /**
     * Leaves mFilterHost and filterBuilder untouched; getConditions builds checkbox conditions
     * from mMarkData instead of from the host.
     */
    private void refreshCheckBoxData(final FilterMenuCheckBoxData checkBoxTabData) {
        mCheckboxTitle.setText(checkBoxTabData.title);
        if (checkBoxTabData.isSelected()) {
            mRightCheckboxView.setImageResource(R.drawable.ic_global_search_select_checkbox_selected);
        } else {
            mRightCheckboxView.setImageResource(R.drawable.ic_global_search_select_checkbox_unselect);
        }

        mItemLayout.setVisibility(GONE);
        mItemHotelLayout.setVisibility(GONE);
        mItemCheckboxLayout.setVisibility(VISIBLE);
        this.setOnClickListener(new SharedSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    String title = checkBoxTabData.title;
                    TripUserTrack.getInstance().uploadClickProps(v,"filter",null,TrackArgs.getSpmWithSpmCD("filter",title));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // Toggles the live mark data, redraws the box and reports the change at once with
                // isNav false. No popup is involved.
                if (mMarkData != null && mMarkData instanceof FilterMenuCheckBoxData) {
                    mMarkData.setSelected(!mMarkData.isSelected());
                    if (mMarkData.isSelected()) {
                        mRightCheckboxView.setImageResource(R.drawable.ic_global_search_select_checkbox_selected);
                    } else {
                        mRightCheckboxView.setImageResource(R.drawable.ic_global_search_select_checkbox_unselect);
                    }

                    completeData(false);
                }

            }
        });


    }


    /**
     * Clears the builder and host so that a later dropdown refresh must create fresh ones; the
     * dates themselves are shown in the separate hotel text views.
     */
    private void refreshHotelData(final FilterMenuHotelData hotelTabData) {
        mInDescText.setText(hotelTabData.inDescText);
        mInDateText.setText(hotelTabData.inDateText);
        mOutDescText.setText(hotelTabData.outDescText);
        mOutDateText.setText(hotelTabData.outDateText);
        mRightHotelIconView.setVisibility(VISIBLE);
        // Resets the dropdown arrow to the normal colour and arrow glyph, undoing any highlight
        // left from earlier dropdown data.
        mRightIconView.setTextColor(normalTextColor);
        mRightIconView.setText(R.string.icon_jipiaoxiaoxiala);
        mItemLayout.setVisibility(GONE);
        mItemHotelLayout.setVisibility(VISIBLE);
        mItemCheckboxLayout.setVisibility(GONE);
        filterBuilder = null;
        mFilterHost = null;
        this.setOnClickListener(new SharedSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    String title = hotelTabData.title;
                    TripUserTrack.getInstance().uploadClickProps(v,"filter",null,TrackArgs.getSpmWithSpmCD("filter",title));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // The picker opens only when the hosting Context implements
                // OpenSelectDateListener; otherwise a tap only records tracking.
                Context context = v.getContext();
                if (context != null && context instanceof OpenSelectDateListener) {
                    // Stored values are parsed as yyyy-MM-dd and passed as the preselected range.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date startDate = DateUtil.timeStr2Date(hotelTabData.inValue, format);
                    Date endDate = DateUtil.timeStr2Date(hotelTabData.outValue, format);

                    // The selectable window runs from the SDK's corrected current time to 365 days
                    // later.
                    Calendar calendarStart = Calendar.getInstance();//今日的日历
                    calendarStart.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(calendarStart.getTime());
                    calendarEnd.add(Calendar.DAY_OF_YEAR, 365);//最晚日期为一年后
                    List<Date> list = new ArrayList<>();
                    list.add(startDate);
                    list.add(endDate);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calendar_date_start", calendarStart.getTime());
                    bundle.putSerializable("calendar_date_end", calendarEnd.getTime());
                    bundle.putSerializable("calendar_range_srart_selected", (Serializable) list);
                    bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.RANGE);
                    bundle.putString("selected_text", "入住");
                    bundle.putString("selected_second_text", "离店");
                    bundle.putString("calendar_title", "选择日期");
                    bundle.putString("calendar_title_text_or_image", "image");

                    OpenSelectDateListener selectDateListener = (OpenSelectDateListener) context;
                    // Passes this view as the callback, so the chosen range arrives in
                    // onDateUpdate.
                    selectDateListener.openSelectDate(bundle, FilterMenuView.this);

                }

            }
        });
    }

    /**
     * Filter glyph for slide filters, dropdown arrow for every other type.
     */
    private int getShowIcon() {
        return TYPE_SLIDE_FILTER == type ? R.string.icon_shaixuan : R.string.icon_jipiaoxiaoxiala;
    }




    /**
     * Acts only when the title sits in a LinearLayout. Weight 1 with width 0 lets the title fill
     * the row space the arrow leaves, and requestLayout applies the change.
     */
    private void updateItemLayout() {
        if (mTitleText.getLayoutParams() != null && mTitleText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
            lp.weight = 1;
            lp.width = 0;
            mTitleText.setLayoutParams(lp);
            mItemLayout.requestLayout();
            mItemLayout.invalidate();
        }
    }

    /**
     * Hotel data yields "inFieldId:inValue;outFieldId:outValue", with no trailing separator. A
     * selected checkbox yields "fieldId:value;", and an unselected one yields an empty string. Any
     * other data, or no data at all, defers to the host, and the result is null when there is no
     * host.
     */
    public String getConditions(){
        if (mMarkData != null) {

            if (mMarkData instanceof FilterMenuHotelData) {
                FilterMenuHotelData markData = (FilterMenuHotelData) mMarkData;
                StringBuffer buffer = new StringBuffer();
                buffer.append(markData.inFieldId);
                buffer.append(":");
                buffer.append(markData.inValue);
                buffer.append(";");
                buffer.append(markData.outFieldId);
                buffer.append(":");
                buffer.append(markData.outValue);

                return buffer.toString();
            } else if (mMarkData instanceof FilterMenuCheckBoxData) {
                StringBuffer buffer = new StringBuffer();
                if (mMarkData.isSelected()) {
                    buffer.append(mMarkData.fieldId);
                    buffer.append(":");
                    buffer.append(mMarkData.value);
                    buffer.append(";");
                }
                return buffer.toString();
            }

        }
        return mFilterHost != null ? mFilterHost.getSelectedData() : null;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    //重置所有选项
    public void resetData(){
        if(mFilterHost!=null){
            mFilterHost.reset();
            mFilterHost.notifyData();
            if(isChangeRequest){
                completeData(false);
            }
        }
    }

    //把原始数据拷贝回来
    public void revertData(){
        refreshData(mDeepCopyData);

    }

    /**
     * Reports the current field id, which is null before the first refresh. Nothing happens if no
     * listener is set.
     */
    public void completeData(boolean isNav) {
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange(getFieldId(), isNav);
        }
    }


    /**
     * Writes the picked range strings into the live hotel data, so getConditions reflects them,
     * and shows them reformatted from yyyy-MM-dd to MM.dd. It does not call completeData. It
     * returns false only when the bundle is null.
     */
    @Override
    public boolean onDateUpdate(Bundle bundle) {
        if(bundle!=null){
            String startDate = bundle.getString("calendar_range_first");
            String endDate = bundle.getString("calendar_range_second");
            if(mMarkData!=null&&mMarkData instanceof FilterMenuHotelData){
                FilterMenuHotelData hotelData = (FilterMenuHotelData) mMarkData;
                hotelData.inValue=startDate;
                hotelData.outValue=endDate;
            }

            SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            mInDateText.setText(DateUtil.date2TimeStr(DateUtil.timeStr2Date(startDate, dFormat), format));
            mOutDateText.setText(DateUtil.date2TimeStr(DateUtil.timeStr2Date(endDate,dFormat), format));

            return true;

        }
        return false;
    }

    @Override
    public boolean needUpdate() {
        return true;
    }

    public interface OnDataChangeListener{
        void onNavChange(String value);
        void onDataChange(String value,boolean isNav);
    }


    /**
     * Handles picks made inside the host popup.
     */
    private FilterItemClickListener listener=new FilterItemClickListener() {
        @Override
        public void onItemClick(View view, FilterItemData data) {
            try {
                TripUserTrack.getInstance().uploadClickProps(view,"filter_item",null,TrackArgs.getSpmWithSpmCD(mMarkData.title,data.value));
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
            // A selected item is marked deselected-dirty, unless it is a mutex item without
            // isClickRequest; then the click is dropped before any redraw or report. An unselected
            // item is marked selected-dirty.
            if(data.isSelected()) {
                //互斥项已选中时，靠isClickRequest标志判断是否要请求，关闭标志位就不请求

                if(data.mutex&&!data.isClickRequest){
                    return;
                }
                data.setSelectDirty(false);
            }else {
                data.setSelectDirty(true);
            }
            // Redraws the host before onUpdate, so the popup shows the new state.
            mFilterHost.notifyData();
            onUpdate(data);

        }

        @Override
        public void onUpdate(FilterItemData data) {
            if(isChangeRequest&&filterBuilder!=null){
                if(type==TYPE_NORMAL){
                    if(data.isSelected()&&!TextUtils.equals(data.value,"all")&&!TextUtils.equals(data.value,"default")){
                        mTitleText.setTextColor(selectTextColor);
                        mRightIconView.setTextColor(selectTextColor);
                        mRightIconView.setText(getShowIcon());
                    }else {
                        mTitleText.setTextColor(normalTextColor);
                        mRightIconView.setTextColor(normalTextColor);
                        mRightIconView.setText(getShowIcon());
                    }
                    mTitleText.setText(data.title);
                    updateItemLayout();



                    filterBuilder.hide();
                }

                // isNav is true only when the tab's field id equals FilterMenuData.ID_CATEGORY.
                completeData(TextUtils.equals(mMarkData.fieldId,FilterMenuData.ID_CATEGORY));
            }

        }
    };

    /**
     * Returns the live object, not a copy; changing it changes what getConditions reports.
     */
    public FilterMenuData getMarkData() {
        return mMarkData;
    }

    public String getFieldId(){
        return mMarkData!=null?mMarkData.fieldId:null;
    }


}
