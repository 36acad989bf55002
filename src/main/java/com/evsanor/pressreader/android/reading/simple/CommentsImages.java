/*
 * Shows comment attachment images by reusing the base article image strip, with three changes:
 * bitmaps are set only on image views that already have a size, the view is not cleared on detach,
 * and when the first image belongs to a video attachment each thumbnail is wrapped in a layout
 * inflated from comment_video_attachment. loadImages decides the video case before delegating, so
 * the flag is already set when the base class calls back into addThumbnailView.
 */
package com.evsanor.pressreader.android.reading.simple;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentImage;
import com.evsanor.pressreader.android.reading.nativeflow.model.CommentVideoAttachment;

import ep.odyssey.PdfDocumentController;

import java.util.List;

import timber.log.Timber;

public class CommentsImages extends ArticleImages {
    private boolean mDrawPlayIcon;

    public CommentsImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        // A view reporting zero width or height gets no bitmap, and any exception from the base
        // call is logged instead of propagating to the caller.
        if (imageView != null && imageView.getWidth() != 0 && imageView.getHeight() != 0) {
            try {
                super.setImageBitmap(imageView, bitmap);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void loadImages(List<Image> images, Image thumbnail, PdfDocumentController documentController, int pageWidth) {
        // Only the first image decides the video case, and only when it is a CommentImage whose
        // attachment is a CommentVideoAttachment.
        if (images.size() > 0 && images.get(0) instanceof CommentImage && ((CommentImage) images.get(0)).getCommentAttachment() instanceof CommentVideoAttachment) {
            mDrawPlayIcon = true;
        }
        super.loadImages(images, thumbnail, documentController, pageWidth);
    }

    @Override
    protected boolean clearOnDetached() {
        return false;
    }

    @Override
    protected void addThumbnailView(ViewGroup container, View view, LinearLayout.LayoutParams params) {
        if (mDrawPlayIcon) {
            ViewGroup roundedContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout.comment_video_attachment, null);
            // Index 0 puts the thumbnail first among the wrapper's children, so views from the
            // inflated layout draw over it; the caller's params go to the wrapper, which was
            // inflated without a parent.
            roundedContainer.addView(view, 0);
            container.addView(roundedContainer, params);
        } else {
            container.addView(view, params);
        }
    }
}
