/*
 * Binds a search-result banner that shows a trip between two cities, a departure date and a list
 * of transport rows, each of which can have recommendation rows under it. On each bind,
 * onBindViewHolder fills the header and rebuilds itemContainer from scratch, choosing the abroad
 * or domestic row layout from the item's abroad flag and inserting thin divider views. For
 * non-abroad items, tapping the date opens a single-date calendar through the host Context when it
 * implements OpenSelectDateListener. The picked date returns through onDateUpdate, which sends a
 * POST search request. The response is converted into the same item on the main thread, and the
 * holder rebinds only if it still shows that item. currItem is the state shared by the bind, the
 * date callback and the reload.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.calendar.CalendarPickerView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.OpenSelectDateListener;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.TrafficBannerData;
import com.taobao.trip.globalsearch.modules.result.data.net.TrafficSearchNet;
import com.taobao.trip.globalsearch.utils.DateUtil;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKUtils;

/**
 * The holder itself is the DateUpdateCallback handed to the calendar, so a picked date always
 * returns to whichever item this holder showed last.
 */
public class TrafficBannerHolder extends BaseViewHolder<TrafficBannerData> implements OpenSelectDateListener.DateUpdateCallback {

    private TextView tvLeaveCity;
    private TextView tvArriveCity;
    private TextView tvLeaveDate;
    private TextView tvLeaveDay;
    private View dateLine;
    private View dateContainer;
    private LinearLayout itemContainer;

    /**
     * Set on every bind. onDateUpdate requests for this item, and the reload compares against it
     * by identity to drop results for an item the holder no longer shows.
     */
    private TrafficBannerData currItem;

    public TrafficBannerHolder(View itemView) {
        super(itemView);
        tvLeaveCity = itemView.findViewById(R.id.tv_global_search_result_traffic_banner_leave_city);
        tvArriveCity = itemView.findViewById(R.id.tv_global_search_result_traffic_banner_arrive_city);
        tvLeaveDate = itemView.findViewById(R.id.tv_global_search_result_traffic_banner_leave_date);
        tvLeaveDay = itemView.findViewById(R.id.tv_global_search_result_traffic_banner_leave_day);
        dateLine = itemView.findViewById(R.id.v_global_search_result_traffic_banner_leave_date_line);
        dateContainer = itemView.findViewById(R.id.v_global_search_result_traffic_banner_leave_date);
        itemContainer = itemView.findViewById(R.id.ll_global_search_result_traffic_banner_item_container);
    }

