package com.evsanor.pressreader.android.core.layout

/**
 * Part of article layout containing image preview for a VIDEO
 */
class VideoPreviewImage(val articleVideo: ArticleVideo) : Image() {
    init {
        // Parses the video as an ordinary image, then copies its fields, because an init block
        // can't replace the object being built.
        val image = Image.Loader.parse(articleVideo)
        this.mRect = image.mRect
        this.mSrcUrl = image.mSrcUrl
        this.mArticle = image.mArticle
        this.mRegionGuid = image.mRegionGuid
        this.mCaption = image.mCaption
        this.mByline = image.mByline
    }
}
