package com.taobao.trip.globalsearch.common;

import android.os.Bundle;

/**
 * Lets a page open the date picker and get the result back through a callback, instead of each
 * caller keeping its own result handling.
 */
public interface OpenSelectDateListener {
    void openSelectDate(Bundle args, DateUpdateCallback callback);

    interface DateUpdateCallback {
        /**
         * 在页面调用 onResume 方法会判断此方法，此方法为 true 时会走 onDateUpdate 方法并 popPage，
         * 可以在 onDateUpdate 方法里使用 openSelectDate 重新打开选日历页面，并只执行一次 onDateUpdate
         */
        boolean needUpdate();

        /**
         * 使用 openSelectDate 需要拿到 callback，才能保持单一逻辑，在 adapter 里使用局部变量就可以
         * result 为日期选择结果
         * @param result 日期选择的结果
         * @return 是否要拦截选中日期后的 jump 事件
         */
        boolean onDateUpdate(Bundle result);
    }
}
