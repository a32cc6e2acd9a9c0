package com.quavatro.inke.base.track;

public final class R {
    public static final class string {
        /**
         * 应用名
         */
        public static final int app_name = 2131820596;

        private string() {
        }
    }
}
