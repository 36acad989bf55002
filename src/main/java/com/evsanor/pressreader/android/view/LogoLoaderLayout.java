/*
 * Inflates a layout holding a logo image and two progress bars and gives callers access to them.
 * Each of the four constructors calls init after super, so the child views exist before any getter
 * is used.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.R;

public class LogoLoaderLayout extends LinearLayout {
	
	private ImageView logoImage;
	private ProgressBar logoProgress;
	private ProgressBar logoProgress2;
	
	public LogoLoaderLayout(Context context) {
		super(context);
		init(context);
	}

	public LogoLoaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * This LinearLayout constructor form is used from API 21; the annotation tells lint about that
	 * level.
	 */
	@TargetApi(21)
	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(21)
	public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}
	
	private void init(Context context) {
		
		LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);
		
		logoImage = (ImageView)findViewById(R.id.logoImage);
		logoProgress = (ProgressBar)findViewById(R.id.logoProgress);
		logoProgress2 = (ProgressBar)findViewById(R.id.logoProgress2);
	}
	
	public int getLogoWidth() {
		// Returns the width set in the layout params, which can be a negative MATCH_PARENT or
		// WRAP_CONTENT constant rather than a measured pixel width.
		return logoImage.getLayoutParams().width;
	}
	
	public ProgressBar getProgressBar() {
		return logoProgress;
	}
	
	public ProgressBar getProgressBar2() {
		return logoProgress2;
	}
	
	/**
	 * Only the logo and the first progress bar have visibility setters; the second bar is changed
	 * through getProgressBar2.
	 */
	public void setLogoVisibility(int visibility) {
		logoImage.setVisibility(visibility);
	}
	
	public void setLogoProgressVisibility(int visibility) {
		logoProgress.setVisibility(visibility);
	}

}
