package com.dorvolia.src.interfaces;

import android.view.ViewGroup;

import com.dorvolia.src.fragments.base.VFFragment;

/**
 * Lets the host place ads between comments: the first at getFirstAdPosition, then every
 * getAdInterval comments; generateAd may return null for no ad at that position.
 */
public interface VFAdInterface {
    ViewGroup generateAd(VFFragment fragment, int position);

    /**
     * Example: first position 3 and interval 5 put ads at positions 3, 8, 13 and so on.
     */
    int getFirstAdPosition(VFFragment fragment);

    int getAdInterval(VFFragment fragment);
}
