/** Stand-in for the title bar kit's ComponentFactory: makes the buttons a title bar holds (written from this module's calls). */
package com.zenvelix.commonui.navbar.base;

import android.content.Context;

import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;

public class ComponentFactory {

    private ComponentFactory() {
    }

    public static ZenvelixIconFontComponent createIconFontComponent(Context context) {
        return new ZenvelixIconFontComponent(context);
    }

    public static ZenvelixTextComponent createTextComponent(Context context) {
        return new ZenvelixTextComponent(context);
    }
}
