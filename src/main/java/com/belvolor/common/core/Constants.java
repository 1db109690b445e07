package com.belvolor.common.core;

public final class Constants {

    private Constants() {
    }

    public static final class System {

        /**
         * This build is the lawyer edition.
         */
        public static final boolean LAWYER_VERSION = true;

        private System() {
        }
    }
}
