/*
 * Loads a URL into a circular image view through a circle-crop bitmap processor, keeping the
 * request's PhenixTicket in the view tag so the next load can cancel it.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;

/**
 * A circular ImageView.
 */
public class CircleZenvelixImageView extends CircleImageView {

    public CircleZenvelixImageView(Context context) {
        super(context);
    }

    public CircleZenvelixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleZenvelixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageUrl(String urlString) {
        // If the tag holds the ticket from an earlier call, it is cancelled before the new request
        // starts; any other tag value is simply overwritten.
        if (getTag() instanceof PhenixTicket) {
            ((PhenixTicket) getTag()).cancel();
        }
        PhenixTicket ticket = Phenix.a().a(urlString).a(new BitmapProcessor[]{new CropCircleBitmapProcessor()}).a(this);
        setTag(ticket);
    }
}
