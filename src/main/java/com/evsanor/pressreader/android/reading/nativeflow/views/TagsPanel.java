/*
 * Lays out tag names as TextViews in lines that wrap at the panel width, showing at most lineCount
 * lines and, when maxTagCount is nonzero, at most that many tags. onMeasure does the main work: it
 * reuses existing children in order, takes extra views from a pool of recycled TextViews, sets
 * each label, measures it and stores its size in its layout params, and returns children it does
 * not need to the pool. onLayout then places the children with the same wrapping rule from those
 * stored sizes. When the panel is clickable, each label carries a span that reports taps to the
 * TagPanelListener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Tag;
import com.evsanor.pressreader.android.view.TapStateClickableSpan;

import java.util.ArrayList;
import java.util.List;

public class TagsPanel extends ViewGroup {

    /**
     * At most this many lines are shown, 1 by default; a maxTagCount of 0 means no tag limit.
     */
    private int lineCount = 1;
    private int maxTagCount = 0;

    private int verticalSpacing;
    private int horizontalSpacing;
    protected int tagTopPadding;
    protected int tagBottonPadding;
    private float explicitTextSize;
    private Typeface fontStyle;
    private ColorStateList explicitTextColor;

    /**
     * TextViews removed from the panel; getUnusedTextView reuses them before it creates new ones.
     */
    private List<TextView> reusableViews = new ArrayList<>();
    private List<Tag> tags;
    private TagPanelListener listener;
    /**
     * When true, each tag after the first gets dotString in front of it. Only the attribute
     * constructor defaults this to true; the one-argument constructor leaves it false and all
     * spacings and paddings at 0.
     */
    private boolean needShowDots;
    private Drawable tagBackground;
    public static final String dotString = " \u00b7 ";

    public interface TagPanelListener {
        void onTagClick(Tag tag);
    }

    public TagsPanel(Context context) {
        super(context);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagsPanel);
        verticalSpacing = ta.getDimensionPixelOffset(R.styleable.TagsPanel_verticalSpacing, verticalSpacing);
        horizontalSpacing = ta.getDimensionPixelOffset(R.styleable.TagsPanel_horizontalSpacing, horizontalSpacing);
        tagTopPadding = ta.getDimensionPixelOffset(R.styleable.TagsPanel_tagTopPadding, tagTopPadding);
        tagBottonPadding = ta.getDimensionPixelOffset(R.styleable.TagsPanel_tagBottomPadding, tagBottonPadding);
        lineCount = ta.getInteger(R.styleable.TagsPanel_lineCount, lineCount);
        maxTagCount = ta.getInteger(R.styleable.TagsPanel_maxTagCount, maxTagCount);
        needShowDots = ta.getBoolean(R.styleable.TagsPanel_needShowDots, true);
        tagBackground = ta.getDrawable(R.styleable.TagsPanel_tagBackground);
        ta.recycle();
    }

    /**
     * Each setter requests layout only when the value changes, because onMeasure is what applies
     * the settings.
     */
    public void setLineCount(int value) {
        if (this.lineCount != value) {
            this.lineCount = value;
            requestLayout();
        }
    }

    public void setMaxTagCount(int value) {
        if (this.maxTagCount != value) {
            this.maxTagCount = value;
            requestLayout();
        }
    }

    public void setExplicitTextSize(float value) {
        if (this.explicitTextSize != value) {
            this.explicitTextSize = value;
            requestLayout();
        }
    }

    public void setFontStyle(Typeface value) {
        if (this.fontStyle != value) {
            this.fontStyle = value;
            requestLayout();
        }
    }

    public void setExplicitTextColor(ColorStateList value) {
        // A null value always resets the color and requests layout, after which getTextColor falls
        // back to the tags_panel_text_color resource; an equal non-null value is ignored.
        if (value != null && value.equals(explicitTextColor)) return;
        explicitTextColor = value;
        requestLayout();
    }

    public void setTags(List<Tag> tags) {
        // Keeps the caller's list itself, so later changes to it show up on the next measure.
        this.tags = tags;
        requestLayout();
    }

    public List<Tag> getTags() {
        return tags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //get all children
        TextView existingChildren[] = new TextView[getChildCount()];
        // Each slot is set to null when its view is reused, so every slot still non-null after the
        // loop is recycled at the end.
        for (int i = 0; i < getChildCount(); i++) {
            existingChildren[i] = (TextView) getChildAt(i);
        }
        int childCount = existingChildren.length;
        int totalHeight = 0;
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childSpaceWidth = totalWidth - getPaddingLeft() - getPaddingRight();
        int currentRemainingWidth = childSpaceWidth;
        // Smallest width left over on any line; the measured width is totalWidth minus this, so
        // the panel shrinks to its widest used line.
        int justifiedRemainingWidth = currentRemainingWidth;
        int borderLineHeight = 0;
        int currentLine = 0;
        int renderTagCount = getRenderTagCount();

        if (childSpaceWidth > 0 && renderTagCount > 0) {
            //for each tag
            for (int idx = 0; idx < renderTagCount; idx++) {
                TextView textView;
                Tag tag = tags.get(idx);
                boolean showDots = false;

                // Child i is reused for tag i; past the existing children, a pooled or new
                // TextView is added without triggering another layout pass.
                if (idx < childCount) {
                    textView = existingChildren[idx];
                    existingChildren[idx] = null;
                    applyExplicitSettings(textView);
                    showDots = true;
                } else {
                    textView = getUnusedTextView();
                    showDots = true;
                    addViewInLayout(textView, -1, generateDefaultLayoutParams(), true);
                }
                // The first tag never gets the dot prefix, and no tag does when needShowDots is
                // false.
                if (!needShowDots || idx == 0) {
                    showDots = false;
                }
                CharSequence oldText = textView.getText();
                String textToLabel = showDots ? dotString + tag.getName() : tag.getName();

                // Text is rebuilt only when the label changes; an unchanged spanned label only has
                // its span color refreshed.
                if (oldText == null || !textToLabel.equals(oldText.toString())) {
                    textView.setText(getTagText(tag, showDots, oldText, textToLabel));
                    textView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    if (params.width != LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                        textView.requestLayout();
                    }
                } else if (oldText instanceof Spanned) {
                    updateSpannableStringColor((Spanned) oldText);
                }

// Recalc parameters
                textView.measure(MeasureSpec.makeMeasureSpec(childSpaceWidth, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                // horizontalSpacing counts for every tag except index 0, including a tag that
                // starts a wrapped line. E.g. with 300 px inside the padding, spacing 10 and tags
                // 100 and 120 wide: 300 - 100 leaves 200, then 200 - 130 leaves 70, so the
                // measured width is totalWidth - 70.
                int currentChildMinWidth = textView.getMeasuredWidth() + (idx == 0 ? 0 : horizontalSpacing);
                if (currentRemainingWidth < currentChildMinWidth) {
                    // A tag that would open a line beyond lineCount is recycled and measuring
                    // stops; children meant for later tags stay in existingChildren and are
                    // recycled below.
                    if (currentLine + 1 >= lineCount) {
                        recycleTextView(textView);
                        break;
                    }
                    currentLine++;
                    totalHeight += borderLineHeight;
                    borderLineHeight = 0;
                    currentRemainingWidth = childSpaceWidth;
                }
                borderLineHeight = Math.max(borderLineHeight, textView.getMeasuredHeight());
                // The size goes into the layout params because onLayout reads widths and heights
                // from there.
                textView.setLayoutParams(new LayoutParams(textView.getMeasuredWidth(), textView.getMeasuredHeight()));


                currentRemainingWidth -= currentChildMinWidth;
                justifiedRemainingWidth = Math.min(justifiedRemainingWidth, currentRemainingWidth);
            }
            // Height is the sum of the line heights, plus verticalSpacing between lines, plus the
            // vertical padding. With no room or no tags it stays 0, and the width comes out as
            // just the horizontal padding.
            totalHeight += borderLineHeight + verticalSpacing * currentLine + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(totalWidth - justifiedRemainingWidth, totalHeight);
        for (int i = 0; i < childCount; i++) {
            TextView currentChild = existingChildren[i];
            if (currentChild != null) {
                recycleTextView(currentChild);
            }
        }
    }

    /**
     * E.g. maxTagCount 3 with 5 tags gives 3, maxTagCount 0 gives all 5, and null tags give 0.
     */
    private int getRenderTagCount() {
        if (tags != null) {
            int maxTagCount = this.maxTagCount;
            int fullTagCount = tags.size();
            return maxTagCount != 0 ? Math.min(maxTagCount, fullTagCount) : fullTagCount;
        }
        return 0;
    }

    @NonNull
    private CharSequence getTagText(Tag tag, boolean showDots, CharSequence oldText, String textToLabel) {
        if (isClickable()) {
            return getSpannableString(tag, showDots, oldText, textToLabel);
        }
        return textToLabel;
    }

    @NonNull
    private SpannableStringBuilder getSpannableString(Tag tag, boolean showDots, CharSequence oldText, String textToLabel) {
        TagTextSpan clickableTagSpan = null;
        // Reuses the first TagTextSpan of the old text when that text is a SpannableString; either
        // way the span's color and click action are reset for this tag.
        if (oldText instanceof SpannableString) {
            SpannableString ss = (SpannableString) oldText;
            TagTextSpan[] spans = ss.getSpans(0, ss.length(), TagTextSpan.class);
            if (spans.length > 0) {
                clickableTagSpan = spans[0];
            }
        }
        if (clickableTagSpan == null) {
            clickableTagSpan = new TagTextSpan();
        }
        clickableTagSpan.update(getTextColor());
        clickableTagSpan.setRunnable(() -> {
            if (listener != null) {
                listener.onTagClick(tag);
            }
        });
        SpannableStringBuilder htmlText = new SpannableStringBuilder(textToLabel);
        // The span starts after the dot prefix, at index 3 when showDots is set, so only the tag
        // name can be tapped.
        htmlText.setSpan(clickableTagSpan, showDots ? dotString.length() : 0, htmlText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return htmlText;
    }

    private void updateSpannableStringColor(Spanned oldText) {
        TagTextSpan[] spans = oldText.getSpans(0, oldText.length(), TagTextSpan.class);
        if (spans.length > 0) {
            spans[0].update(getTextColor());
        }
    }

    /**
     * Removes the view without requesting a new layout, because this runs during onMeasure.
     */
    private void recycleTextView(TextView textView) {
        reusableViews.add(textView);
        removeViewInLayout(textView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps the same way as onMeasure using the stored sizes; the local lineCount counts
        // lines, and once it reaches the lineCount field the remaining children are not laid out.
        int maxWidth = r - l - getPaddingRight();
        int currentTop = getPaddingTop();
        int lineCount = 0;
        int lineHeight = 0;
        int lineStartLeft = getPaddingLeft();
        int currentLeft = lineStartLeft;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getLayoutParams().width;
            int childHeight = childView.getLayoutParams().height;
            lineHeight = Math.max(lineHeight, childHeight);
            if (currentLeft + childWidth > maxWidth) {
                if (++lineCount >= this.lineCount) {
                    break;
                }
                currentTop += lineHeight + verticalSpacing;
                currentLeft = lineStartLeft;
                lineHeight = 0;
            }
            childView.layout(currentLeft, currentTop, currentLeft + childWidth, currentTop + childHeight);
            currentLeft += childWidth + horizontalSpacing;
        }
    }

    protected TextView createTextView() {
        final TextView textView = new TextView(getContext());
        // fontStyle replaces the sans-serif typeface set just before it, and applyExplicitSettings
        // later applies the explicit size and color.
        ViewCompat.setLayoutDirection(textView, ViewCompat.LAYOUT_DIRECTION_LTR);
        textView.setPadding(0, tagTopPadding, 0, tagBottonPadding);
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        textView.setTypeface(fontStyle);
        textView.setTextColor(getTextColor().getDefaultColor());
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setHighlightColor(Color.TRANSPARENT);
        if (tagBackground != null) {
            // Each TextView gets its own mutated drawable from tagBackground, so a state change on
            // one tag does not show on the others.
            textView.setBackground(tagBackground.getConstantState().newDrawable().mutate());
        }
        return textView;
    }

    @NonNull
    private ColorStateList getTextColor() {
        return explicitTextColor == null ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.tags_panel_text_color)) : explicitTextColor;
    }

    public TextView getUnusedTextView() {
        TextView retVal;
        // The oldest pooled view is taken first.
        if (reusableViews.size() > 0) {
            retVal = reusableViews.remove(0);
        } else {
            retVal = createTextView();
        }
        applyExplicitSettings(retVal);
        return retVal;
    }

    void applyExplicitSettings(TextView retVal) {
        // explicitTextSize is in pixels and is applied only when positive; otherwise a new view
        // keeps the 14 sp from createTextView.
        if (explicitTextSize > 0f) {
            retVal.setTextSize(TypedValue.COMPLEX_UNIT_PX, explicitTextSize);
        }
        retVal.setTextColor(getTextColor().getDefaultColor());
        retVal.setTypeface(fontStyle);
    }

    public void setListener(TagPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Clickable span for one tag; the Runnable set in getSpannableString reads the listener when
     * clicked, so a listener set later still gets the tap.
     */
    private class TagTextSpan extends TapStateClickableSpan {


        private Runnable runnable;

        public TagTextSpan() {
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void onClick(View widget) {
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The underline is dropped when tags have a background drawable.
            if (tagBackground != null) {
                ds.setUnderlineText(false);
            }
        }
    }

}
