/*
 * Returns a VideoContent wrapping the media content instead of the base class's empty mock.
 */
package com.evsanor.pressreader.android.core.layout

class MediaContentBuilder : BaseMediaContentBuilder() {
    override fun createVideoContent(content: MediaContent): VideoContentMock {
        return VideoContent(content)
    }
}
