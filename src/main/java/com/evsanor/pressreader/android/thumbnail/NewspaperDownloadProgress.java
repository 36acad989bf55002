/*
 * Shows a library item's download status as one of several icon sets plus a progress bar.
 * setMylibraryGroup stores the group and calls invalidateProgress, which checks the item's flags
 * in a fixed order (ready, advice, paused, otherwise downloading) and hands the matching state to
 * setState. setState changes icon visibility and the accessibility description only when the state
 * differs from the stored one. The progress bar is updated on its own, so repeated calls with the
 * same state only move the bar.
 */
package com.evsanor.pressreader.android.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evsanor.pressreader.android.mylibrary.MyLibraryGroup;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.thumbnail.NewspaperItemViewDownloadInterface;

public class NewspaperDownloadProgress extends RelativeLayout implements NewspaperItemViewDownloadInterface {
    /**
     * Stopped, None and Error have no case of their own in setState, so they all get the default
     * look: a full-opacity download icon and nothing else.
     */
    public enum StateEnum {
        None,
        Stopped,
        Downloading,
        Cloud,
        Ready,
        Disabled,
        Error
    }

    private MyLibraryGroup mMyLibraryGroup;
    /**
     * Current state, compared in setState so visibility is only rewritten on a real change.
     */
    private StateEnum mState = StateEnum.None;

    private final ProgressBar mDrawableProgress;
    private final View mDrawableDownload;
    private final View mDrawableCompleted;
    private final View mDrawableCloud;
    private final View mDrawableStop;

    /**
     * Last value pushed to the progress bar; a negative value is never stored.
     */
    private int mProgress = 0;

    public NewspaperDownloadProgress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context, R.layout.newspaper_download_progress, this);
        mDrawableProgress = findViewById(R.id.progress);
        mDrawableDownload = findViewById(R.id.icon_download);
        mDrawableCompleted = findViewById(R.id.icon_downloaded);
        mDrawableCloud = findViewById(R.id.icon_cloud);
        mDrawableStop = findViewById(R.id.icon_stop);
        setState(mState, 0);
    }

    public StateEnum getState()
    {
        return mState;
    }

    public void setState(StateEnum state, int progress) {
        // Same state means no visibility work; execution falls through to the progress check
        // below.
        if (!state.equals(mState)) {
            mState = state;
            switch (mState) {
                case Downloading:
                    mDrawableProgress.setVisibility(VISIBLE);
                    mDrawableStop.setVisibility(VISIBLE);
                    mDrawableDownload.setVisibility(GONE);
                    mDrawableCompleted.setVisibility(GONE);
                    mDrawableCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
                case Cloud:
                    mDrawableProgress.setVisibility(GONE);
                    mDrawableStop.setVisibility(GONE);
                    mDrawableDownload.setVisibility(GONE);
                    mDrawableCompleted.setVisibility(GONE);
                    mDrawableCloud.setVisibility(VISIBLE);
                    setContentDescription(null);
                    break;
                case Ready:
                    mDrawableProgress.setVisibility(GONE);
                    mDrawableStop.setVisibility(GONE);
                    mDrawableDownload.setVisibility(GONE);
                    mDrawableCompleted.setVisibility(VISIBLE);
                    mDrawableCloud.setVisibility(GONE);
                    // Ready is the only state with a content description; every other branch
                    // resets it to null.
                    setContentDescription(getContext().getString(R.string.newspaper_download_progress_content_description_downloaded));
                    break;
                case Disabled:
                    mDrawableProgress.setVisibility(GONE);
                    mDrawableStop.setVisibility(GONE);
                    mDrawableDownload.setVisibility(VISIBLE);
                    // Disabled reuses the download icon dimmed to 30% opacity. Alpha stays on the
                    // view, so the default branch must set it back to 1f.
                    mDrawableDownload.setAlpha(0.3f);
                    mDrawableCompleted.setVisibility(GONE);
                    mDrawableCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
                default:
                    mDrawableProgress.setVisibility(GONE);
                    mDrawableStop.setVisibility(GONE);
                    mDrawableDownload.setVisibility(VISIBLE);
                    mDrawableDownload.setAlpha(1f);
                    mDrawableCompleted.setVisibility(GONE);
                    mDrawableCloud.setVisibility(GONE);
                    setContentDescription(null);
                    break;
            }
        }

        // Independent of the state change. Negative values are ignored, so setState(Ready, -1)
        // keeps the old bar value. The non-downloading branches of invalidateProgress pass 0,
        // which resets a bar left at, say, 70 back to 0.
        if (mProgress != progress && progress >= 0) {
            mProgress = progress;
            mDrawableProgress.setProgress(progress);
        }
    }

    @Override
    public MyLibraryGroup getMyLibraryGroupItem() {
        return mMyLibraryGroup;
    }

    @Override
    public void invalidateProgress() {
        // A missing group or item is shown as Stopped.
        if (mMyLibraryGroup != null && mMyLibraryGroup.item != null) {
            // The order matters: an item that reports both ready and paused is shown as Ready,
            // because isReady is tested first.
            if (mMyLibraryGroup.item.isReady())
            {
                setState(StateEnum.Ready, 0);
            }
            else if (mMyLibraryGroup.item.isAdvice())
            {
                setState(StateEnum.Stopped, 0);
            }
            else if (mMyLibraryGroup.item.isPaused())
            {
                setState(StateEnum.Cloud, 0);
            }
            else
            {
                // Only the downloading branch passes the item's real progress.
                setState(com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.StateEnum.Downloading,
                    mMyLibraryGroup.item.getProgress());
            }
        } else {
            setState(StateEnum.Stopped, 0);
        }

    }

    @Override
    public void setMylibraryGroup(MyLibraryGroup group) {
        mMyLibraryGroup = group;
        // Refreshes at once, so the view shows the new group's state and not the previous group's.
        invalidateProgress();
    }
}
