package com.draberia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
