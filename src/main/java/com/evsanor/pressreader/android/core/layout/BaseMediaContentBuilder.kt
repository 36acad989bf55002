/*
 * Default video builder: it ignores the media content and returns a new VideoContentMock.
 */
package com.evsanor.pressreader.android.core.layout

open class BaseMediaContentBuilder {
    open fun createVideoContent(content: MediaContent): VideoContentMock {
        return VideoContentMock()
    }
}
