/*
 * Turns a media region on a page into a video or audio player that plays inline or full screen.
 * The constructor copies the region and media fields from a MediaContent and forces full screen
 * when the region is too small. playVideo then creates the player once: a web-view player for
 * YouTube and Vimeo, a native player for everything else. It starts the player and inserts it into
 * the container. While the player is inline, drawView resizes it to the scaled region on every
 * draw. cancel, the cancel listener and the back key remove the player and clear the playing flag,
 * but keep mVideo for reuse.
 */
package com.evsanor.pressreader.android.core.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.RichMediaVideoData;
import com.evsanor.pressreader.android.view.BaseVideoView;
import com.evsanor.pressreader.android.view.VideoView;
import com.evsanor.pressreader.android.view.VideoWebView;

public class VideoContent extends VideoContentMock {
    /**
     * A source rect narrower or shorter than these limits, in mRect units, is played full screen
     * rather than inline.
     */
    private static final int MIN_HEIGHT = 120;
    private static final int MIN_WIDTH = 120;

    /**
     * Values returned by getVideoType, which returns -1 for any other media type.
     */
    public static final int VIDEO_TYPE_RAW = 0;
    public static final int VIDEO_TYPE_YOUTUBE = 1;
    public static final int VIDEO_TYPE_VIMEO = 2;

    /**
     * Scaled on-screen bounds of the region, rewritten by drawView; this same RectF instance is
     * handed to VideoWebView when it is created.
     */
    private RectF mViewRect;
    private BaseVideoView mVideo;
    /**
     * Set by playVideo and cleared by cancel; it blocks a second start and selects the
     * inline-layout branch of drawView.
     */
    private boolean mIsVideoPlaying;
    private boolean mForceFullScreen;
    private RichMediaVideoData analyticsData = null;

    /**
     * Removes the player from its current parent, so the player must still be attached to a
     * ViewGroup when the listener fires.
     */
    private BaseVideoView.OnCancelListener mCancelListener = new BaseVideoView.OnCancelListener() {
        @Override
        public void onCancel() {
            cancelVideoView((ViewGroup) mVideo.getParent());
        }
    };

    protected VideoContent(MediaContent source) {
        mRect = source.mRect;
        mVideoUrl = source.mVideoUrl;
        mXmlPrefix = source.mXmlPrefix;
        mThumbnail = source.mThumbnail;
        mMediaType = source.mMediaType;
        mHighlightBitmap = source.mHighlightBitmap;
        mOriginalDrawable = source.mOriginalDrawable;
        // Example: a 300 x 100 region fails the height check (100 < 120), so it plays full screen.
        mForceFullScreen = mRect.width < MIN_WIDTH || mRect.height < MIN_HEIGHT;

        mViewRect = new RectF();
    }

    @Override
    protected void drawView(Canvas canvas, Paint paint, float scale, RectF offset) {
        // Inline playback: the player view itself follows the page scale and offset, and the
        // superclass skips drawing the region.
        if (mIsVideoPlaying && !isFullScreen()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mVideo.getLayoutParams();
            lp.width = (int) (mRect.width * scale);
            lp.height = (int) (mRect.height * scale);

            lp.leftMargin = (int) offset.left;
            // For audio, the top margin is offset.bottom - mRect.y + mRect.height; for example,
            // bottom 500, y 200 and height 50 give 350.
            lp.topMargin = (int) (mMediaType == MediaContentType.audio ?
                        offset.bottom - mRect.y + mRect.height : offset.top);
            mVideo.setLayoutParams(lp);
        } else {
            // When nothing plays inline, the scaled bounds are kept; for example, offset.left 10,
            // width 150 and scale 2 give right = 310.
            mViewRect.left = offset.left;
            mViewRect.top = offset.top;
            mViewRect.right = offset.left + mRect.width * scale;
            mViewRect.bottom = offset.top + mRect.height * scale;
            // The player is null until the first playVideo call.
            if (mVideo != null)
                mVideo.adjustPosition(mViewRect);

            super.drawView(canvas, paint, scale, offset);
        }
    }

    private boolean isFullScreen() {
        return mVideo != null && mVideo.isFullScreen();
    }

    public void playVideo(Context context, ViewGroup container) {
        // Repeated calls while playing are ignored.
        if (mIsVideoPlaying) return;

        // Type -1 (for example, audio) falls through to the native player.
        if(getVideoType() == VIDEO_TYPE_YOUTUBE || getVideoType() == VIDEO_TYPE_VIMEO) {
            initWebviewVideo(context, container);
        } else {
            initRawVideo(context);
        }

        mVideo.playVideo(mVideoUrl);
        // The view is inserted at child index 1, so the container must already hold at least one
        // child, or addView throws IndexOutOfBoundsException.
        container.addView(mVideo, 1);

        mIsVideoPlaying = true;
    }

    private void initRawVideo(Context context) {
        // A player created earlier is reused after cancel, because cancel never clears mVideo.
        if (mVideo == null) {
            VideoView video = new VideoView(context, mForceFullScreen,
                                            mMediaType == MediaContentType.audio,
                                            mCancelListener, analyticsData);
            mVideo = video;

            // The sizes are unscaled at first; drawView later replaces them. drawView casts to
            // MarginLayoutParams, so this type is required.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mRect.width, mRect.height);
            video.setLayoutParams(lp);
        }
    }

    private void initWebviewVideo(Context context, ViewGroup container) {
        if (mVideo == null) {
            // Web players always run full screen; the flag is set before construction so that the
            // player gets true and onBackPressed can close it.
            mForceFullScreen = true;
            mVideo = new VideoWebView(context, container, mViewRect, mForceFullScreen,
                                      mCancelListener, analyticsData);
        }
    }

    public int getVideoType() {
        if (mMediaType == MediaContentType.video) {
            // Video whose URL contains "player.vimeo.com" is Vimeo; any other video URL is treated
            // as a raw file, so mVideoUrl must be non-null here.
            return mVideoUrl.contains("player.vimeo.com") ? VIDEO_TYPE_VIMEO : VIDEO_TYPE_RAW;
        } else if (mMediaType == MediaContentType.youtube) {
            return VIDEO_TYPE_YOUTUBE;
        }

        return -1;
    }

    @Override
    public void cancel(ViewGroup container) {
        if (mVideo != null) {
            container.removeView(mVideo);
            mVideo.stopVideo(container);
        }

        // The flag is cleared even when no player was ever created.
        mIsVideoPlaying = false;
    }

    @Override
    public void onConfigurationChanged() {
        // Only full-screen players are stretched here, to fill the parent with zero margins;
        // inline players are re-laid out on the next drawView.
        if (isFullScreen()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mVideo.getLayoutParams();
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideo.setLayoutParams(lp);
        }
    }

    @Override
    public boolean onBackPressed(ViewGroup container) {
        // Back only closes players that are forced full screen; inline players leave back handling
        // to the caller. A player that was never created has nothing to close.
        if (mForceFullScreen && mVideo != null && mVideo.isAttached()) {
            cancelVideoView(container);
            return true;
        }

        return false;
    }

    public void setAnalyticsData(RichMediaVideoData analyticsData) {
        this.analyticsData = analyticsData;
    }

    private void cancelVideoView(ViewGroup container) {
        cancel(container);
        // The container redraws, so drawView takes the non-playing branch and the superclass draws
        // the region again.
        container.postInvalidate();
    }
}
