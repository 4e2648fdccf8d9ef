package com.obratix.android.uo.utils;

/**
 * Screen orientation the game declares in its manifest (BILIGAME_ORIENTATION).
 */
public enum Orientation {
    LANDSCAPE,
    PORTRAIT,
    UNSPECIFIED
}
