/*
 * Rating bar fixed at five stars. Because init runs after the superclass constructor has read the
 * attributes, a numStars value set in XML is overwritten.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Stars of a review.
 */
public class VFRatingBar extends AppCompatRatingBar {
    public VFRatingBar(Context context) {
        super(context);
        init();
    }

    public VFRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setNumStars(5);
    }
}
