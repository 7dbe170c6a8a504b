/*
 * Two string constants for HTTP handling, one naming an empty case and one an error case.
 */
package com.evlanex.YinTongJinRong.extensions;

public interface Constants {
    class Http {
        public static final String EMPTY = "empty";
        public static final String ERROR = "error";
    }
}