    @Override
    public void onBindViewHolder(int position, TrafficBannerData item) {
        // Stored before anything else so the date callback and a later reload refer to the item
        // now on screen.
        currItem = item;
        tvLeaveCity.setText(item.leaveCity);
        tvArriveCity.setText(item.arriveCity);
        tvLeaveDate.setText(item.leaveDate);
        tvLeaveDay.setText(item.leaveDay);

        // Abroad items hide the date row. A click listener set by an earlier domestic bind stays
        // attached, but a GONE view receives no taps.
        if (item.abroad) {
            dateLine.setVisibility(View.GONE);
            dateContainer.setVisibility(View.GONE);
        } else {
            dateLine.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.VISIBLE);
            // A fresh listener is set on each domestic bind and captures this bind's item,
            // replacing the one from any earlier bind.
            dateContainer.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (item.dateTrackArgs != null) {
                        item.dateTrackArgs.uploadClickProps(v);
                    }
                    Context context = v.getContext();
                    // The instanceof test is also false for null. If the host does not implement
                    // OpenSelectDateListener, the tap only uploads tracking and opens nothing.
                    if (context != null && (context instanceof OpenSelectDateListener)) {
                        // The pattern has no year, so only month and day come from leaveDate. The
                        // year is fixed just below.
                        Date date = DateUtil.timeStr2Date(item.leaveDate, new SimpleDateFormat("MM月dd日"));
                        Calendar calendar = Calendar.getInstance();
                        // This time is both the picker's first selectable moment and the reference
                        // for choosing the year of the parsed day.
                        calendar.setTimeInMillis(SDKUtils.getCorrectionTimeMillis());
                        // The parsed day gets this year, or next year when it is already past, so
                        // it lies in the picker's window.
                        if (date != null) {
                            Calendar leaveCalendar = Calendar.getInstance();
                            leaveCalendar.setTime(date);
                            leaveCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                            // Worked example: with today at day 100 of the year, a leaveDate of
                            // day 64 moves to next year, while day 100 itself stays in this year
                            // because the test is strict.
                            if (leaveCalendar.get(Calendar.DAY_OF_YEAR) < calendar.get(Calendar.DAY_OF_YEAR)) {
                                leaveCalendar.add(Calendar.YEAR, 1);
                            }
                            date = leaveCalendar.getTime();
                        }
                        // The picker spans 365 days from the current time, so a day moved to next
                        // year still falls inside the range.
                        Calendar endDate = Calendar.getInstance();
                        endDate.setTime(calendar.getTime());
                        endDate.add(Calendar.DAY_OF_YEAR, 365);
                        List<Date> defaultStartDates = new ArrayList<>();
                        defaultStartDates.add(date);
                        // These keys are read by the calendar screen, and its answer comes back
                        // under "calendar_single" in onDateUpdate. Renaming any key on one side
                        // alone breaks the exchange.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("calendar_date_start", calendar.getTime());
                        bundle.putSerializable("calendar_date_end", endDate.getTime());
                        bundle.putSerializable("calendar_single_select_dates",
                                (Serializable) defaultStartDates);
                        bundle.putSerializable("calendar_mode", CalendarPickerView.SelectionMode.SINGLE);
                        bundle.putString("selected_text", "出发");
                        bundle.putString("calendar_title", "自定义出发日期");
                        bundle.putString("calendar_title_text_or_image", "image");
                        ((OpenSelectDateListener) context).openSelectDate(bundle, TrafficBannerHolder.this);
                    }
                }
            });
        }

        // The holder is reused across binds and reloads, so old rows are removed first. Without
        // this, rows would pile up on every rebind.
        itemContainer.removeAllViews();
        if (item.typeModuleList != null && item.typeModuleList.size() > 0) {
            for (int i = 0; i < item.typeModuleList.size(); i++) {
                if (item.abroad) {
                    addAbroadLayout(item.typeModuleList.get(i));
                } else {
                    addDomesticLayout(item.typeModuleList.get(i));
                }

                // A divider goes only between modules, not after the last one. For example, three
                // modules get two dividers with 2dp side margins.
                if (i < item.typeModuleList.size() - 1) {
                    addLine(2f, 2f);
                }
            }
        }
    }

    @Override
    public boolean onDateUpdate(Bundle data) {
        if (data != null) {
            request(data.getString("calendar_single"), currItem);
        }
        return false;
    }

    // Reloads the banner for the newly picked departure date and rebinds if the item is still shown
    private void request(String depDate, final TrafficBannerData item) {
        // The cities are sent as the same text shown in the header, and the date in whatever
        // format the calendar returned.
        TrafficSearchNet.TrafficSearchRequest request = new TrafficSearchNet.TrafficSearchRequest();
        request.setDepDate(depDate);
        request.setDepLocation(item.leaveCity);
        request.setArrLocation(item.arriveCity);
        RBBuilder.createRequest(request)
                .addListener(new IRemoteBaseListener() {
                    // System errors are ignored, so the banner keeps showing its previous data.
                    @Override
                    public void onSystemError(int i, MtopResponse response, Object o) {
                    }

                    @Override
                    public void onSuccess(int i, MtopResponse response, final BaseOutDo baseOutDo, Object o) {
                        // Only a TrafficSearchResponse is used. Any other result type leaves the
                        // banner unchanged.
                        if (baseOutDo != null && baseOutDo instanceof TrafficSearchNet.TrafficSearchResponse) {
                            // The conversion and rebind are handed to the main looper rather than
                            // run in this callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // convert rewrites the captured item in place even if the
                                    // holder has moved on, so that item shows the new data
                                    // whenever it is bound again.
                                    TrafficSearchNet.TrafficSearchData data = ((TrafficSearchNet.TrafficSearchResponse) baseOutDo).getData();
                                    // This runs on the main thread, like every bind, so no bind
                                    // reads the item while it is written in place.
                                    item.convert(data.getAuxiliary(), data.getAuctions());
                                    // Identity check: if the holder was rebound to another item
                                    // while the request ran, it must not be overwritten with this
                                    // result.
                                    if (item == currItem) {
                                        // The rebind is posted to itemView, so it runs after
                                        // this task.
                                        itemView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Position is passed as -1 because onBindViewHolder
                                                // never reads it.
                                                onBindViewHolder(-1, item);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    // Business errors are ignored the same way as system errors.
                    @Override
                    public void onError(int i, MtopResponse response, Object o) {
                    }
                })
                .setMethod(MethodEnum.POST)
                .call(TrafficSearchNet.TrafficSearchResponse.class);
    }

    private void addDomesticLayout(final TrafficBannerData.TypeModule module) {
        // Rows are inflated with a null parent, so their size comes only from the params here:
        // full width and 41dp high.
        DomesticHolder holder = new DomesticHolder(View.inflate(itemContainer.getContext(), R.layout.global_search_result_traffic_banner_item_domestic, null));
        holder.bindModule(module);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(41));
        itemContainer.addView(holder.root, params);

        // Recommendations sit under the main row, separated by dividers indented 28dp. For
        // example, two recommendations give: divider, row, divider, row. The caller then adds the
        // module divider if more modules follow.
        if (module.recommendList != null && module.recommendList.size() > 0) {
            addLine(28f, 2f);
            for (int i = 0; i < module.recommendList.size(); i++) {
                DomesticHolder recommendHolder = new DomesticHolder(View.inflate(itemContainer.getContext(), R.layout.global_search_result_traffic_banner_item_domestic, null));
                recommendHolder.bindModuleItem(module.recommendList.get(i));
                LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(41));
                itemContainer.addView(recommendHolder.root, recommendParams);

                if (i < module.recommendList.size() - 1) {
                    addLine(28f, 2f);
                }
            }
        }
    }

    private void addAbroadLayout(final TrafficBannerData.TypeModule module) {
        // Abroad modules use their own layout. The main row is 41dp high, and recommendation rows
        // are 30dp high with no dividers between them.
        AbroadHolder holder = new AbroadHolder(View.inflate(itemContainer.getContext(), R.layout.global_search_result_traffic_banner_item_abroad, null));
        holder.bindModule(module);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(41));
        itemContainer.addView(holder.root, params);

        if (module.recommendList != null && module.recommendList.size() > 0) {
            for (int i = 0; i < module.recommendList.size(); i++) {
                AbroadHolder recommendHolder = new AbroadHolder(View.inflate(itemContainer.getContext(), R.layout.global_search_result_traffic_banner_item_abroad, null));
                recommendHolder.bindModuleItem(module.recommendList.get(i));
                LinearLayout.LayoutParams recommendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(30));
                itemContainer.addView(recommendHolder.root, recommendParams);
            }
        }
    }

    /**
     * Adds a 0.5dp light-grey hairline spanning the container minus the given dp margins,
     * converted to pixels here.
     */
    private void addLine(float leftMargin, float rightMargin) {
        View view = new View(itemContainer.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(0.5f));
        params.leftMargin = UIUtils.dip2px(leftMargin);
        params.rightMargin = UIUtils.dip2px(rightMargin);
        itemContainer.addView(view, params);
    }

    /**
     * Wraps one inflated domestic row. bindModule fills it as a module's main row, and
     * bindModuleItem fills the same layout as a recommendation row with different fields.
     */
    private static class DomesticHolder {
        public View root;
        public ZenvelixImageView fivIcon;
        public TextView tvTitle;
        public TextView tvType;
        public TextView tvTag;
        public TextView tvPrice;
        public TextView tvJourney;

        /**
         * Looks up the six row views by id in the inflated layout.
         */
        public DomesticHolder(View view) {
            root = view;
            fivIcon = root.findViewById(R.id.fiv_global_search_result_traffic_banner_item_icon);
            tvTitle = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_title);
            tvType = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_type);
            tvTag = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_tag);
            tvPrice = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_price);
            tvJourney = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_journey);
        }

        /**
         * The main row shows the module's icon, title, type, price and journey, and opens
         * module.link on tap.
         */
        public void bindModule(final TrafficBannerData.TypeModule module) {
            fivIcon.setImageUrl(module.icon);
            tvTitle.setText(module.title);
            tvType.setText(module.type);
            tvPrice.setText(module.price);
            tvJourney.setText(module.journey);
            if (module.cardTrackArgs != null) {
                // The tracking args are tied to the row root so the row can be reported as shown,
                // and click props are uploaded on tap before the link opens.
                module.cardTrackArgs.setExposureTag(root);
            }
            root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (module.cardTrackArgs != null) {
                        module.cardTrackArgs.uploadClickProps(v);
                    }
                    OpenPageUtil.openValidUrlCenter(v.getContext(), module.link);
                }
            });
        }

        public void bindModuleItem(final TrafficBannerData.Recommend item) {
            // A recommendation row reuses the title and type views for departure date and weekday,
            // and the type text is set to dark grey. The icon view is not touched.
            tvTitle.setText(item.leaveDate);
            tvType.setText(item.leaveDay);
            tvType.setTextColor(0xFF333333);
            // The tag appears only when the icon has text. Because each row is freshly inflated
            // per bind, a row without a tag keeps the layout's default visibility and no earlier
            // tag can leak in.
            if (item.icon != null && !TextUtils.isEmpty(item.icon.text)) {
                tvTag.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                // Fill, border and text colours are taken from the icon data as given, so they
                // must already be full colour ints.
                drawable.setColor(item.icon.bgColor);
                drawable.setStroke(UIUtils.dip2px(0.5f), item.icon.borderColor);
                float radius = UIUtils.dip2px(2);
                // The eight values are x and y radii for the four corners, all 2dp, giving evenly
                // rounded corners.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                int padding = UIUtils.dip2px(3);
                // Only horizontal padding of 3dp is added, so the tag's height stays whatever the
                // layout gives it.
                tvTag.setPadding(padding, 0, padding, 0);
                tvTag.setBackgroundDrawable(drawable);
                tvTag.setTextColor(item.icon.textColor);
                tvTag.setText(item.icon.text);
            }

            tvPrice.setText(item.price);
            tvJourney.setText(item.journey);
            if (item.cardTrackArgs != null) {
                item.cardTrackArgs.setExposureTag(root);
            }
            root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (item.cardTrackArgs != null) {
                        item.cardTrackArgs.uploadClickProps(v);
                    }
                    // Tapping a recommendation opens its own link, not the module's.
                    OpenPageUtil.openValidUrlCenter(v.getContext(), item.link);
                }
            });
        }
    }

    /**
     * Wraps one inflated abroad row. It has more views than the domestic row because abroad
     * modules show their own date and weekday per row.
     */
    private static class AbroadHolder {
        public View root;
        public ZenvelixImageView fivIcon;
        public TextView tvTitle;
        public TextView tvTag;
        public TextView tvDate;
        public TextView tvDay;
        public TextView tvType;
        public TextView tvPrice;
        public TextView tvJourney;
        public View arrow;

        /**
         * Looks up all nine row views by id, including the arrow that recommendation rows hide.
         */
        public AbroadHolder(View view) {
            root = view;
            fivIcon = root.findViewById(R.id.fiv_global_search_result_traffic_banner_item_icon);
            tvTitle = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_title);
            tvTag = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_tag);
            tvDate = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_date);
            tvDay = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_day);
            tvType = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_type);
            tvPrice = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_price);
            tvJourney = root.findViewById(R.id.tv_global_search_result_traffic_banner_item_journey);
            arrow = root.findViewById(R.id.v_global_search_result_traffic_banner_item_arrow);
        }

        /**
         * The main abroad row shows the module's own leaveDate and leaveDay, since the banner
         * header hides the date for abroad items.
         */
        public void bindModule(final TrafficBannerData.TypeModule module) {
            fivIcon.setImageUrl(module.icon);
            tvTitle.setText(module.title);
            tvDate.setText(module.leaveDate);
            tvDay.setText(module.leaveDay);
            tvType.setText(module.type);
            tvPrice.setText(module.price);
            // The journey view gets a fixed literal here instead of module.journey.
            tvJourney.setText("起");
            if (module.cardTrackArgs != null) {
                module.cardTrackArgs.setExposureTag(root);
            }
            root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (module.cardTrackArgs != null) {
                        module.cardTrackArgs.uploadClickProps(v);
                    }
                    OpenPageUtil.openValidUrlCenter(v.getContext(), module.link);
                }
            });
        }

        /**
         * Recommendation rows remove the title and price (GONE) but make the arrow INVISIBLE, so
         * the arrow still takes its space in the row.
         */
        public void bindModuleItem(final TrafficBannerData.Recommend item) {
            tvTitle.setVisibility(View.GONE);
            // The tag is built the same way as in DomesticHolder.bindModuleItem: shown only when
            // the icon has text, with colours from the icon data.
            if (item.icon != null && !TextUtils.isEmpty(item.icon.text)) {
                tvTag.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(item.icon.bgColor);
                drawable.setStroke(UIUtils.dip2px(0.5f), item.icon.borderColor);
                float radius = UIUtils.dip2px(2);
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                int padding = UIUtils.dip2px(3);
                tvTag.setPadding(padding, 0, padding, 0);
                tvTag.setBackgroundDrawable(drawable);
                tvTag.setTextColor(item.icon.textColor);
                tvTag.setText(item.icon.text);
            }

            tvDate.setText(item.leaveDate);
            tvDay.setText(item.leaveDay);
            tvType.setText(item.type);
            tvPrice.setVisibility(View.GONE);
            // Abroad recommendations show item.route in the journey view, where domestic ones show
            // item.journey.
            tvJourney.setText(item.route);
            arrow.setVisibility(View.INVISIBLE);
            if (item.cardTrackArgs != null) {
                item.cardTrackArgs.setExposureTag(root);
            }
            root.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (item.cardTrackArgs != null) {
                        item.cardTrackArgs.uploadClickProps(v);
                    }
                    // As with the main row, tracking is uploaded before the recommendation's link
                    // opens.
                    OpenPageUtil.openValidUrlCenter(v.getContext(), item.link);
                }
            });
        }
    }
}
