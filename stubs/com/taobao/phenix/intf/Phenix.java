/**
 * Stand-in for the image loader's Phenix entry point, keeping its short names: a() is the
 * instance, a(url) starts a load request (written from this module's calls). There is no network
 * here, so a load shows a plain placeholder.
 */
package com.taobao.phenix.intf;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private Phenix() {
    }

    /** The single instance. */
    public static Phenix a() {
        return INSTANCE;
    }

    /** A load request for the url. */
    public PhenixCreator a(String url) {
        return new PhenixCreator(url);
    }
}
