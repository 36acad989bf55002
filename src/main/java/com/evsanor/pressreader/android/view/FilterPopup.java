/*
 * Shows a panel with a title and a vertical list that starts hidden and slides up from the bottom
 * of the screen or back down out of view. setShowPopup cancels any slide still running, records
 * the new state and animates translationY over 300 ms between the screen height and 0. When
 * hiding, the panel is set to GONE only once the slide-out ends. Tapping the title bar hides the
 * panel.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evsanor.pressreader.android.R;

public class FilterPopup extends RelativeLayout {

	private TextView mTxtTitle;
	private ListLayoutRecyclerView mList;
	/**
	 * The requested state, set as soon as setShowPopup is called, so isShowPopup reports the
	 * target even while the slide is still running.
	 */
	private boolean mIsShow;
	/**
	 * The slide currently running, kept so the next call can cancel it.
	 */
	private ObjectAnimator mTranslationY;

	public FilterPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.local_store_filter_popup, this);

		setVisibility(View.GONE);

		mTxtTitle = (TextView)findViewById(R.id.txtTitle);
		mList = (ListLayoutRecyclerView)findViewById(R.id.list);
		mList.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

		findViewById(R.id.titleLayout).setOnClickListener(v -> setShowPopup(false));

		// A no-op listener makes the panel clickable, so it consumes taps instead of letting them
		// fall through to views behind it.
		setOnClickListener(v -> {});
	}

	public void setTitle(String title) {
		mTxtTitle.setText(title);
	}
	
	public ListLayoutRecyclerView getList() {
		return mList;
	}
	
	public boolean isShowPopup() {
		return mIsShow;
	}
	
	public void setShowPopup(boolean show) {
		
		if (mTranslationY != null) {
			// On Android, cancel also calls onAnimationEnd, so an interrupted hide sets GONE. A
			// following show sets VISIBLE again after this point.
			mTranslationY.cancel();
			mTranslationY = null;
		}
		
		mIsShow = show;

		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics(); 
		display.getMetrics(dm);
		// The full display height is used as the offset that places the panel just below the
		// visible area.
		int screenHeight = dm.heightPixels; 

		if (show) {
			setVisibility(View.VISIBLE);
			mTranslationY = ObjectAnimator.ofFloat(this, "translationY", 
								new float[] { screenHeight, 0 });
		}
		else {
			// The hide starts from the current translation, so a hide that interrupts a show
			// continues from wherever the panel is.
			mTranslationY = ObjectAnimator.ofFloat(this, "translationY", 
					new float[] { getTranslationY(), screenHeight });

			mTranslationY.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					setVisibility(View.GONE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
		mTranslationY.setInterpolator(new AccelerateDecelerateInterpolator());
		mTranslationY.setDuration(300);
		mTranslationY.start();

	}
}
