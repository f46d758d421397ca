package com.taobao.trip.globalsearch.modules.home;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchHomeActivityTest {

    private SearchHomeActivity open(Intent intent) {
        SearchHomeActivity activity = Robolectric.buildActivity(SearchHomeActivity.class, intent).setup().get();
        Screens.settle();
        return activity;
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SearchHomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EditText searchBox(SearchHomeActivity activity) {
        return Screens.first(activity.findViewById(R.id.global_search_titlebar), EditText.class);
    }

    @Test
    public void opensWithTheSectionsOfTheBackEndAndItsDefaultHint() {
        SearchHomeActivity activity = open(launcher());

        List<String> texts = Screens.texts(activity.findViewById(R.id.global_search_home_main_info_list));
        assertTrue(texts.toString(), texts.contains("发现好去处"));
        assertTrue(texts.toString(), texts.contains("灵隐寺"));
        assertTrue(texts.toString(), texts.contains("杭州酒店热榜"));
        assertTrue(texts.toString(), texts.contains("交通出行"));
        assertTrue(texts.toString(), texts.contains("¥530起"));
        assertTrue(activity.findViewById(R.id.global_search_home_banner_item_img).isShown());
        assertEquals("西湖", searchBox(activity).getHint().toString());
    }

    @Test
    public void placeholderOfTheCallerIsTheHint() {
        SearchHomeActivity activity = open(launcher().putExtra("placeholder", "去哪玩"));

        assertEquals("去哪玩", searchBox(activity).getHint().toString());
    }
}
