/*
 * Fills one filter group's grid item with its data. The item can hold a title row with an optional
 * icon, a tag list of child options that can be capped at maxLimit rows behind a rotating arrow, a
 * min/max price input pair, a custom departure-range entry, and a two-ended date range. bindData
 * is the entry point: it detaches the price watchers, binds the title and tags, then calls
 * bindPriceData, bindDateData and bindRangeDateData, and each of these hides its section when its
 * data is null. Date pickers open through the hosting Context when it implements
 * OpenSelectDateListener, and their callbacks write the chosen dates back into the data objects,
 * mark the item dirty and rebind that section.
 */
package com.taobao.trip.globalsearch.widgets.filter.host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.OpenSelectDateListener;
import com.taobao.trip.globalsearch.utils.DateUtil;
import com.taobao.trip.globalsearch.widgets.filter.data.DateData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.LimitData;
import com.taobao.trip.globalsearch.widgets.filter.data.RangeDateData;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.global.SDKUtils;

/**
 * Built once per inflated item view and then rebound with bindData. The focus listener, the expand
 * listener and the two price watchers stay in fields across binds, so a later bind replaces or
 * disarms what an earlier one set.
 */
public class FilterTableHolder {

    private static final String TAG = FilterTableHolder.class.getSimpleName();
    /**
     * Root of the inflated item layout. It is inflated without being attached, so the caller must
     * add it to its parent.
     */
    public View convertView;
    private View titleLayout;
    private FilggyAutoTagView tagList;
    private ZenvelixImageView icon;
    private TextView title;

    private OnItemExpandListener expandListener;
    private View mMoreArrow;

    private InputFocusListener focusListener;

    private FilterItemTagAdapter mTagAdapter;

    private PriceTextWatcher mMinTextWatcher;
    private PriceTextWatcher mMaxTextWatcher;

    /**
     * Text colours for the custom-date label: grey when not selected, orange when selected.
     */
    private final int normalColor = Color.parseColor("#666666");
    private final int selectColor = Color.parseColor("#FCA500");

    /**
     * Tags per row. Multiplied by maxLimit, it gives the number of tags that fit before the more
     * arrow is needed.
     */
    private int lineLimitCount;

    FilterTableHolder(Context context, ViewGroup parent, int hostViewWidth, int itemsPerRow) {
        convertView = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_selector_grid_item, parent, false);

