package com.lorlarix.dxy.ewan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
