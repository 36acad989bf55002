/*
 * Represents a catalog language keyed by a lower-cased ISO code, with a display name and a
 * newspaper count. A static set of every non-empty code from Locale.getISOLanguages is filled when
 * the class loads. The constructor uses that set to replace the given name with the language's
 * name in the device's default locale. Equality and hashing use the code alone.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import timber.log.Timber;

public class Language implements Cloneable {
    private static final HashSet<String> sHashISOLanguages = new HashSet<>();
    static {
        for(String l: Locale.getISOLanguages())
            if (!TextUtils.isEmpty(l)) {
                sHashISOLanguages.add(l.toLowerCase());
            }
    }

    private final String mIso;
    private String mName;
    private int mNewspaperCount;

    /**
     * The given name is kept when the code is not in the set, or when building the display name
     * throws; for "de" on an English device the name becomes "German".
     */
    public Language(String aName, String aIso) {
        mName = aName;
        mIso = aIso.toLowerCase();

        if (!TextUtils.isEmpty(aIso) && sHashISOLanguages.contains(aIso)) {
            try {
                mName = new Locale(aIso).getDisplayLanguage(Locale.getDefault());
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    public Language(String aName, String aIso, int aCount) {
        this(aName, aIso);
        mNewspaperCount = aCount;
    }

    /**
     * Returns the shallow copy from Object.clone, or null after logging if cloning throws.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "Language{" +
                "mIso=" + mIso +
                ", mName=" + mName +
                ", mNewspaperCount=" + mNewspaperCount +
                '}';
    }

    public String getName() {
        return mName;
    }

    public String getIsoName() {
        return mIso;
    }

    public int getNewspaperCount() {
        return mNewspaperCount;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null
                || getClass() != object.getClass()) {
            return false;
        }

        final Language language = (Language) object;

        return mIso.equals(language.mIso);
    }

    @Override
    public int hashCode() {
        return mIso.hashCode();
    }

    /**
     * Java reports Hebrew with the legacy code "iw"; this maps it to "he" and returns every other
     * code, null included, unchanged.
     */
    public static String convertIsoJava2Net(String aIso) {
        if ("iw".equals(aIso)) aIso = "he"; // hebrew
        return aIso;
    }
}
