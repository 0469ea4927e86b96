package com.nd.old.desktopcontacts;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