        title = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_grid_title);
        icon = (ZenvelixImageView) convertView.findViewById(R.id.global_search_result_main_filter_selector_grid_icon);
        titleLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_grid_title_layout);

        tagList = (FilggyAutoTagView) convertView.findViewById(R.id.global_search_result_main_filter_selector_grid_tag_list);
        mTagAdapter = new FilterItemTagAdapter(context);
        lineLimitCount = itemsPerRow;
        // Each tag gets an equal share of the host width less one horizontal spacing; for
        // example, a width of 900 with 3 per row and spacing 12 gives 300 - 12 = 288. itemsPerRow
        // must not be 0.
        mTagAdapter.setItemWidth(hostViewWidth / itemsPerRow - tagList.getHorizontalSpacing());
        tagList.setAdapter(mTagAdapter);

        mMoreArrow = convertView.findViewById(R.id.global_search_result_main_filter_selector_grid_more_arrow);

        // The views of the date, price and range-date sections are looked up once here. Their
        // fields are declared further down, next to the methods that bind them.
        mDateLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_date_layout);
        mDateText = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_date_text);
        mDateTag = convertView.findViewById(R.id.global_search_result_main_filter_selector_date_tag);

        mPriceLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_price_layout);
        mMinEditText = (EditText) convertView.findViewById(R.id.global_search_result_main_filter_selector_price_min);
        mMaxEditText = (EditText) convertView.findViewById(R.id.global_search_result_main_filter_selector_price_max);

        mRangeDateLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_layout);
        mRangeDateStartView = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_min);
        mRangeDateEndView = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_max);
        mRangeDateStartDataView = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_min_data);
        mRangeDateEndDataView = (TextView) convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_max_data);
        mRangeDateStartLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_min_layout);
        mRangeDateEndLayout = convertView.findViewById(R.id.global_search_result_main_filter_selector_range_date_max_layout);
    }

    public void setExpandListener(OnItemExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Binds one item. A null data hides the whole view. Otherwise every section is set to visible
     * or gone on each call, so a reused view never keeps a section from the item it showed before.
     */
    void bindData(final int position, final FilterItemData data, InputFocusListener focusListener, final FilterItemClickListener listener) {
        this.focusListener = focusListener;

        // Detaches the watchers before bindPriceData calls setText, so loading the new item's
        // values cannot write into the previous item's limits. Because bindPriceData adds the same
        // instances again, this step also keeps each field from ending up with duplicate watchers.
        // If the new item has no limit data, the watchers stay detached.
        if (mMinEditText != null && mMinTextWatcher != null) {
            mMinEditText.removeTextChangedListener(mMinTextWatcher);
        }
        if (mMaxEditText != null && mMaxTextWatcher != null) {
            mMaxEditText.removeTextChangedListener(mMaxTextWatcher);
        }

        if (data != null) {
            // Three cases. With no title and no icon, the row is hidden. With no title but an
            // icon, the row shows only the icon, since the title text set here is empty. With a
            // title, it is shown, and the icon appears only when a URL is present.
            if (TextUtils.isEmpty(data.title)) {
                if (TextUtils.isEmpty(data.iconUrl)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    title.setText(data.title);
                    icon.setImageUrl(data.iconUrl);
                    icon.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                title.setText(data.title);
                if (!TextUtils.isEmpty(data.iconUrl)) {
                    icon.setImageUrl(data.iconUrl);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }
                titleLayout.setVisibility(View.VISIBLE);
            }

            // A null or empty child list hides both the tags and the more arrow.
            if (data.childSelectorList == null || data.childSelectorList.size() == 0) {
                tagList.setVisibility(View.GONE);
                mMoreArrow.setVisibility(View.GONE);
            } else {
                // The click listener is handed to the adapter before the data, so the new tags are
                // bound with the current listener.
                mTagAdapter.setListener(listener);
                mTagAdapter.setDatas(data.childSelectorList);
                tagList.setVisibility(View.VISIBLE);
                // The arrow appears only when maxLimit is positive and the tags overflow maxLimit
                // full rows. For example, with maxLimit 2 and 3 per row, 7 children exceed 6 and
                // show the arrow, while 6 children do not. In every other case all rows are shown.
                if (data.maxLimit > 0 && data.childSelectorList.size() > data.maxLimit * lineLimitCount) {
                    mMoreArrow.setVisibility(View.VISIBLE);
                    // The expanded state is read from the data rather than the view, so a rebound
                    // item keeps the expansion the user chose. When expanded, the line cap is
                    // removed with -1 and the arrow is turned 180 degrees.
                    if (data.isExpand) {
                        tagList.setMaxLine(-1);
                        mMoreArrow.setRotation(180);
                    } else {
                        tagList.setMaxLine(data.maxLimit);
                        mMoreArrow.setRotation(0);
                    }
                    // The click toggles isExpand on the shared data object and applies the same
                    // cap and rotation as the bind above. It then tells expandListener, if one is
                    // set, so the host can react to the size change.
                    mMoreArrow.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            data.isExpand = !data.isExpand;
                            if (data.isExpand) {
                                mMoreArrow.setRotation(180);
                                tagList.setMaxLine(-1);
                            } else {
                                mMoreArrow.setRotation(0);
                                tagList.setMaxLine(data.maxLimit);
                            }
                            if (expandListener != null) {
                                expandListener.onItemExpand(v, data.isExpand, data);
                            }
                        }
                    });
                } else {
                    mMoreArrow.setVisibility(View.GONE);
                    tagList.setMaxLine(-1);
                }
            }

            // The three optional sections are bound independently. Each reads its own part of
            // data: limitData, dateData and rangeDateData.
            bindPriceData(position, data);

            bindDateData(position, data, listener);

            bindRangeDateData(data, listener);

            convertView.setVisibility(View.VISIBLE);

        } else {
            convertView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from bindData and again from the picker callback after a date is chosen.
     * filterItemData must not be null, because it is dereferenced right away.
     */
    void bindRangeDateData(final FilterItemData filterItemData, final FilterItemClickListener listener) {

        final RangeDateData data = filterItemData.rangeDateData;

        if (data == null) {
            mRangeDateLayout.setVisibility(View.GONE);
        } else {
            mRangeDateLayout.setVisibility(View.VISIBLE);

            // While no min date is chosen, the label shows defaultMinText. Once one is set, it
            // shows minText, and the second view shows the raw min string. The end side below
            // follows the same rule with max.
            String startText = null;
            if (TextUtils.isEmpty(data.min)) {
                startText = data.defaultMinText;
            } else {
                startText = data.minText;

            }
            mRangeDateStartView.setText(startText);
            mRangeDateStartDataView.setText(data.min);
            // Any Throwable from building or opening the picker, such as one from a stored date
            // string that fails to parse, is logged and swallowed, so the click cannot crash the
            // list.
            mRangeDateStartLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        openCalendar(v, data, filterItemData, true, listener);
                    } catch (Throwable exception) {
                        TLog.w(TAG, exception);
                    }
                }
            });

            String endText = null;
            if (TextUtils.isEmpty(data.max)) {
                endText = data.defaultMaxText;
            } else {
                endText = data.maxText;

            }
            mRangeDateEndView.setText(endText);
            mRangeDateEndDataView.setText(data.max);
            mRangeDateEndLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        openCalendar(v, data, filterItemData, false, listener);
                    } catch (Throwable exception) {
                        TLog.w(TAG, exception);
                    }
                }
            });
        }
    }

    /**
     * Opens a single-date picker for the min or max end of the range. It does nothing unless the
     * view's Context implements OpenSelectDateListener. The selectable window and the preselected
     * day come from the range data, and the callback stores the picked day and rebinds the range
     * section.
     */
    private void openCalendar(View v, final RangeDateData data, final FilterItemData filterItemData, final boolean min, final FilterItemClickListener listener) {
        Context context = v.getContext();
        if (context instanceof OpenSelectDateListener) {
            // Stored dates and limits are parsed in this day-level pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            // Preselects the end being edited, if it holds a parseable date. Otherwise the picker
            // opens with nothing selected.
            List<Date> selectDates = new ArrayList<>(1);
            if (min) {
                if (!TextUtils.isEmpty(data.min)) {
                    Date selectedStartDate = DateUtil.timeStr2Date(data.min, sdf);
                    if (selectedStartDate != null) {
                        selectDates.add(selectedStartDate);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(data.max)) {
                    Date selectedEndDate = DateUtil.timeStr2Date(data.max, sdf);
                    if (selectedEndDate != null) {
                        selectDates.add(selectedEndDate);
                    }
                }
            }

            // The earliest selectable day for the max picker is the chosen min. Otherwise it is
            // limitMin, where an empty value or "0" means the corrected current time.
            Date startTime = null;
            if (!min && !TextUtils.isEmpty(data.min)) {
                startTime = DateUtil.timeStr2Date(data.min, sdf);
            } else if (TextUtils.isEmpty(data.limitMin) || TextUtils.equals(data.limitMin, "0")) {
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
                startTime = startCalendar.getTime();
            } else {
                startTime = DateUtil.timeStr2Date(data.limitMin, sdf);
            }

            // The last selectable day for the min picker is the chosen max. Otherwise it is
            // limitMax, or, when limitMax is empty or "0", 365 days after startTime (after the
            // corrected current time if startTime is null).
            Date endTime = null;
            Calendar endCalendar = Calendar.getInstance();
            if (min && !TextUtils.isEmpty(data.max)) {
                endCalendar.setTime(DateUtil.timeStr2Date(data.max, sdf));
            } else if (TextUtils.isEmpty(data.limitMax) || TextUtils.equals(data.limitMax, "0")) {
                if (startTime != null) {
                    endCalendar.setTime(startTime);
                } else {
                    endCalendar.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
                }
                endCalendar.add(Calendar.DAY_OF_YEAR, 365);
            } else {
                endCalendar.setTime(DateUtil.timeStr2Date(data.limitMax, sdf));
            }
            // Applied after every branch, so the end bound always lies one day past the last day
            // computed above.
            endCalendar.add(Calendar.DAY_OF_YEAR, 1);
            endTime = endCalendar.getTime();

            // These string keys must match the ones the host's openSelectDate reads. The title
            // switches between the earliest and latest departure wording, depending on which end
            // is edited.
            Bundle bundle = new Bundle();
            bundle.putSerializable("calendar_date_start", startTime);
            bundle.putSerializable("calendar_date_end", endTime);
            bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
            bundle.putString("selected_text", min ? data.minText : data.maxText);
            bundle.putString("calendar_title", min ? "最早出发日期" : "最晚出发日期");
            bundle.putString("calendar_title_text_or_image", "image");

            // The list is an ArrayList, which is Serializable, so the raw cast lets it go into the
            // bundle.
            bundle.putSerializable("calendar_single_select_dates", (ArrayList) selectDates);

            bundle.putBoolean("calendar_hide_holiday_cell", true);

            ((OpenSelectDateListener) context).openSelectDate(bundle, new OpenSelectDateListener.DateUpdateCallback() {
                @Override
                public boolean onDateUpdate(Bundle bundle) {
                    // A null bundle means nothing was chosen: the data stays untouched and false
                    // is returned. Otherwise the "calendar_single" text replaces min or max, and
                    // the section is rebound, so the labels and click handlers pick up the new
                    // value.
                    if (bundle != null) {
                        filterItemData.setSelectDirty(true);
                        String text = bundle.getString("calendar_single");
                        if (min) {
                            data.min = text;
                        } else {
                            data.max = text;
                        }
                        filterItemData.setSelectDirty(true);
                        bindRangeDateData(filterItemData, listener);
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean needUpdate() {
                    return false;
                }
            });
        }
    }

    /**
     * Views of the custom departure-range entry.
     */
    private View mDateLayout;
    private TextView mDateText;
    private View mDateTag;

    /**
     * Views of the two-ended range section. The start and end layouts are the click targets, and
     * the *DataView fields show the raw stored date strings.
     */
    private View mRangeDateLayout;
    private TextView mRangeDateStartView;
    private TextView mRangeDateEndView;
    private TextView mRangeDateStartDataView;
    private TextView mRangeDateEndDataView;

    private View mRangeDateStartLayout;
    private View mRangeDateEndLayout;


    /**
     * Shows the custom departure-range entry. When the item is selected, it shows the stored range
     * text highlighted, with its tag. Otherwise it shows a placeholder on a dashed background.
     */
    void bindDateData(final int position, final FilterItemData filterItemData, final FilterItemClickListener listener) {
        final DateData data = filterItemData.dateData;
        if (data == null) {
            mDateLayout.setVisibility(View.GONE);
        } else {
            mDateLayout.setVisibility(View.VISIBLE);
            if (filterItemData.isSelected()) {
                mDateText.setText(data.text);
                mDateText.setTextColor(selectColor);
                mDateTag.setVisibility(View.VISIBLE);
                mDateLayout.setBackgroundResource(R.drawable.global_search_tag_high_light_bg);
            } else {
                mDateText.setText("自定义出发日期");
                mDateText.setTextColor(normalColor);
                mDateTag.setVisibility(View.GONE);
                mDateLayout.setBackgroundResource(R.drawable.global_search_round_dash_line);
            }

            mDateLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Tapping a selected entry clears the selection, rebinds it and reports it
                    // through listener, which must not be null here. Tapping an unselected entry
                    // opens a range picker from the corrected current time to 365 days ahead.
                    if (filterItemData.isSelected()) {
                        filterItemData.setSelectDirty(false);
                        bindDateData(position, filterItemData, listener);
                        listener.onUpdate(filterItemData);
                    } else {
                        Context context = v.getContext();
                        if (context instanceof OpenSelectDateListener) {

                            Calendar startCalendar = Calendar.getInstance();
                            startCalendar.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());

                            Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(startCalendar.getTime());
                            endCalendar.add(Calendar.DAY_OF_YEAR, 365);

                            List<Date> selectDates = new ArrayList<>();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // The value is stored as "start ~ end". Spaces are stripped before
                            // splitting on '~', so "a ~ b" becomes "a~b" and then [a, b]. Only
                            // exactly two parts preselect a range, and the callback below writes
                            // the value back in the same format.
                            String[] date = data.value.replace(" ", "").split("~");
                            if (date != null && date.length == 2) {
                                Date selectedStartDate = DateUtil.timeStr2Date(date[0], sdf);
                                Date selectedEndDate = DateUtil.timeStr2Date(date[1], sdf);
                                selectDates.add(selectedStartDate);
                                selectDates.add(selectedEndDate);
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("calendar_date_start", startCalendar.getTime());
                            bundle.putSerializable("calendar_date_end", endCalendar.getTime());
                            bundle.putSerializable("calendar_single_select_dates", (ArrayList) selectDates);
                            bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.RANGE);
                            bundle.putString("selected_text", "最早出发");
                            bundle.putString("selected_second_text", "最晚出发");
                            bundle.putString("calendar_title", "自定义出发日期");
                            bundle.putString("calendar_tip_start", "请选择最早出发日期");
                            bundle.putString("calendar_tip_end", "请选择最晚出发日期");
                            bundle.putString("calendar_title_text_or_image", "image");

                            ((OpenSelectDateListener) context).openSelectDate(bundle, new OpenSelectDateListener.DateUpdateCallback() {
                                @Override
                                public boolean onDateUpdate(Bundle bundle) {
                                    if (bundle != null) {
                                        // 日期更新
                                        filterItemData.setSelectDirty(true);
                                        // The picked range is stored both as the value that is
                                        // parsed next time and as the text that is displayed.
                                        // Rebinding afterwards switches the entry to its selected
                                        // look.
                                        String text = bundle.getString("calendar_range_first") + " ~ " + bundle.getString("calendar_range_second");
                                        data.value = text;
                                        data.text = text;
                                        bindDateData(position, filterItemData, listener);
                                        return true;
                                    }
                                    return false;
                                }

                                @Override
                                public boolean needUpdate() {
                                    return true;
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies each edit of a price field into limitData.min or limitData.max. It also deselects
     * every child tag, marks the item dirty and refreshes the tag adapter. It stays inert until
     * both the item data and the adapter are set, which lets bindPriceData disarm it by setting
     * them to null.
     */
    static class PriceTextWatcher implements TextWatcher {

        private boolean isMax;
        private FilterItemData filterItemData;
        private FilterItemTagAdapter mItemTagAdapter;

        public PriceTextWatcher(boolean isMax) {
            this.isMax = isMax;
        }

        public void setItemTagAdapter(FilterItemTagAdapter itemTagAdapter) {
            mItemTagAdapter = itemTagAdapter;
        }

        public void setFilterItemData(FilterItemData filterItemData) {
            this.filterItemData = filterItemData;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The full field text is stored on every change, so an emptied field stores an empty
            // string.
            if (filterItemData != null && filterItemData.limitData != null && mItemTagAdapter != null) {
                String value = s.toString();

                if (isMax) {
                    filterItemData.limitData.max = value;
                } else {
                    filterItemData.limitData.min = value;
                }

                // 一旦输入价格，取消当前参数
                if (filterItemData.childSelectorList != null) {
                    for (FilterItemData childData : filterItemData.childSelectorList) {
                        childData.setSelected(false);
                    }
                }

                filterItemData.setSelectDirty(true);

                // Refreshes the tag list, so the deselected children lose their highlight right
                // away.
                mItemTagAdapter.notifyDataSetChangedInternal();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private EditText mMinEditText;
    private EditText mMaxEditText;

    private View mPriceLayout;

    /**
     * Fills the price fields from limitData. It disarms the watchers first, so the setText calls
     * below do not deselect the item's tags or mark it dirty. Only then does it point the watchers
     * at the new item and attach them.
     */
    void bindPriceData(final int position, FilterItemData data) {
        LimitData limitData = data.limitData;
        if (limitData == null) {
            mPriceLayout.setVisibility(View.GONE);
        } else {
            mPriceLayout.setVisibility(View.VISIBLE);
            if (mMinTextWatcher != null) {
                mMinTextWatcher.setFilterItemData(null);
                mMinTextWatcher.setItemTagAdapter(null);
            }
            if (mMaxTextWatcher != null) {
                mMaxTextWatcher.setFilterItemData(null);
                mMaxTextWatcher.setItemTagAdapter(null);
            }
            mMinEditText.setText(limitData.min);
            // Puts the cursor at the end of the loaded text. A null value yields an empty field
            // with the cursor at 0.
            mMinEditText.setSelection(limitData.min == null ? 0 : limitData.min.length());
            mMaxEditText.setText(limitData.max);
            mMaxEditText.setSelection(limitData.max == null ? 0 : limitData.max.length());

            // Reads the focusListener field when focus arrives, so the listener from the most
            // recent bindData is used together with this bind's position.
            View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (focusListener != null) {
                            focusListener.onItemFocus(v, position);
                        }
                    }
                }
            };

            // Each watcher is created once and reused, and bindData removes it before it is added
            // again here, so each field holds at most one.
            if (mMinTextWatcher == null) {
                mMinTextWatcher = new PriceTextWatcher(false);
            }
            mMinTextWatcher.setFilterItemData(data);
            mMinTextWatcher.setItemTagAdapter(mTagAdapter);
            mMinEditText.addTextChangedListener(mMinTextWatcher);

            if (mMaxTextWatcher == null) {
                mMaxTextWatcher = new PriceTextWatcher(true);
            }
            mMaxTextWatcher.setFilterItemData(data);
            mMaxTextWatcher.setItemTagAdapter(mTagAdapter);
            mMaxEditText.addTextChangedListener(mMaxTextWatcher);

            mMinEditText.setOnFocusChangeListener(focusChangeListener);
            mMaxEditText.setOnFocusChangeListener(focusChangeListener);
        }
    }

    /**
     * Notified when a price field of the item at a given position gains focus.
     */
    public interface InputFocusListener {
        void onItemFocus(View itemView, int position);
    }

    /**
     * Notified after the user toggles a tag list between capped and fully expanded, with the new
     * state and the item whose isExpand changed.
     */
    public interface OnItemExpandListener {
        void onItemExpand(View view, boolean isExpand, FilterItemData itemData);
    }
}
