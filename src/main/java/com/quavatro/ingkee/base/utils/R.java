package com.quavatro.ingkee.base.utils;

public final class R {
    public static final class string {
        public static final int app_name = 2131820596;

        private string() {
        }
    }
}
