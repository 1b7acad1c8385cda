package com.norrafen.eventmanagement;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
