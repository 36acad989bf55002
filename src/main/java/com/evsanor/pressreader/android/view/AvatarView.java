/*
 * Shows a circular avatar, loaded with Glide from a URL or set from a drawable resource, over a
 * placeholder that stays visible until an image is ready. The placeholder is either the author's
 * initials in a TextView or, when the placeholderDrawable attribute is set, that drawable cropped
 * to a circle. Every path first calls showPlaceholder, which hides the avatar image. A URL load
 * makes the image visible in onResourceReady, while a drawable load shows it at once. mUrl
 * remembers the URL in flight so repeated load calls with the same URL do nothing, and it is reset
 * on clear, on failure or when switching to a drawable.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.net.ClientConfigService;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public class AvatarView extends RelativeLayout {

    private ImageView avatar;
    private TextView avatar_placeholder;
    private ImageView avatar_image_placeholder;
    /**
     * Created lazily from the ServiceLocator context. Methods that clear requests check it for
     * null, while loadImage(String) assumes it was set by the load that posted it.
     */
    private RequestManager mRequestManager;
    /**
     * Holds the last URL passed to load. It is null after clear, after a failed load or after any
     * drawable or empty-URL load, so the next load with that URL fetches again.
     */
    private String mUrl;
    private Drawable mAvatarPlaceholderDrawable;

    public AvatarView(Context context) {
        super(context, null);
        baseInit(context, null, 0, 0);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit(context, attrs, 0, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseInit(context, attrs, defStyleAttr, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        baseInit(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The styled attribute is read only when attrs are given. The one-argument constructor passes
     * null, so views built in code never get a placeholder drawable.
     */
    private void baseInit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarView, defStyleAttr, defStyleRes);
            mAvatarPlaceholderDrawable = a.getDrawable(R.styleable.AvatarView_placeholderDrawable);
            a.recycle();
        }
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pr_avatar, this);
        avatar = findViewById(R.id.avatar_image);
        avatar_placeholder = findViewById(R.id.avatar_placeholder);
        avatar_image_placeholder = findViewById(R.id.avatar_image_placeholder);
        if (mRequestManager == null) {
            mRequestManager = Glide.with(ServiceLocator.getInstance().getContext());
        }
        // Posted so the placeholder drawable is loaded after the view is attached, rather than
        // during construction.
        avatar_image_placeholder.post(() ->
            mRequestManager
                    .load(mAvatarPlaceholderDrawable)
                    .apply(new RequestOptions().circleCrop())
                    .into(avatar_image_placeholder)
        );
        // Runs as the last step of construction so the view starts in the placeholder state with
        // empty initials.
        clear();
    }

    public void clear() {
        mUrl = null;
        if (mRequestManager != null) {
            mRequestManager.clear(avatar);
        }
        if (avatar != null) {
            avatar.setImageDrawable(null);
        }
        showPlaceholder("");
    }

    public void load(String author, String url) {
        String shortName = getAuthorShortNickName(author);
        if (!TextUtils.isEmpty(url)) {
            // A repeated call with the URL already loading or loaded is ignored, so rebinding the
            // same author does not restart the request.
            if (!url.equals(mUrl)) {
                showPlaceholder(shortName);
                mUrl = url;

                if (mRequestManager != null) {
                    mRequestManager.clear(avatar);
                } else {
                    mRequestManager = Glide.with(ServiceLocator.getInstance().getContext());
                }

                // buildProfileUrl sizes the request by the view's width. If the view has not been
                // laid out yet, the width is 0, so the load waits until after layout.
                if (getWidth() > 0) {
                    loadImage(url);
                } else {
                    post(() -> loadImage(url));
                }
            }
        } else {
            showPlaceholder(shortName);
            mUrl = null;
            if (mRequestManager != null) {
                mRequestManager.clear(avatar);
            }
        }
    }

    private void showPlaceholder(String shortName) {
        avatar.setVisibility(INVISIBLE);
        // With a placeholder drawable the initials are hidden, although their text is still
        // updated below.
        if (mAvatarPlaceholderDrawable != null) {
            avatar_placeholder.setVisibility(INVISIBLE);
            avatar_image_placeholder.setVisibility(VISIBLE);
        } else {
            avatar_placeholder.setVisibility(VISIBLE);
            avatar_image_placeholder.setVisibility(INVISIBLE);
        }
        avatar_placeholder.setText(shortName);
    }

    public void load(String author, int drawableId) {
        String shortName = getAuthorShortNickName(author);
        // -1 means there is no drawable, and only the initials placeholder is shown.
        if (drawableId != -1) {
            showPlaceholder(shortName);
            mUrl = null;

            if (mRequestManager != null) {
                mRequestManager.clear(avatar);
            } else {
                mRequestManager = Glide.with(ServiceLocator.getInstance().getContext());
            }

            if (getWidth() > 0) {
                loadImage(drawableId);
            } else {
                post(() -> loadImage(drawableId));
            }
        } else {
            showPlaceholder(shortName);
            mUrl = null;
            if (mRequestManager != null) {
                mRequestManager.clear(avatar);
            }
        }

    }

    /**
     * Set synchronously without Glide, so the image appears at once with no circle crop and no
     * transition.
     */
    private void loadImage(int resId) {
        avatar.setVisibility(VISIBLE);
        avatar.setImageDrawable(getResources().getDrawable(resId));
    }

    private void loadImage(String url) {
        mRequestManager
                .load(buildProfileUrl(url, getWidth()))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Resetting mUrl lets a later load with the same URL try again. The avatar
                        // stays invisible, so the placeholder remains on screen.
                        mUrl = null;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide go on to set the result
                        // on the target, with the transition below.
                        avatar.setVisibility(VISIBLE);
                        return false;
                    }
                })
                .apply(new RequestOptions().circleCrop())
                .transition(GenericTransitionOptions.with(R.anim.popup_out_scale))
                .into(avatar);
    }

    private static String buildProfileUrl(String url, int width) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("//")) {
                url = "https:" + url;
            }

            if (!url.startsWith("http")) {
                url = ClientConfigService.getImageAvatarUrl() + url;
            }

            // Any URL already containing "width" anywhere is left unsized. Width is used for both
            // dimensions because the image is cropped to a circle.
            if (!url.contains("width") && width > 0) {
                if (!url.contains("?")) {
                    url = url + "?";
                }

                url = String.format("%s&width=%s&height=%s", url, width, width);
            }
        }
        return url;
    }

    /**
     * "jane doe" gives "JD", and "Madonna" gives "M". An empty or null author gives "", which
     * clear also uses for the initials.
     */
    private static String getAuthorShortNickName(String author) {
        String shortName = "";
        if (TextUtils.isEmpty(author)) return shortName;
        try {
            String[] split = author.split("\\s+");
            if (split.length > 1) {
                // If the first token is empty, as with leading whitespace, substring throws. The
                // exception is logged and the fallback below takes the author's first character.
                shortName = String.format("%s%s", split[0].substring(0, 1).toUpperCase(), split[1].substring(0, 1).toUpperCase());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        if (shortName.isEmpty()) {
            shortName = author.substring(0, 1).toUpperCase();
        }
        return shortName;
    }


}
