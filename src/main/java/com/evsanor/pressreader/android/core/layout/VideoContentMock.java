/*
 * An empty class between MediaContent and VideoContent, adding nothing.
 */
package com.evsanor.pressreader.android.core.layout;

public class VideoContentMock extends MediaContent {

}
