/*
 * Static helpers for tolerant parsing and comparison: number parsers that log a failure and fall
 * back to a default, string equality that treats null and empty alike, membership tests, readers
 * for XML attribute strings, and wrappers that subscribe Rx sources on the io scheduler. The
 * methods are independent except that getFloatAttrValue relies on parseFloat, which accepts a
 * comma as decimal separator, and getDateAttrValue uses the single shared formatter.
 */
package com.evsanor.pressreader.android.utils.misc;

import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.utils.xml.XmlNode;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class Extensions {

    /**
     * Parses compact year-month-day text with no separators; the US locale keeps digit handling
     * independent of the device locale.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static final int MILLISECONDS_IN_SECOND = 1000;

    /**
     * Integer.parseInt throws NumberFormatException for null as well as malformed text, so both
     * log and return defaultVal.
     */
    public static int tryParse(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }

        return defaultVal;
    }

    public static long tryParse(String value, long defaultLong) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Timber.e(e);
        }

        return defaultLong;
    }

    /**
     * Double.parseDouble throws NullPointerException for null, not NumberFormatException, which is
     * why both are caught here.
     */
    public static double tryParse(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            Timber.e(e);
        }

        return defaultValue;
    }


    /**
     * Null or empty gives defaultValue; any other text gives true only for "true" in any case, so
     * "yes" gives false, not the default.
     */
    public static boolean tryParse(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            return Boolean.parseBoolean(value);
        }
    }

    /**
     * Null and "" count as equal: (null, "") is true, while ("a", null) is false.
     */
    public static boolean areEqual(String val1, String val2) {
        if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
            return true;
        }

        return !TextUtils.isEmpty(val1) && val1.equals(val2);
    }

    public static boolean areEqualgnoreCase(String val1, String val2) {
        if (TextUtils.isEmpty(val1) && TextUtils.isEmpty(val2)) {
            return true;
        }

        return !TextUtils.isEmpty(val1) && val1.equalsIgnoreCase(val2);
    }

    public static boolean equals(Object left, Object right) {
        return Objects.equals(left, right);
    }

    public static boolean isNullOrEmpty(String string) {
        return TextUtils.isEmpty(string);
    }

    /**
     * A null varargs array gives false; oneOf(3, 1, 2, 3) is true.
     */
    public static boolean oneOf(int candidate, int... values) {
        if (values == null) {
            return false;
        }

        for (int value : values) {
            if (candidate == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each entry's equals is called with the candidate, so a null entry throws
     * NullPointerException and a null candidate matches no non-null entry.
     */
    public static <T> boolean objOneOf(T candidate, T... values) {
        if (values == null) {
            return false;
        }

        for (T value : values) {
            if (value.equals(candidate)) {
                return true;
            }
        }

        return false;
    }

    public static <T> Observable<T> asyncIo(Observable<T> observable) {
        // Only the subscription thread moves to io; downstream results arrive on whatever thread
        // emits them.
        return observable.subscribeOn(Schedulers.io());
    }

    public static <T> Single<T> asyncIo(Single<T> observable) {
        return observable.subscribeOn(Schedulers.io());
    }

    public static Completable asyncIo(Completable observable) {
        return observable.subscribeOn(Schedulers.io());
    }

    @Deprecated
    public static int getResourceId(final Context ctx,
                                    final String resourceType, final String name) {

        // Android's getIdentifier returns 0 when no resource of that type and name exists.
        return ctx.getResources().getIdentifier(name, resourceType,
                ctx.getPackageName());
    }

    public static boolean getBoolAttrValue(String strVal) {
        if (TextUtils.isEmpty(strVal))
            return false;

        // Only the exact text "1" counts as true; "true" gives false.
        return strVal.equalsIgnoreCase("1");
    }

    public static float getFloatAttrValue(String strVal, float def) {
        if (TextUtils.isEmpty(strVal))
            return def;
        try {
            // parseFloat returns 0 for malformed text instead of throwing, so def applies only to
            // empty input.
            return parseFloat(strVal);
        } catch (Exception e) {
            Timber.e(e);
        }
        return def;
    }

    public static int getIntAttrValue(String strVal, int radix, int def) {
        if (TextUtils.isEmpty(strVal))
            return def;
        try {
            // The text is read in the given radix, e.g. ("ff", 16, 0) gives 255.
            return Integer.parseInt(strVal, radix);
        } catch (Exception e) {
            Timber.e(e);
        }
        return def;
    }

    public static Date getDateAttrValue(String strVal) {
        try {
            // parse(String) reads from the start and ignores trailing text, so only input whose
            // beginning doesn't match throws.
            return formatter.parse(strVal);
        } catch (ParseException | NullPointerException e) {
            //Do nothing and return current date
            return new Date();
        }
    }


    /**
     * def is used when the attribute is absent or attrs is null.
     */
    public static String optGetValue(Attributes attrs, String strVal,
                                     String def) {
        try {
            String value = attrs.getValue(strVal);
            return value != null ? value : def;
        } catch (NullPointerException e) {
            Timber.e(e);
            return def;
        }

    }

    public static String optGetValue(XmlNode node, String strVal,
                                     String def) {

        try {
            // A null node is caught as NullPointerException and gives def; a present attribute is
            // returned even when empty.
            if (node.hasAttribute(strVal)) {
                return node.getAttribute(strVal);
            }
        } catch (NullPointerException e) {
            Timber.e(e);
        }

        return def;
    }

    public static float parseFloat(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0.0f;
        } else {
            try {
                // Commas become dots, so "1,5" gives 1.5; empty, null and malformed text all give
                // 0, which can't be told apart from a real 0.
                return Float.parseFloat(s.replace(',', '.'));
            } catch (NumberFormatException e) {
                Timber.e(e);
            }
        }

        return 0;
    }
}
