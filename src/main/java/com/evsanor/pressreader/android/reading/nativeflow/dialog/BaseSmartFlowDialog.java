/*
 * Sizes a dialog window from the app's usable screen area, and sizes it again whenever its content
 * view changes size or the activity's orientation differs from the one last sized for.
 * setContentView attaches the layout listener, so automatic resizing starts only once a content
 * view is set. Subclasses override adjustSize, and the listener then calls their version.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.navigation.NavigationController;

public class BaseSmartFlowDialog extends Dialog {
    private final static int MIN_SIZE = GlobalConfiguration.getDimensionSize(600);
    /**
     * Orientation used at the last resize. -1 matches no orientation value, nor the 0 used when
     * there is no activity, so the first layout pass always resizes.
     */
    private int mLastResizedOrientation = -1;

    public BaseSmartFlowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            Activity activity = NavigationController.getActivity(getContext());
            int curOrientation = activity != null ? activity.getResources().getConfiguration().orientation : 0;

            // Compares negated heights and widths rather than positions, so a view that only moves
            // is not resized.
            if (mLastResizedOrientation != curOrientation || (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight)) {
                adjustSize();
                mLastResizedOrientation = curOrientation;
            }
        });
    }

    protected void adjustSize() {
        Point appSize = GlobalConfiguration.getAppUsableScreenSize(getContext());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        int height = (int) (appSize.y * 0.7) < MIN_SIZE ? MIN_SIZE : (int) (appSize.y * 0.7);
        int width = (int) (appSize.x * 0.7) < MIN_SIZE ? MIN_SIZE : (int) (appSize.x * 0.7);

        // Big tablets get 70% of each side, with MIN_SIZE as the floor. Other devices get 90%, so
        // a 1000x800 area gives 900x720.
        lp.width = GlobalConfiguration.isTabletBig() ? width : (int) (appSize.x * 0.9);
        lp.height = GlobalConfiguration.isTabletBig() ? height : (int) (appSize.y * 0.9);

        getWindow().setAttributes(lp);
    }


}
