/*
 * Reads the gsCallback query parameter from a URL and, when it is present, posts it to the click
 * history add API without attaching a listener or reading any reply.
 */
package com.taobao.trip.globalsearch.modules.result.data.net;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;

public class ClickAddNet {

    private static final String TAG = ClickAddNet.class.getSimpleName();

    public static void uploadUrlParam(String url) {
        if (!TextUtils.isEmpty(url)) {
            String gsCallback = null;
            // A parse failure is logged and leaves gsCallback null, so nothing is sent.
            try {
                Uri uri = Uri.parse(url);
                gsCallback = uri.getQueryParameter("gsCallback");
            } catch (Exception e) {
                TLog.w(TAG, e);
            }

            // Example: a URL ending in ?gsCallback=abc sends abc; a URL without that parameter, or
            // with it empty, sends nothing.
            if (!TextUtils.isEmpty(gsCallback)) {
                ClickAddRequest request = new ClickAddRequest();
                request.setGsCallback(gsCallback);
                RBBuilder.createRequest(request).setMethod(MethodEnum.POST)
                        .call(ClickAddResponse.class);
            }
        }
    }

    public static class ClickAddRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.trip.search.clickhistory.add";
        public String VERSION = "1.0";

        private String gsCallback;

        public String getGsCallback() {
            return gsCallback;
        }

        public void setGsCallback(String gsCallback) {
            this.gsCallback = gsCallback;
        }
    }

    public static class ClickAddResponse extends BaseOutDo implements IMTOPDataObject {
        /**
         * No payload is read from this reply, so getData returns null.
         */
        @Override
        public Object getData() {
            return null;
        }
    }
}
