/*
 * Shows search suggestions in a list. Each row has an icon chosen by category id and a title in
 * which every occurrence of the user's input is colored. The caller passes the list and input
 * through setSuggestionModelList. getCount and getItem read that list, onCreateViewHolder inflates
 * a row wrapped in a SuggestionViewHolder, and onBindViewHolder passes the model and input to
 * bingData. getViewTypeCount is not overridden, so every row shares one view type.
 * searchSuggestionModel finds the entry whose display title equals typed text, ignoring case.
 */
package com.taobao.trip.globalsearch.presentation.adpater;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionAdpater extends BaseHolderApdater
{

    private List<SuggestionModel> suggestionModelList;
    private String inputWords;

    /**
     * Keeps the list by reference and does not notify observers. The caller must refresh the list
     * view after changing the data.
     */
    public void setSuggestionModelList(List<SuggestionModel> suggestionModelList, String inputWords) {
        this.suggestionModelList = suggestionModelList;
        this.inputWords = inputWords;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the list directly rather than holder.data, so position must be within the list.
        SuggestionModel suggestionModel = suggestionModelList.get(position);
        SuggestionViewHolder suggestionViewHolder= (SuggestionViewHolder) holder;
        suggestionViewHolder.bingData(suggestionModel, inputWords);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because ListView adds the row itself. The parent is passed only so
        // that the layout params resolve.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.global_search_suggestion_list_item,viewGroup, false);
        return new SuggestionViewHolder(convertView);
    }

    public SuggestionModel searchSuggestionModel(String searchTxt) {
        if (searchTxt == null) {
            return null;
        }
        if(suggestionModelList==null||suggestionModelList.size()==0){
            return null;
        }
        // Only the input is trimmed. " Hangzhou " matches a title "hangzhou" but not "hangzhou "
        // with a trailing space. The first match in list order wins.
        String txt = searchTxt.trim().toLowerCase();
        for (SuggestionModel suggestionModel : suggestionModelList) {
            if (suggestionModel == null) {
                continue;
            }
            // Titles still null are skipped. Titles filled in by bingData's fallback take part
            // once the row has been bound.
            if (suggestionModel.getDispTitle() != null
                    && TextUtils.equals(suggestionModel.getDispTitle().toLowerCase(), txt)) {
                return suggestionModel;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return suggestionModelList == null ? 0 : suggestionModelList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a null list give null, and getView then stores that null in
        // holder.data.
        return suggestionModelList != null && position >= 0 && position < suggestionModelList.size() ? suggestionModelList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public static class SuggestionViewHolder extends BaseHolderApdater.ViewHolder
    {
        private TextView titleTextView;
        private ImageView iconImageView;
        /**
         * Indexed by catId in the order of the SuggestionModel category constants. There are 15
         * entries, so index 14 (ic_cat_other) has no constant. Indices 3 and 12 reuse the flight
         * and bus-ticket icons.
         */
        static int[] iconResIds = {
                R.drawable.ic_cat_journey,
                R.drawable.ic_cat_hotel,
                R.drawable.ic_cat_flight,
                R.drawable.ic_cat_flight,
                R.drawable.ic_cat_train,
                R.drawable.ic_cat_ticket,
                R.drawable.ic_cat_activity,
                R.drawable.ic_cat_composite,
                R.drawable.ic_cat_bus_ticket,
                R.drawable.ic_cat_guide,
                R.drawable.ic_cat_wifi,
                R.drawable.ic_cat_visa,
                R.drawable.ic_cat_bus_ticket,
                R.drawable.ic_cat_rent_car,
                R.drawable.ic_cat_other
        };

        /**
         * Parsed once and shared by all holders.
         */
        private static int sHighlightColor = Color.parseColor("#00a1ec");

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            // Runs after super so that getItemView already returns the inflated row.
            initView();
        }

        private void initView() {
            View rootView = getItemView();
            iconImageView = (ImageView) rootView.findViewById(R.id.iv_search_icon);
            titleTextView = (TextView) rootView.findViewById(R.id.tv_search_name);
        }

        public void bingData(SuggestionModel model, String searchKey) {
            // A null model returns early and leaves the row's views as the last bind left them.
            if (model == null) {
                return;
            }

            iconImageView.setImageResource(getImageResId(model.getCatId()));

            String title = getDisplayTitle(model, searchKey);
            if (title == null) {
                title = "";
            }  else {
                title = title.trim();
            }

            // An empty title is set as plain text and gets no highlighting.
            if (title.length() == 0) {
                titleTextView.setText(title);
            } else {
                SpannableStringBuilder styleText = convertHighLightText(title, searchKey, sHighlightColor);
                titleTextView.setText(styleText);
            }
        }

        /**
         * Falls back from the display title to the keyword, then to the search key. The fallback
         * is written into the model, so later reads, including searchSuggestionModel, see it.
         * Example: dispTitle and keyword both empty, searchKey "bj", gives dispTitle "bj". A null
         * searchKey concatenated with "" gives the text "null".
         */
        private String getDisplayTitle(SuggestionModel model, String searchKey) {
            String title = model.getDispTitle();
            if (TextUtils.isEmpty(title)) {
                title = model.getKeyword();
                if (!TextUtils.isEmpty(title)) {
                    model.setDispTitle(title);
                } else if (!TextUtils.isEmpty(title)) {
                    model.setDispTitle(title);
                } else {
                    model.setDispTitle(searchKey + "");
                    title = model.getDispTitle();
                }
            }
            return title;
        }


        // unknown categories fall back to the composite icon
        public int getImageResId(int catId)
        {
            int upBounds = iconResIds.length;
            // catId -1 or 20 falls outside 0..14 and gets iconResIds[7], the composite icon.
            return (catId >= 0 && catId < upBounds) ? iconResIds[catId] : iconResIds[SuggestionModel.CAT_COMPOSITE];
        }

        /**
         * Pattern.quote makes the keyword literal, so "." matches only a dot. Matching is
         * case-sensitive. Example: text "Beijing Hotel" with keyword "Hotel" colors characters 8
         * to 13. A null keyword throws inside the try block, and the text is then returned without
         * spans.
         */
        private SpannableStringBuilder convertHighLightText(String text, String keyword, int color) {
            SpannableStringBuilder styledText = new SpannableStringBuilder(text);
            Pattern p;
            try {
                p = Pattern.compile(Pattern.quote(keyword));
                Matcher m = p.matcher(text);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    ForegroundColorSpan span = new ForegroundColorSpan(color);
                    // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of a match is
                    // not colored.
                    styledText.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                TLog.d("SuugetsiontAdpater",e.getMessage());
            }
            return styledText;
        }
    }

}
