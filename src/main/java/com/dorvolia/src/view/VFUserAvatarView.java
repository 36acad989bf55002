/*
 * Round coloured avatar that shows up to two initials of a user's name in white. setupForUser sets
 * the text, picks the circle's colour from Constants.AVATAR_COLORS and resizes the view;
 * applySettings and setInitialsSize change only the text's font and size.
 */
package com.dorvolia.src.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvolia.src.Constants;
import com.dorvolia.src.model.local.VFSettings;
import com.dorvolia.src.model.network.authentication.UserResponse;

/**
 * Initials of a user without a picture, on a circle of the user's colour (Constants.AVATAR_COLORS).
 */
public class VFUserAvatarView extends AppCompatTextView {
    public VFUserAvatarView(Context context) {
        super(context);
        init();
    }

    public VFUserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Field initializers run right after super(), so the circle already exists when init uses it.
     */
    private final GradientDrawable circle = new GradientDrawable();

    private void init() {
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setupForUser(UserResponse user, float sizePx) {
        String name = user.name == null ? "" : user.name.trim();
        StringBuilder initials = new StringBuilder();
        // Takes the uppercased first letter of each word, keeping at most two: "mary ann smith"
        // gives "MA". An empty or null name leaves the text blank.
        for (String part : name.split("\\s+")) {
            if (!part.isEmpty() && initials.length() < 2) {
                initials.append(Character.toUpperCase(part.charAt(0)));
            }
        }
        setText(initials.toString());
        // Uses the id, or the name's hash when the id is null. The remainder can be negative, so
        // Math.abs keeps the index in range: with five colours, a hash of -7 gives -2 and then 2.
        int index = (int) ((user.id == null ? name.hashCode() : user.id) % Constants.AVATAR_COLORS.length);
        circle.setColor(Constants.AVATAR_COLORS[Math.abs(index)]);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // The cast applies before the doubling: a sizePx of 20.7 becomes 20, giving a 40 px
            // square.
            params.width = (int) sizePx * 2;
            params.height = (int) sizePx * 2;
            setLayoutParams(params);
        }
    }

    public void applySettings(VFSettings settings) {
        setTypeface(settings.fonts.fontMedium);
    }

    /** unit is a TypedValue unit (1: dp). */
    public void setInitialsSize(int unit, float size) {
        setTextSize(unit, size);
    }
}
