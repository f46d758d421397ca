/*
 * Detects the soft keyboard opening, resizing and closing from global layout passes of the given
 * view's window, and reports each change to the subclass through keyboardStatusChanged. The
 * keyboard height is the screen height minus the bottom of the window's visible frame. The last
 * reported height is kept to suppress repeats. Nothing is detected until the listener is
 * registered on the view's tree observer.
 */
package com.taobao.trip.globalsearch.utils;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘的监听器
 */

public abstract class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Last reported keyboard height in pixels; 0 means closed.
     */
    private int mKeyboardHeight = 0;
    private DisplayMetrics mDisplayMetrics;
    private View view ;
    private final Rect mVisibleViewArea = new Rect();

    /**
     * 构造函数中传入需要监听的view。传入的view需要为弹出软键盘所在window中的一个view
     * 比如弹出软键盘和当前的Activity的，则这个view可以传入 getWindow().getDecorView();
     * @param view
     */
    public KeyboardListener(View view) {
        if (view == null){
            throw new NullPointerException("view is null");
        }
        mDisplayMetrics = view.getContext().getResources().getDisplayMetrics();
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        View rootView = view.getRootView();
        if (rootView != null) {
            rootView.getWindowVisibleDisplayFrame(mVisibleViewArea);
            // Example: a 1920 pixel high screen with the visible bottom at 1200 gives 720,
            // reported as an open keyboard of that height.
            int heightDiff = mDisplayMetrics.heightPixels - mVisibleViewArea.bottom;
            // Each new positive height is reported as open, so a keyboard resize repeats the open
            // event. A negative difference reports nothing.
            if (mKeyboardHeight != heightDiff && heightDiff > 0) {
                mKeyboardHeight = heightDiff;
                KeyboardInfo info = new KeyboardInfo();
                info.screenX = mVisibleViewArea.left;
                info.screenY = mVisibleViewArea.bottom;
                info.width = mVisibleViewArea.width();
                info.height = mKeyboardHeight;
                sendEvent(true, info);
            } else if (mKeyboardHeight != 0 && heightDiff == 0) {
                mKeyboardHeight = heightDiff;
                sendEvent(false, null);
            }
        }
    }

    private void sendEvent(boolean isOpen, @Nullable KeyboardInfo info) {
        keyboardStatusChanged(isOpen, info);
    }

    public static class KeyboardInfo {
        public double screenX;
        public double screenY;
        public double width;
        public double height;
    }

    /**
     * info is null when isOpen is false.
     */
    public abstract void keyboardStatusChanged(boolean isOpen, @Nullable KeyboardInfo info);


}
