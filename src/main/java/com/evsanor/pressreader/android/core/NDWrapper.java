package com.evsanor.pressreader.android.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * A mutable holder for one value. SAX listeners, dialog callbacks and lambdas write into it what
 * the enclosing method reads once they have run; it also carries a possibly absent value through
 * an Rx stream, which does not accept null items.
 */
public class NDWrapper<T> {

    public T value;

    public NDWrapper() {
    }

    /**
     * value may be null, since the holder itself is what a stream carries.
     */
    public NDWrapper(@Nullable T value) {
        this.value = value;
    }

    public static class Helper {

        /**
         * False for null as well as for an empty sequence.
         */
        public static boolean isNotEmpty(CharSequence value) {
            return !TextUtils.isEmpty(value);
        }
    }
}
