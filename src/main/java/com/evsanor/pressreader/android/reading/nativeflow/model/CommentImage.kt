/*
 * Adapts a comment attachment into a layout Image. Each preview side is capped at
 * MAX_PREVIEW_IMAGE_SIZE, and the URL's size token is rewritten to request exactly the capped
 * size. The second constructor wraps a bare URL with a zero-size rect.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.core.layout.LayoutRect

class CommentImage : Image {
    var commentAttachment: CommentAttachment? = null
        private set

    internal constructor(attachment: CommentAttachment) {
        this.commentAttachment = attachment
        val w = if (attachment.previewWidth > CommentAttachment.MAX_PREVIEW_IMAGE_SIZE) CommentAttachment.MAX_PREVIEW_IMAGE_SIZE else attachment.previewWidth
        val h = if (attachment.previewHeight > CommentAttachment.MAX_PREVIEW_IMAGE_SIZE) CommentAttachment.MAX_PREVIEW_IMAGE_SIZE else attachment.previewHeight
        mRect = LayoutRect(0, 0, w, h)
        // Each side is capped on its own, so if the cap were 600, a 900x300 preview would become
        // 600x300 and w900-h300 in the URL would become w600-h300.
        mSrcUrl = attachment.previewImageUrl.replace(
                Regex("w[0-9]+-h[0-9]+"),
                String.format("w%s-h%s", mRect?.width, mRect?.height)
        )
    }

    internal constructor(url: String) {
        mRect = LayoutRect(0, 0, 0, 0)
        mSrcUrl = url
    }
}
