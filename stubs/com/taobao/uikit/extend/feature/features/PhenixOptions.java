/**
 * Stand-in for the UI kit's PhenixOptions: per-view load options, kept by TUrlImageView (written
 * from this module's calls; a(boolean) sets the one flag this module passes).
 */
package com.taobao.uikit.extend.feature.features;

public class PhenixOptions {

    private boolean mFlag = true;

    public PhenixOptions() {
    }

    public PhenixOptions a(boolean flag) {
        mFlag = flag;
        return this;
    }

    @Override
    public String toString() {
        return "PhenixOptions{" + mFlag + "}";
    }
}
