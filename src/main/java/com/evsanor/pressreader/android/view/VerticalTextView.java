/*
 * A text view that draws its text turned by 90 degrees. Measuring swaps the width and height specs
 * and then swaps the results back. setFrame swaps the frame's extents. draw rotates the canvas, so
 * the base text view lays its text out horizontally inside the swapped box. Bottom vertical
 * gravity at construction selects clockwise, top-down reading; any other gravity gives bottom-up
 * text.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;

public class VerticalTextView extends AppCompatTextView {

    private boolean mTopDown;

    public VerticalTextView(Context context) {
        super(context);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        final int gravity = getGravity();
        // init runs after the base constructor has applied XML attributes. Bottom gravity becomes
        // top with the horizontal part kept, for example BOTTOM|LEFT becomes TOP|LEFT, and is
        // recorded in mTopDown.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            mTopDown = true;
        } else {
            mTopDown = false;
        }
        // The limit applies to the unrotated text view, so after the swap it caps the on-screen
        // height.
        setMaxWidth(GlobalConfiguration.getDimensionSize(200));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height limit goes to the base class as its width, so text wraps along the
        // vertical extent. The measured result is then swapped back for the parent.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Keeps the top-left corner but gives the view the unrotated size. For example
        // (10,20,110,50) becomes (10,20,40,120), so getWidth and getHeight in draw are the text's
        // own extents.
        return super.setFrame(l, t, l + (b - t), t + (r - l));
    }

    @Override
    public void draw(Canvas canvas) {

        // Top-down shifts right by the height and rotates clockwise. Bottom-up shifts down by the
        // width and rotates counter-clockwise. Either way the rotated text lands inside the view's
        // on-screen box.
        if (mTopDown) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }

        // From Android P, clip operations that can expand the clip, such as REPLACE, are rejected,
        // so only the intersecting clipRect is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipRect(0, 0, getWidth(), getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
        }

        super.draw(canvas);
    }
}
