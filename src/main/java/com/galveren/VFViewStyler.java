package com.galveren;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * VFViewStyler: A utility class to apply journalist badge styles
 * to a given {@link View}.
 *
 * This utility provides:
 *  - Dark blue rounded background
 *  - White text
 *  - Internal padding (horizontal and vertical)
 *  - Wrap-content sizing
 *  - Top margin
 *  - Click event disablement and content description setting
 *  - Font: Applies MerriweatherSans-Bold loaded from assets/fonts/ if available, otherwise falls back to system bold.
 *  - Text Size: 11.0f SP
 *  - Letter Spacing: Adds slight letter spacing to the text.
 *
 * Use 'styleAsJournalistBadge(view)' to apply the styling to the badge view.
 */
public class VFViewStyler {
    private static final String TAG = "VFViewStyler";

    /**
     * Sizes are in dp or sp and converted with the display density at styling time.
     */
    private static final float JOURNALIST_BADGE_CORNER_RADIUS_DP = 4f; // DP value for corner radius
    private static final float JOURNALIST_BADGE_HORIZONTAL_PADDING_DP = 7f; // DP value for horizontal padding
    /**
     * A double, so the vertical padding product is computed in double before truncation to int.
     */
    private static final double JOURNALIST_BADGE_VERTICAL_PADDING_DP = 1.5; // DP value for vertical padding
    private static final float JOURNALIST_BADGE_TOP_MARGIN_DP = 2f; // DP value for the top margin
    private static final float JOURNALIST_BADGE_TEXT_SIZE_SP = 11.0f; // SP value for text size
    // Default font is Bold
    private static final String JOURNALIST_BADGE_FONT_ASSET_PATH = "fonts/MerriweatherSans-Bold.ttf";

    /**
     * Applies journalist badge styles to the given view.
     * @param badgeView The view to be styled as the badge; if it is a ViewGroup, its children are replaced by the badge text.
     */
    public static void styleAsJournalistBadge(View badgeView) {
        // A null view or a view without a context is left untouched.
        if (badgeView == null) {
            return;
        }

        Context context = badgeView.getContext();
        if (context == null) return;
        float density = context.getResources().getDisplayMetrics().density;

        // Calculate pixel values
        int horizontalPaddingPx = (int)(JOURNALIST_BADGE_HORIZONTAL_PADDING_DP * density);
        // Truncates rather than rounds: at density 2.0 this gives 3 px, at 1.5 it gives 2 px from
        // 2.25.
        int verticalPaddingPx = (int)(density * JOURNALIST_BADGE_VERTICAL_PADDING_DP);
        float cornerRadiusPx = JOURNALIST_BADGE_CORNER_RADIUS_DP * density;

        // Background color (dark blue background)
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // parseColor throws IllegalArgumentException on a malformed string; the badge then keeps a
        // transparent fill but still gets rounded corners.
        try {
            // Set the background color: dark blue
            background.setColor(Color.parseColor("#00436A"));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Invalid hardcoded color string", e);
        }
        background.setCornerRadius(cornerRadiusPx);

        badgeView.setBackground(background);

        // Padding
        badgeView.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx);

        // Layout parameters (WRAP_CONTENT and add margin directly to LP)
        ViewGroup.LayoutParams existingLp = badgeView.getLayoutParams(); // Get existing LP
        // A view not yet attached has no layout params, so sizing and margin are skipped rather
        // than inventing params of the wrong parent type.
        if (existingLp != null) {
            existingLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            existingLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (existingLp instanceof ViewGroup.MarginLayoutParams) {
                // Apply top margin directly to the layout params
                int topMarginPx = (int)(JOURNALIST_BADGE_TOP_MARGIN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
                ((ViewGroup.MarginLayoutParams) existingLp).topMargin = topMarginPx;
            }
            // Set the modified layout params back to the view
            badgeView.setLayoutParams(existingLp);
        }

        // Click Listeners / Accessibility
        badgeView.setOnClickListener(null);
        // Clearing listeners alone is not enough, since setOnClickListener(null) leaves the view
        // clickable; clickable and focusable are reset after it.
        badgeView.setOnLongClickListener(null);
        badgeView.setClickable(false);
        badgeView.setFocusable(false);
        // The container carries the spoken label; the inner TextView is hidden from accessibility
        // so the word is not announced twice.
        badgeView.setContentDescription("JOURNALIST"); // Set the desired label

        // --- Internal Text Element and Font ---
        // Clear any existing children and add our styled TextView
        if (badgeView instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) badgeView;
            // Removing existing children first keeps repeated styling from stacking several
            // labels.
            container.removeAllViews();
            TextView journalistTextView = createJournalistTextView(context);
            ViewGroup.LayoutParams textViewLayoutParams = 
                new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                );
            container.addView(journalistTextView, textViewLayoutParams);
        }
    }

    /**
     * Creates and styles a TextView for the journalist badge.
     * @param context The context to use for resources
     * @return Styled TextView
     */
    private static TextView createJournalistTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setText("JOURNALIST");
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        
        // Text size in SP
        textView.setTextSize(JOURNALIST_BADGE_TEXT_SIZE_SP);
        
        // Remove extra font padding
        textView.setIncludeFontPadding(false);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        Typeface typeface = null;
        try {
            // createFromAsset throws when the asset is absent, so failure is caught and the system
            // bold style is used instead.
            typeface = Typeface.createFromAsset(context.getAssets(), JOURNALIST_BADGE_FONT_ASSET_PATH);
        } catch (Exception e) {
            Log.e(TAG, "Failed to load font from assets: " + JOURNALIST_BADGE_FONT_ASSET_PATH, e);
        }

        if (typeface != null) {
            textView.setTypeface(typeface);
        } else {
            // If custom font fails, set bold style directly
            textView.setTypeface(null, Typeface.BOLD);
        }
        
        // Add a slight letter spacing
        textView.setLetterSpacing(0.08f);
        
        return textView;
    }
}
