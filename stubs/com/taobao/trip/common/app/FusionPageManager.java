/**
 * Stand-in for the app framework's FusionPageManager: the pages' settings, read once from the
 * classpath resource fusion_pages.json beside this class:
 * {"page_name": {"params": "<JSON text>"}, ...} (written from this module's calls).
 */
package com.taobao.trip.common.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.trip.common.util.TLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FusionPageManager {

    private static final String TAG = "FusionPageManager";
    private static final String RESOURCE = "fusion_pages.json";

    private static final FusionPageManager INSTANCE = new FusionPageManager();

    private Map<String, FusionPage> mPages;

    public static FusionPageManager getInstance() {
        return INSTANCE;
    }

    /** Null for a page the settings do not name. */
    public synchronized FusionPage getFusionPage(String name) {
        if (mPages == null) {
            mPages = load();
        }
        return name == null ? null : mPages.get(name);
    }

    private static Map<String, FusionPage> load() {
        Map<String, FusionPage> pages = new HashMap<>();
        try (InputStream in = FusionPageManager.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                TLog.w(TAG, "no page settings " + RESOURCE + " on the classpath");
                return pages;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONObject all = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (String name : all.keySet()) {
                JSONObject page = all.getJSONObject(name);
                pages.put(name, new FusionPage(name, page == null ? null : page.getString("params")));
            }
        } catch (Exception e) {
            TLog.w(TAG, e);
        }
        return pages;
    }
}
