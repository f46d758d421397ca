/*
 * Binds a travel note card from TravelNoteData: author avatar and badges, time, intro, a row of
 * location tags, up to three pictures, and view, comment and like counts. The location tags are
 * rendered by the nested TagAdapter, which builds each tag view in code and reuses it through a
 * TagViewHolder stored as that view's tag. On each bind the holder hands the adapter the icon URL
 * and the tag list. Pictures are bound in a loop over a fixed list of three image views, and
 * optional blocks are set to VISIBLE or GONE on every bind because the holder is recycled.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TravelNoteData;
import com.taobao.trip.globalsearch.widgets.CircleZenvelixImageView;

import java.util.ArrayList;
import java.util.List;

public class TravelNoteHolder extends BaseViewHolder<TravelNoteData> {

    private CircleZenvelixImageView fivAuthor;
    private ZenvelixImageView fivV;
    private TextView tvAuthor;
    private ZenvelixImageView fivAuthorTitle;

    private TextView tvTime;

    private TextView tvIntro;

    private FilggyAutoTagView tagView;

    private View vPicContainer;
    /**
     * Holds the three picture views in display order, so the bind loop can index them by picture
     * position; the list's size caps how many pictures are shown.
     */
    private List<ZenvelixImageView> fivPicList;

    private View viewContainer;
    private ZenvelixImageView fivView;
    private TextView tvView;

    private View commentContainer;
    private ZenvelixImageView fivComment;
    private TextView tvComment;

    private View likeContainer;
    private ZenvelixImageView fivLike;
    private TextView tvLike;

    /**
     * One adapter is created per holder and kept for its lifetime; each bind only swaps its icon
     * URL and data.
     */
    private TagAdapter tagAdapter;

    public TravelNoteHolder(View itemView) {
        super(itemView);
        fivAuthor = itemView.findViewById(R.id.fiv_global_search_result_travel_note_author);
        fivV = itemView.findViewById(R.id.fiv_global_search_result_travel_note_v);
        tvAuthor = itemView.findViewById(R.id.tv_global_search_result_travel_note_author);
        fivAuthorTitle = itemView.findViewById(R.id.fiv_global_search_result_travel_note_author_title);
        tvTime= itemView.findViewById(R.id.tv_global_search_result_travel_note_time);
        tvIntro = itemView.findViewById(R.id.tv_global_search_result_travel_note_intro);
        tagView = itemView.findViewById(R.id.fatv_global_search_result_travel_note_tags);
        tagAdapter = new TagAdapter(itemView.getContext());
        tagView.setAdapter(tagAdapter);

        vPicContainer = itemView.findViewById(R.id.v_global_search_result_travel_note_pic);
        fivPicList = new ArrayList<>();
        fivPicList.add((ZenvelixImageView)itemView.findViewById(R.id.fiv_global_search_result_travel_note_pic1));
        fivPicList.add((ZenvelixImageView)itemView.findViewById(R.id.fiv_global_search_result_travel_note_pic2));
        fivPicList.add((ZenvelixImageView)itemView.findViewById(R.id.fiv_global_search_result_travel_note_pic3));

        viewContainer = itemView.findViewById(R.id.v_global_search_result_travel_note_view);
        fivView = itemView.findViewById(R.id.fiv_global_search_result_travel_note_view);
        tvView = itemView.findViewById(R.id.tv_global_search_result_travel_note_view);

        commentContainer = itemView.findViewById(R.id.v_global_search_result_travel_note_comment);
        fivComment = itemView.findViewById(R.id.fiv_global_search_result_travel_note_comment);
        tvComment = itemView.findViewById(R.id.tv_global_search_result_travel_note_comment);

        likeContainer = itemView.findViewById(R.id.v_global_search_result_travel_note_like);
        fivLike = itemView.findViewById(R.id.fiv_global_search_result_travel_note_like);
        tvLike = itemView.findViewById(R.id.tv_global_search_result_travel_note_like);
    }

    /**
     * Shows an icon/count pair only when both strings are non-empty; otherwise the whole container
     * is hidden. It serves the view, comment and like blocks alike.
     */
    private void setViewByPicAndCount(View container, ZenvelixImageView fiv, String pic, TextView tv, String count) {
        if (TextUtils.isEmpty(pic) || TextUtils.isEmpty(count)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            fiv.setImageUrl(pic);
            tv.setText(count);
        }
    }

    @Override
    public void onBindViewHolder(int position, TravelNoteData data) {
        fivAuthor.setImageUrl(data.authorPic);
        fivV.setImageUrl(data.authorVPic);
        tvAuthor.setText(data.authorNick);
        fivAuthorTitle.setImageUrl(data.authorTitlePic);
        tvTime.setText(data.articleTime);
        tvIntro.setText(data.intro);
        // The icon URL must be set before setDatas, because the tag views are built from
        // the new data and read locImgUrl.
        tagAdapter.setLocImgUrl(data.locationPic);
        tagAdapter.setDatas(data.locations);

        if (data.picUrls == null || data.picUrls.size() <= 0) {
            vPicContainer.setVisibility(View.GONE);
        } else {
            int picCount = data.picUrls.size();
            // The placeholder depends on the total count: one picture uses 702x226, two use
            // 345x226, and three or more use 226x226.
            int placeHolderResId = picCount == 1 ?
                    R.drawable.ic_global_search_default_pic_702x226 :
                    picCount == 2 ? R.drawable.ic_global_search_default_pic_345x226 :
                            R.drawable.ic_global_search_default_pic_226x226;
            // Each of the three slots is shown when its index is below picCount and hidden
            // otherwise. For picCount 2, slots 0 and 1 get URLs and slot 2 is hidden; for picCount
            // 5, all three slots are filled and URLs 3 and 4 are ignored.
            for (int i=0; i<fivPicList.size(); i++) {
                ZenvelixImageView fiv = fivPicList.get(i);
                if (i < picCount) {
                    fiv.setPlaceHoldImageResId(placeHolderResId);
                    fiv.setImageUrl(data.picUrls.get(i));
                    fiv.setVisibility(View.VISIBLE);
                } else {
                    fiv.setVisibility(View.GONE);
                }
            }
            vPicContainer.setVisibility(View.VISIBLE);
        }

        setViewByPicAndCount(viewContainer, fivView, data.viewPic, tvView, data.viewCount);
        setViewByPicAndCount(commentContainer, fivComment, data.commentPic, tvComment, data.commentCount);
        setViewByPicAndCount(likeContainer, fivLike, data.likePic, tvLike, data.likeCount);


        TrackArgs.trackExposure(data.cardTrackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

    /**
     * Static nested adapter, so it holds no implicit reference to the enclosing holder; locImgUrl
     * is one value for the whole list, read when each tag view is bound rather than stored per
     * item.
     */
    private static class TagAdapter extends BaseTagAdapter<TravelNoteData.LocationItem> {

        private String locImgUrl;

        public void setLocImgUrl(String locImgUrl) {
            this.locImgUrl = locImgUrl;
        }

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final View itemView, int position, View parent) {
            TagViewHolder holder;
            // A null itemView means there is nothing to reuse, so a new row is built in code: a
            // vertically centred LinearLayout holding a 10x12 dip icon with a 3 dip right margin,
            // followed by the tag text at 13 dip in a fixed ARGB colour.
            if (itemView == null) {
                holder = new TagViewHolder();
                holder.root = new LinearLayout(parent.getContext());
                holder.root.setGravity(Gravity.CENTER_VERTICAL);
                holder.fiv = new ZenvelixImageView(parent.getContext());
                holder.fiv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.tvTag = new TextView(parent.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        UIUtils.dip2px(10),
                        UIUtils.dip2px(12));
                lp.rightMargin = UIUtils.dip2px(3);
                holder.root.addView(holder.fiv, lp);
                holder.root.addView(holder.tvTag);
                holder.tvTag.setTextColor(0xFFFCA500);
                holder.tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // Storing the holder as the root's tag is what lets the reuse branch recover it
                // with getTag; without it, a reused view would yield null there.
                holder.root.setTag(holder);
            } else {
                holder = (TagViewHolder)itemView.getTag();
            }
            // only the first tag shows the location icon
            holder.onBind(getItem(position), (position == 0) ? locImgUrl : null);
            return holder.root;
        }
    }

    private static class TagViewHolder {
        private LinearLayout root;
        private ZenvelixImageView fiv;
        private TextView tvTag;

        /**
         * Shows the icon only for a non-empty URL and hides it otherwise, so a reused
         * first-position view does not keep its icon when it moves to a later position. The click
         * listener is set on the text view, not the row, so taps are handled by the text only.
         */
        public void onBind(TravelNoteData.LocationItem item, String locImgUrl) {
            if (!TextUtils.isEmpty(locImgUrl)) {
                fiv.setVisibility(View.VISIBLE);
                fiv.setImageUrl(locImgUrl);
            } else {
                fiv.setVisibility(View.GONE);
            }
            tvTag.setText(item.text);
            tvTag.setOnClickListener(item.listener);
        }
    }


}
