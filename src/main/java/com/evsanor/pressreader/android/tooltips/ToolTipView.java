/*
 * Positions a tooltip bubble, made of a text and four arrow images, next to an anchor rectangle so
 * that it stays inside the given bounds and overlaps no occupied area. locate tries placements in
 * the caller's order, then the remaining LocationEnum values. For each one, locateInternal shows
 * the matching arrow through setArrowVisibility, which re-measures the view, and builds a
 * candidate rectangle from the new measured size. The first candidate that intersects reports as
 * free becomes the view's RelativeLayout margins and is added to the caller's occupied list, so
 * later tooltips placed with that list avoid it. If no placement fits, the view is hidden.
 */
package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolTipView extends RelativeLayout {
    /**
     * Arrows in the order up, down, left, right; used to hide all of them or to find the visible
     * one.
     */
    private final ImageView[] tipArrowList;
    private TextView txtTip;

    public ImageView toolTipArrowUp;
    public ImageView toolTipArrowDown;
    public ImageView toolTipArrowLeft;
    public ImageView toolTipArrowRight;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tool_tip_view, this);
        toolTipArrowUp = findViewById(R.id.toolTipArrowUp);
        toolTipArrowDown = findViewById(R.id.toolTipArrowDown);
        toolTipArrowLeft = findViewById(R.id.toolTipArrowLeft);
        toolTipArrowRight = findViewById(R.id.toolTipArrowRight);
        txtTip = findViewById(R.id.txtTip);

        tipArrowList = new ImageView[] { toolTipArrowUp, toolTipArrowDown, toolTipArrowLeft, toolTipArrowRight };
        // The arrows are tinted white with MULTIPLY and start hidden until a placement chooses
        // one.
        int tintColor = getContext().getResources().getColor(R.color.white);
        for (ImageView imageView : tipArrowList)
        {
            imageView.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            imageView.setVisibility(View.GONE);
        }
    }

    public TextView getTextView() {
        return txtTip;
    }

    /**
     * Same as the five-argument form, with no gravity for the arrow.
     */
    public void setArrowVisibility(boolean left,
                                      boolean top,
                                      boolean right,
                                      boolean bottom) {
        setArrowVisibility(left, top, right, bottom, Gravity.NO_GRAVITY);
    }

    public void setArrowVisibility(boolean left,
                                   boolean top,
                                   boolean right,
                                   boolean bottom,
                                   int gravity) {
        // Hides every arrow and clears its gravity first, so nothing is left over from an earlier
        // placement attempt.
        for (ImageView imageView : tipArrowList)
        {
            imageView.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
        }

        // At most one arrow is shown. The priority is top, bottom, left, right, so passing top and
        // bottom together shows only the up arrow.
        if (top)
        {
            toolTipArrowUp.setVisibility(View.VISIBLE);
        }
        else if (bottom)
        {
            toolTipArrowDown.setVisibility(View.VISIBLE);
        }
        else if (left)
        {
            toolTipArrowLeft.setVisibility(View.VISIBLE);
        }
        else if (right)
        {
            toolTipArrowRight.setVisibility(View.VISIBLE);
        }

        // Gravity goes only on the arrow just shown; Gravity.RIGHT moves it toward the tooltip's
        // right edge.
        for (ImageView imageView : tipArrowList) {
            if (imageView.getVisibility() == View.VISIBLE)
                ((LinearLayout.LayoutParams) imageView.getLayoutParams()).gravity = gravity;
        }

        // Re-measuring here is what makes getMeasuredWidth/Height in locateInternal include the
        // arrow that was just shown.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
    }

    public enum LocationEnum {
        TopStart,
        TopEnd,
        BottomStart,
        BottomEnd,
        Left,
        Right
    }

    public void locate(List<Rect> occupiedAreaList,
                       Rect anchorRect,
                       Rect boundsRect) {
        locate(occupiedAreaList, anchorRect, boundsRect, LocationEnum.values());
    }

    public void locate(List<Rect> occupiedAreaList,
                       Rect anchorRect,
                       Rect boundsRect,
                       LocationEnum[] locationList) {
        // A hidden tooltip or a null anchor does nothing and adds nothing to the occupied list.
        if (getVisibility() == View.VISIBLE && anchorRect != null) {

            List<LocationEnum> locationEnumList = new ArrayList<LocationEnum>();
            Collections.addAll(locationEnumList, locationList);

            // Appends every location the caller left out, so all are tried. For example, {Right}
            // becomes Right, TopStart, TopEnd, BottomStart, BottomEnd, Left.
            for (LocationEnum locationEnum : LocationEnum.values()) {
                if (locationEnumList.contains(locationEnum) == false) {
                    locationEnumList.add(locationEnum);
                }
            }

            // The rectangle's left and top become margins, so the anchor and bounds must be in the
            // parent RelativeLayout's coordinates, and the occupied list must accept add.
            Rect interactedRect = locateInternal(occupiedAreaList, anchorRect, boundsRect, locationEnumList.toArray(new LocationEnum[locationEnumList.size()]));
            if (interactedRect != null) {
                occupiedAreaList.add(interactedRect);
                ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = interactedRect.left;
                ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = interactedRect.top;
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    private Rect locateInternal(List<Rect> occupiedAreaList,
                        Rect anchorRect,
                        Rect boundsRect,
                        LocationEnum[] locationList) {
        for (LocationEnum location : locationList) {
            Rect interactedRect = null;
            if (LocationEnum.TopStart.equals(location)) {
                setArrowVisibility(false, false, false, true);
                // Above the anchor with the down arrow pointing at it, left edges aligned. With
                // anchor (100,200,300,240) and a measured size of 150x60, the candidate is
                // (100,140,250,200).
                interactedRect = new Rect(
                        anchorRect.left,
                        anchorRect.top - getMeasuredHeight(),
                        anchorRect.left + getMeasuredWidth(),
                        anchorRect.top
                );
            } else if (LocationEnum.TopEnd.equals(location)) {
                // Above the anchor with right edges aligned: the same example gives
                // (150,140,300,200), with the arrow pushed toward the anchor's right side.
                setArrowVisibility(false, false, false, true, Gravity.RIGHT);
                interactedRect = new Rect(
                        anchorRect.right - getMeasuredWidth(),
                        anchorRect.top - getMeasuredHeight(),
                        anchorRect.right,
                        anchorRect.top
                );
            } else if (LocationEnum.BottomStart.equals(location)) {
                setArrowVisibility(false, true, false, false);
                interactedRect = new Rect(
                        anchorRect.left,
                        anchorRect.bottom,
                        anchorRect.left + getMeasuredWidth(),
                        anchorRect.bottom + getMeasuredHeight()
                );
            } else if (LocationEnum.BottomEnd.equals(location)) {
                setArrowVisibility(false, true, false, false, Gravity.RIGHT);
                interactedRect = new Rect(
                        anchorRect.right - getMeasuredWidth(),
                        anchorRect.bottom,
                        anchorRect.right,
                        anchorRect.bottom + getMeasuredHeight()
                );
            } else if (LocationEnum.Left.equals(location)) {
                // To the left of the anchor, tops aligned, with the right-hand arrow pointing back
                // at the anchor.
                setArrowVisibility(false, false, true, false);
                interactedRect = new Rect(
                        anchorRect.left - getMeasuredWidth(),
                        anchorRect.top,
                        anchorRect.left,
                        anchorRect.top + getMeasuredHeight()
                );
            } else if (LocationEnum.Right.equals(location)) {
                setArrowVisibility(true, false, false, false);
                interactedRect = new Rect(
                        anchorRect.right,
                        anchorRect.top,
                        anchorRect.right + getMeasuredWidth(),
                        anchorRect.top + getMeasuredHeight()
                );
            }

            // Out of bounds counts the same as overlapping, so the next location is tried.
            if (intersects(occupiedAreaList, interactedRect, boundsRect) == false) {
                return interactedRect;
            }
        }

        // no free spot: slide the bottom-end placement down until it fits
        setArrowVisibility(false, true, false, false , Gravity.RIGHT);
        // Fallback starts at the BottomEnd spot. If that spot is already outside the bounds, the
        // loop never runs and null is returned.
        Rect interactedRect = new Rect(
                anchorRect.right - getMeasuredWidth(),
                anchorRect.bottom,
                anchorRect.right,
                anchorRect.bottom + getMeasuredHeight()
        );

        // Moves down one pixel per step and rescans the occupied list each time. With bounds
        // ending at 800 and a candidate bottom of 240, this takes up to 560 steps.
        while (boundsRect.contains(interactedRect)) {

            interactedRect.set(
                    interactedRect.left,
                    interactedRect.top + 1,
                    interactedRect.right,
                    interactedRect.bottom + 1
            );

            if (intersects(occupiedAreaList, interactedRect, boundsRect) == false) {
                return interactedRect;
            }
        }

        return null;
    }

    /**
     * Returns true when the candidate is unusable: not fully inside the bounds, or overlapping any
     * occupied rectangle. Rect.intersects ignores rectangles that only share an edge, so two
     * tooltips may touch.
     */
    private boolean intersects(List<Rect> occupiedAreaList,
                               Rect interactedRect,
                               Rect boundsRect) {
        if (boundsRect.contains(interactedRect) == false) {
            return true;
        }

        for (Rect occupiedRect : occupiedAreaList) {
            if (Rect.intersects(occupiedRect, interactedRect)) {
                return true;
            }
        }

        return false;
    }
}
