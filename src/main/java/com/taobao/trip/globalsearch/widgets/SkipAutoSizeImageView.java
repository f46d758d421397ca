/*
 * Image view that turns on skip-auto-size in every constructor, so each instance, whether made in
 * code or from XML, starts with it set.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SkipAutoSizeImageView extends TUrlImageView {

  private void init() {
    setSkipAutoSize(true);
  }

  public SkipAutoSizeImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public SkipAutoSizeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SkipAutoSizeImageView(Context context) {
    super(context);
    init();
  }
}
