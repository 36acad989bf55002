/*
 * Sets up a ListPopupWindow in a fixed way: it is modal, its width is capped, it is shifted up by
 * the action bar height, and it gets a special background in e-ink mode. Every constructor runs
 * init after the superclass constructor. show and dismiss log any throwable instead of passing it
 * on. createThemed wraps the given context in the app's day/night theme before building the popup.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public class ListPopupWindowEx extends ListPopupWindow {

	public static ListPopupWindowEx createThemed(final Context context) {
		final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
		return new ListPopupWindowEx(wrapper);
	}

	public ListPopupWindowEx(Context context) {
		super(context);
		init();
	}

	public ListPopupWindowEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ListPopupWindowEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// The window manager, resources and drawable come from the locator's context, not from the
		// context passed to the constructor.
		final ServiceLocator locator = ServiceLocator.getInstance();

		setModal(true);

		WindowManager windowManager = (WindowManager) ServiceLocator.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
		// The narrower of the display width and the configured 320-unit size becomes the content
		// width.
		setContentWidth(Math.min(windowManager.getDefaultDisplay().getWidth(), GlobalConfiguration.getDimensionSize(320)));

		// The negative offset moves the popup up by the action bar height.
		setVerticalOffset(-ServiceLocator.getInstance().getContext().getResources().
				getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));

		if (locator.getUserSettings().isEinkMode()) {
			setBackgroundDrawable(ContextCompat.getDrawable(locator.getContext(), R.drawable.menu_list_bg_eink));
		}
	}

	@Override
	public void show() {
		try {
			// If showing fails, the throwable is logged and the popup is left in whatever state it
			// reached.
			super.show();
		} catch (Throwable t) {
			Timber.e(t);
		}
	}

	@Override
	public void dismiss() {
		try {
			// As with show, a failure here is only logged.
			super.dismiss();
		} catch (Throwable t) {
			Timber.e(t);
		}
	}


}
