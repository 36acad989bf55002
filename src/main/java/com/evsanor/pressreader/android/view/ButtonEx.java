/*
 * Compound button that inflates a layout holding a green and a white background view, an icon, a
 * label and a progress indicator, and shows one background at a time. Clicks on either background
 * go through one internal listener to the listener last given to setOnClickListener.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;

public class ButtonEx extends RelativeLayout {
    public ImageView icon;
    private View[] btn;
    private TextView text;
    private View.OnClickListener mClickListener;
    /**
     * Shared by both background views; it reads mClickListener at click time, so a listener set
     * after construction still takes effect, and clicks do nothing while none is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                mClickListener.onClick(v);
            }
        }
    };

    private View status_progress;

    public ButtonEx(Context context, AttributeSet attrs) {
        super(context, attrs);

        View root = LayoutInflater.from(context).inflate(R.layout.pr_button_ex, this);

        // Index 0 is the green view and index 1 the white one; updateState picks a background by
        // this order.
        btn = new View[]{
                root.findViewById(R.id.btnGreen),
                root.findViewById(R.id.btnWhite),
        };
        for (View aBtn : btn) {
            aBtn.setOnClickListener(clickListener);
        }

        status_progress = root.findViewById(R.id.status_progress);
        icon = (ImageView) root.findViewById(R.id.icon);
        text = (TextView) root.findViewById(R.id.text);
    }

    public void setTextAllCaps(boolean allCaps) {
        text.setAllCaps(allCaps);
    }

    public void updateState(int strRes, int imgRes, boolean white) {
        text.setText(strRes);
        // A white background gets opaque black text, otherwise opaque white text.
        text.setTextColor(white ? 0xFF000000 : 0xFFFFFFFF);
        // Both backgrounds are hidden first, then only the chosen one is shown: white=true shows
        // btn[1], false shows btn[0].
        btn[0].setVisibility(View.GONE);
        btn[1].setVisibility(View.GONE);
        btn[white ? 1 : 0].setVisibility(View.VISIBLE);
        icon.setImageResource(imgRes);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Does not call super, so the listener is reached only through clicks on the inner
        // background views.
        mClickListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner views are the ones that receive clicks, so they are disabled too for the
        // disabled state to stop clicks.
        for (View aBtn : btn) {
            aBtn.setEnabled(enabled);
        }
    }

    public void showProgress(boolean show) {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout while it is hidden.
        status_progress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

}
