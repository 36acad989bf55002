/*
 * Acts as a function on a Locator that opens the publication there and, once the navigator reports
 * success, wires the reader fragment to it. On success it dismisses progress, applies the optional
 * reading mode, shows the toolbar, schedules its auto-hide, binds the seek bar and registers the
 * fragment's handlers and hot zones. It then loads stored highlights and syncs the seek bar,
 * chapter, location and bookmark state to the current position. On failure it only dismisses
 * progress and logs.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import android.content.Context

import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toVisible

import io.flowpub.androidsdk.navigator.Navigator
import io.flowpub.androidsdk.navigator.NewHighlightInfo
import io.flowpub.androidsdk.navigator.ReadingMode
import io.flowpub.androidsdk.navigator.ViewSettings
import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.Publication
import timber.log.Timber

private class LocatorOpenHandler(
    private val navigator: Navigator,
    private val publication: Publication,
    private val viewSettings: ViewSettings,
    private val fragment: BookReaderFragment,
    private val readingMode: ReadingMode?
) : (Locator) -> Unit {
    override fun invoke(locator: Locator) {
        // Everything below runs only when opening succeeds; on a non-null throwable nothing is set
        // up, the progress dialog is dismissed and the error is logged.
        navigator.openPublication(publication, locator, viewSettings) { throwable ->
            if (throwable == null) {
                fragment.progress?.dismiss()

                readingMode?.let {
                    fragment.changeReadingMode(it)
                }
                fragment.toggleToolbar(true)

                // Removing before posting leaves a single pending auto-hide, so the toolbar hides
                // 3000 ms after this open rather than after an earlier post.
                HandlerHolder.getHandler().removeCallbacks(fragment.autoHideToolbarRunnable)
                HandlerHolder.getHandler().postDelayed(fragment.autoHideToolbarRunnable, 3000L)

                fragment.publication = publication
                fragment.bindSeekBar()

                navigator.setHighlightingOnReflow(true, "", 1000)
                navigator.addLocationChangedHandler(fragment.locationChangedHandler)
                navigator.addHighlightSelectedHandler(fragment.highlightsSelectedHandler)
                navigator.addSelectionChangedHandler(fragment.selectionChangedHandler)
                navigator.addOnViewportResizeStartImmediate(fragment.onViewportResizeStartImmediateHandler)
                navigator.addOnViewportResized(fragment.onViewportResizedHandler)
                navigator.configureHotZone(fragment.leftTapHotZone)
                navigator.configureHotZone(fragment.rightTapHotZone)
                navigator.configureHotZone(fragment.middleHotZone)
                // Goes through fragment.navigator, which may be null, rather than the navigator
                // passed in; a link click opens the url in an external web viewer with the
                // fragment's activity as Context.
                fragment.navigator?.setExternalLinkCLickListener { url -> ServiceLocator.getInstance().navigationController.launchExternalWebViewer(fragment.activity as Context, url) }

                // Apply highlights
                val highlights = fragment.viewModel.bookContent.highlights.highlights
                // Each stored highlight keeps its id and color, while its start and end are
                // converted to Locators for the navigator.
                val newHighlights = highlights.map { highlight ->
                    NewHighlightInfo(
                        highlight.id,
                        highlight.start.toLocator(),
                        highlight.end.toLocator(),
                        highlight.color
                    )
                }

                fragment
                    .navigator
                    ?.addHighlights(newHighlights)

                // Only the first returned location with a non-null position is used; a null or
                // empty list, or a missing position, leaves the seek bar, chapter, location and
                // bookmark state untouched.
                fragment.navigator?.getLocation { listLocation, error ->

                    listLocation?.let {
                        if (it.isNotEmpty()) {
                            it.first().locations?.position?.let { position ->
                                fragment.seekBar?.let {
                                    // The absolute position is used directly as seek bar progress,
                                    // and the bar is then made visible.
                                    it.progress = position
                                    it.toVisible()
                                }

                                fragment.updateSeekBarChapter(position)
                                fragment.updateBookLocation(position)
                                // Here it refers to the whole location list from getLocation, not
                                // the seek bar from the inner let.
                                fragment.viewModel.updateBookmarkState(it)
                            }
                        }
                    }
                }
            } else {
                fragment.progress?.dismiss()
                Timber.e(throwable)
            }
        }
    }
}
