/*
 * Builds a horizontal row of plain indicator views, one per page, and marks one of them as
 * selected. initView clears the row and rebuilds it: each view gets a size chosen by mode and the
 * same background drawable, then the layout is centred and setCurrentItem is applied.
 * setCurrentItem sets the selected flag on every child, true only at the given index. Call
 * initView first, because setCurrentItem works on the current children.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class DotPager extends LinearLayout {
	public static final int MODE_SQUARES = 0;
	public static final int MODE_DOTS = 1;
	
	@IntDef({MODE_SQUARES, MODE_DOTS})
	@Retention(RetentionPolicy.SOURCE)	
	public @interface Mode {};

	/**
	 * Holds the views built by the last initView call. It is replaced on every call, and selection
	 * reads the layout's children rather than this list.
	 */
	private ArrayList<View> mDots;

	public DotPager(Context context) {
		super(context);
	}

	public DotPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initView(int count, int currentIndex) {
		initView(count, currentIndex, MODE_DOTS);
	}
	
	public void initView(int count, int currentIndex, @Mode int mode) {
		removeAllViews();
		mDots = new ArrayList<View>();
		// A count of zero leaves the row empty and skips the gravity, orientation and selection
		// steps.
		if (count == 0)
			return;

		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = null;
			// Any mode other than MODE_SQUARES falls to the default branch, so unknown values are
			// sized like MODE_DOTS.
			switch (mode) {
				case MODE_SQUARES: {
					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					params.width = getResources().getDimensionPixelOffset(R.dimen.pager_width);
					params.height = getResources().getDimensionPixelOffset(R.dimen.pager_height);
					params.leftMargin = GlobalConfiguration.getDimensionSize(2);
					params.rightMargin = GlobalConfiguration.getDimensionSize(2);
					break;
				}
				
				default: {
					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
							LayoutParams.WRAP_CONTENT);
					params.width = GlobalConfiguration.getDimensionSize(8);
					params.height = GlobalConfiguration.getDimensionSize(8);
					params.leftMargin = GlobalConfiguration.getDimensionSize(4);
					params.rightMargin = GlobalConfiguration.getDimensionSize(4);
					break;
				}
			}

			View imageView = new View(getContext());
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(R.drawable.dot_pager_indicator);
			mDots.add(imageView);

			addView(imageView);
		}
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);
		
		// Selection runs after every child is added, because setCurrentItem walks getChildCount()
		// children.
		setCurrentItem(currentIndex);

		requestLayout();
	}

	public void setCurrentItem(int currentIndex) {
		int count = getChildCount();
		// An index equal to the count passes this check and clears every dot, for example index 3
		// with 3 dots. A larger index returns early and keeps the previous selection, and a
		// negative index clears all.
		if (count == 0 || count < currentIndex)
			return;

		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			view.setSelected(i == currentIndex);
		}
	}

}
