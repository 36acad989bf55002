/*
 * Shows a tips layout in a translucent dialog owned by an activity. Subclasses choose which tips
 * to show (prepareTips) and set up the layout for them (configureTips). showDelayed rebuilds the
 * tip list and configures the layout. It then shows the dialog now, schedules itself on the shared
 * handler for later, or dismisses the dialog when tips cannot or need not appear. Dismissing
 * through the listener records the listed tips as shown in user settings; dismiss(false) skips
 * that record.
 */
package com.evsanor.pressreader.android.tooltips;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NavigationBarActivity;
import com.evsanor.pressreader.android.core.HandlerHolder;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public abstract class ToolTipsDialog {

    private final Activity mActivity;
    private final List<String> mTipsSettings = new ArrayList<>();
    /**
     * A scheduled run comes back with delay 0, so it rebuilds the tips and shows the dialog at
     * that time.
     */
    private final Runnable mTipsRunnable = () -> showDelayed(0);
    private View mLayout;
    private Dialog mDialog;

    public ToolTipsDialog(Activity activity, View toolTips) {

        mDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mActivity = activity;
        mLayout = toolTips;
        mDialog.setContentView(mLayout);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOwnerActivity(activity);
        // Clears the fullscreen flag, so the status bar stays visible despite the fullscreen
        // theme.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayout.setOnClickListener(v -> onClickView());
    }

    public void showDelayed(long delay) {

        // Cancels any earlier schedule first, so the latest call replaces it rather than adding to
        // it.
        HandlerHolder.getHandler().removeCallbacks(mTipsRunnable);
        if (mActivity.isFinishing()) {
            return;
        }

        mTipsSettings.clear();
        prepareTips(mTipsSettings);
        if (!mTipsSettings.isEmpty()) {
            configureTips(mLayout, mTipsSettings);
            mLayout.requestLayout();
        }

        // The listener is removed before dismissing, so hiding tips here does not mark them as
        // shown.
        if (!canShowTips()) {
            mDialog.setOnDismissListener(null);
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            return;
        }

        // The lambda reads the shared list, which later calls clear and refill, so dismissal saves
        // whatever the latest prepareTips produced.
        mDialog.setOnDismissListener(dialog -> ServiceLocator.getInstance().getUserSettings().setShowTips(mTipsSettings, true));

        // With a delay, nothing is shown now. For example, showDelayed(500) configures the layout,
        // posts the runnable, and the dialog appears about 500 ms later via showDelayed(0).
        if (delay > 0) {
            HandlerHolder.getHandler().postDelayed(mTipsRunnable, delay);
        }

        if (!mTipsSettings.isEmpty()) {
            if (!mDialog.isShowing() && delay == 0) {
                mDialog.show();
            }
        } else if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public View getView() {
        return mLayout;
    }

    protected void onClickView() {
        mDialog.dismiss();
    }

    protected abstract void configureTips(View view, List<String> tips);

    protected abstract void prepareTips(List<String> tips);

    public void clean() {

        // Cancels a scheduled run; the dialog itself is left as it is.
        HandlerHolder.getHandler().removeCallbacks(mTipsRunnable);
    }

    public boolean canShowTips() {

        if (mActivity.isFinishing())
            return false;

        // Inside a NavigationBarActivity, tips appear only while isPopupVisible returns true.
        if (mActivity instanceof NavigationBarActivity) {
            return ((NavigationBarActivity) mActivity).isPopupVisible();
        } else {
            return true;
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void dismiss(boolean needFireCallback) {
        if (!needFireCallback) {
            // The listener stays removed until the next showDelayed call sets it again.
            mDialog.setOnDismissListener(null);
        }
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    @Deprecated
    public boolean getIsDrawerShown() {
        return false;
    }
}
