package com.zalsania.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
