package com.ralravan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
