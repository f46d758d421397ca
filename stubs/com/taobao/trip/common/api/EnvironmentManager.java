/**
 * Stand-in for the app framework's EnvironmentManager: the server environment the app talks to.
 * It is RELEASE unless the SharedPreferences file "environment" holds another name (DAILY,
 * PRECAST) under the key "name" (written from this module's calls).
 */
package com.taobao.trip.common.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.trip.common.util.StaticContext;

public class EnvironmentManager {

    public enum EnvConstant {
        DAILY, PRECAST, RELEASE
    }

    /** The environment in use. */
    public static class Environment {
        private final EnvConstant name;

        Environment(EnvConstant name) {
            this.name = name;
        }

        public EnvConstant getEnvironmentName() {
            return name;
        }
    }

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public Environment getEnvironment() {
        EnvConstant env = EnvConstant.RELEASE;
        Context context = StaticContext.context();
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("environment", Context.MODE_PRIVATE);
            String name = sp.getString("name", null);
            if (name != null) {
                try {
                    env = EnvConstant.valueOf(name.trim().toUpperCase());
                } catch (IllegalArgumentException ignored) {
                    // an unknown name keeps RELEASE
                }
            }
        }
        return new Environment(env);
    }
}
