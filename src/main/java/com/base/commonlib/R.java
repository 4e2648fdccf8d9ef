package com.base.commonlib;

public final class R {
    private R() {
    }
}
