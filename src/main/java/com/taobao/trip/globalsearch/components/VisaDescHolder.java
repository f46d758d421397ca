/*
 * Binds a visa-description card. It shows a country image and title, a list of tag labels, an
 * optional "online" entry, and an info text that collapses to two lines. The expanded state is
 * stored on the VisaDescData item itself. Bind restores it instantly, and the arrow's click
 * listener toggles it with an animation. A tips area, when clicked, builds a popup of fixed HTML
 * help text and adds it to the clicked view's root view. The tags are drawn by a private adapter
 * that creates its TextViews in code and reuses them through a small holder kept in each view's
 * tag.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.zenvelix.commonui.widget.ZenvelixPopView;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.VisaDescData;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;
import com.taobao.trip.globalsearch.utils.TextViewUtils;

public class VisaDescHolder extends BaseViewHolder<VisaDescData> {

    private static final String TAG = VisaDescHolder.class.getSimpleName();

    /**
     * This is the line limit for the info text while it is collapsed.
     */
    private static final int MAX_LINE = 2;

    private ZenvelixImageView mImageView;
    private TextView mTitle;

    private FilggyAutoTagView tagView;
    private TagAdapter tagAdapter;

    private View mOnlineEnterView;
    private TextView mOnlineEnterTextView;
    private TextView mInfoTextView;
    private View mExpandViewLayout;
    private View mExpandView;
    private View mTipsLayout;

    public VisaDescHolder(View itemView) {
        super(itemView);

        mImageView = (ZenvelixImageView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_country_img);
        mTitle = (TextView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_country_name);
        tagView = (FilggyAutoTagView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_tag_list);
        // One adapter is created per holder and attached once. Later binds only swap its data.
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);
        mOnlineEnterView = itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_online_enter);
        mOnlineEnterTextView = (TextView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_online_enter_text);
        mInfoTextView = (TextView) itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_info_text);
        mExpandViewLayout = itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_expand_arrow_layout);
        mExpandView = itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_expand_arrow);
        mTipsLayout = itemView.findViewById(R.id.global_search_result_main_page_item_visa_desc_tips);
    }

    @Override
    public void onBindViewHolder(int position, final VisaDescData data) {
        mImageView.setImageUrl(data.imgUrl);
        mTitle.setText(data.title);
        // The online text is set even when the entry is hidden, so a hidden entry still holds this
        // item's text.
        mOnlineEnterTextView.setText(data.onlineText);
        if (TextUtils.isEmpty(data.onlineUrl)) {
            mOnlineEnterView.setVisibility(View.GONE);
        } else {
            mOnlineEnterView.setVisibility(View.VISIBLE);
            // A new listener is created on each bind and captures this bind's data, so a click
            // opens the current item's onlineUrl. When the URL is empty the old listener stays,
            // but the view is GONE.
            mOnlineEnterView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click is tracked first, then the page is opened for the URL.
                    TripUserTrack.getInstance().uploadClickProps(v, "OnlineVisa", null, TrackArgs.getSpmWithSpmCD("Auctions", "OnlineVisa"));
                    OpenPageUtil.openValidUrlCenter(v.getContext(), data.onlineUrl);
                }
            });
        }

        tagAdapter.setDatas(data.tagList);
        mInfoTextView.setText(data.info);
        // Because isExpand lives on the data item, a card keeps its expanded state across
        // recycling. Bind applies the state without animation. Rotation 180 marks the expanded
        // arrow, and 0 marks the collapsed one.
        if (data.isExpand) {
            mInfoTextView.setMaxLines(Integer.MAX_VALUE);
            mExpandView.setRotation(180);
        } else {
            mInfoTextView.setMaxLines(MAX_LINE);
            mExpandView.setRotation(0);
        }

        mExpandViewLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag is flipped before branching, so the branch follows the new state. For
                // example, false becomes true, and the text animates to unlimited lines with the
                // arrow turned to 180.
                data.isExpand = !data.isExpand;
                if (data.isExpand) {
                    TextViewUtils.setMaxLinesWithAnimation(mInfoTextView, Integer.MAX_VALUE);
                    mExpandView.setRotation(180);
                } else {
                    TextViewUtils.setMaxLinesWithAnimation(mInfoTextView, MAX_LINE);
                    mExpandView.setRotation(0);
                }
            }
        });

        // The popup is built only when the tips are clicked. Any Throwable from tracking, parsing,
        // building or adding the popup is logged and swallowed, so the click cannot crash the
        // list.
        mTipsLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    TripUserTrack.getInstance().uploadClickProps(v, "OnlineVisaTips", null, TrackArgs.getSpmWithSpmCD("Auctions", "OnlineVisaTips"));
                    Context context = v.getContext();
                    TextView view = new TextView(context);
                    view.setTextColor(Color.parseColor("#333333"));
                    // Html.fromHtml turns this fixed text into styled spans: headings in <big>,
                    // body lines in a gray font color, and <br> line breaks.
                    view.setText(Html.fromHtml(
                            "<big>出签率是如何计算的？</big><br>" +
                                    "<font color=\"#666666\">过去90天内完成该签证办理的申请人反馈</font><br><br>" +

                                    "<big>商家收齐材料时间是如何计算的？</big><br>" +
                                    "<font color=\"#666666\">商家收齐材料的时间，以如下两个时间中最早发生的为准：</font><br>" +
                                    "<font color=\"#666666\">1、商家收到签证材料次日起的第三个工作日。</font><br>" +
                                    "<font color=\"#666666\">（1）买家以快递方式寄送签证材料的，商家收到签证材料的时间为，买家交齐商品详情页要求提交的材料时，商家签收快递的时间（以快递公司系统内记录的为准）；</font><br>" +
                                    "<font color=\"#666666\">（2）买家自己将签证材料递交至商家门店的，商家收到签证材料的时间为，买家交齐材料之日；</font><br>" +
                                    "<font color=\"#666666\">（3）买家通过旺旺、邮件等方式将签证材料发送给商家的，商家收到签证材料的时间为，买家发送齐全材料之日。</font><br>" +
                                    "<font color=\"#666666\">2、签证进度更新为“已审核完成”的第二个工作日。</font><br><br>" +

                                    "<big>签证结果返回时间是如何计算的？</big><br>" +
                                    "<font color=\"#666666\">签证结果返回时间规定如下：</font><br>" +
                                    "<font color=\"#666666\">1、电子签商品办理时长的结束时间为，签证进度更新为“结果已返回”之日。</font><br>" +
                                    "<font color=\"#666666\">2、贴纸签商品办理时长的结束时间如下：</font><br>" +
                                    "<font color=\"#666666\">（1）无需面试、无需指纹录入的商品，办理时长的结束时间为，签证进度更新为“结果已返回”之日。</font><br>" +
                                    "<font color=\"#666666\">（2）需要面试、需要指纹录入的商品：</font><br>" +
                                    "<font color=\"#666666\">  &emsp 1）美国签证办理时长的结束时间为，美国签证系统（链接为 https://ceac.state.gov/genniv/default.aspx ）可预约的最早面试日。</font><br>" +
                                    "<font color=\"#666666\">  &emsp 2）其他国家签证，商家代买家领取护照的，办理时长的结束时间为商家为买家寄回护照的当日；买家自取护照的，办理时长的结束时间为领事馆/移民局/签证中心为买家寄回护照的当日或通知买家取回护照之日。寄回护照的时间以快递公司系统内记录的为准。</font>"));
                    // The popup is added straight onto the root view of the clicked view. If the
                    // root is not a ViewGroup, the cast throws, and the catch below handles it.
                    ZenvelixPopView popView = new ZenvelixPopView.ZenvelixPopViewBuilder()
                            .setContentView(view)
                            .create(context);
                    ((ViewGroup) v.getRootView()).addView(popView);
                } catch (Throwable throwable) {
                    TLog.w(TAG, throwable);
                }
            }
        });

        // Exposure is reported on each bind. Unlike the travel holders, no click listener is set
        // on the whole card here.
        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
    }

    /**
     * This adapter supplies one styled TextView per tag string in the list given to setDatas.
     */
    private static class TagAdapter extends BaseTagAdapter<String> {

        /**
         * The horizontal padding of 2dp is converted to pixels once per adapter instance.
         */
        final int padding = UIUtils.dip2px(2.0f);

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(View convertView, int position, View parent) {
            TagViewHolder vh;
            // When there is no view to reuse, it builds a fixed-height, centered, padded TextView
            // and stores its holder in the view's tag. A reused convertView gets its holder back
            // from that tag, which assumes the view came from this method.
            if (convertView == null) {
                vh = new TagViewHolder();
                vh.tvTag = new TextView(parent.getContext());
                vh.tvTag.setBackgroundResource(R.drawable.global_search_result_visa_label_bg);
                vh.tvTag.setHeight(UIUtils.dip2px(16.0f));
                vh.tvTag.setGravity(Gravity.CENTER);
                vh.tvTag.setPadding(padding, 0, padding, 0);
                vh.tvTag.setTextColor(0xfffca500);
                vh.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                vh.tvTag.setTag(vh);
                convertView = vh.tvTag;
            } else {
                vh = (TagViewHolder) convertView.getTag();
            }

            // The text is rebound on every call, whether the view is new or reused.
            vh.onBind(getItem(position));
            return convertView;
        }
    }

    /**
     * This holds the single TextView of one tag, so its text can be reset when the view is reused.
     */
    private static class TagViewHolder {
        TextView tvTag;

        public void onBind(String tag) {
            tvTag.setText(tag);
        }
    }
}
