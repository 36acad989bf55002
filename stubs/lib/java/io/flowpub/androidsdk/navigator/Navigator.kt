// Stand-in for io.flowpub.androidsdk.navigator.Navigator of the Flowpub EPUB reader SDK (no registry serves it): a
// plain renderer. It loads the current resource of the opened publication into its web view and pages through the
// publication's text positions (a page is a run of characters inside one resource, shorter for larger fonts and
// longer for two-page spreads), reporting each page as a [start, end) locator pair to the location handlers on
// the main thread. Taps on the web view go to the hot zone under them. Highlights and selections are kept by id;
// nothing is drawn.
package io.flowpub.androidsdk.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import com.google.gson.Gson
import io.flowpub.androidsdk.publication.Locator
import io.flowpub.androidsdk.publication.ProcessedResource
import io.flowpub.androidsdk.publication.Publication
import io.flowpub.androidsdk.webview.WebView

class Navigator private constructor(context: Context, factory: WebView.Factory) {

    val webView: WebView = factory.create(context)

    private val main = Handler(Looper.getMainLooper())
    private val gson = Gson()

    private var publication: Publication? = null
    private var viewSettings = ViewSettings(fontSize = DEFAULT_FONT_SIZE)
    private var position = 0
    private var loadedHref: String? = null

    private var locationChangedHandler: ((List<Locator>) -> Unit)? = null
    private val selectionChangedHandlers = ArrayList<(SelectionInfo) -> Unit>()
    private val selectionChangingHandlers = ArrayList<(SelectionInfo) -> Unit>()
    private val highlightSelectedHandlers = ArrayList<(SelectedHighlightInfo) -> Unit>()
    private val resizeStartHandlers = ArrayList<(Boolean) -> Unit>()
    private val resizedHandlers = ArrayList<(Boolean) -> Unit>()
    private val hotZones = ArrayList<HotZone>()
    private var externalLinkListener: ((String) -> Unit)? = null

    private val highlights = LinkedHashMap<String, NewHighlightInfo>()
    private var customStyleSheets: List<String> = emptyList()

    init {
        installTapHandling()
    }

    fun openPublication(publication: Publication, viewSettings: ViewSettings, locatorJson: String?) {
        val locator = locatorJson?.let { gson.fromJson(it, Locator::class.java) }
        open(publication, locator, viewSettings)
    }

    fun openPublication(
        publication: Publication,
        locator: Locator?,
        viewSettings: ViewSettings,
        completion: (Throwable?) -> Unit
    ) {
        open(publication, locator, viewSettings)
        main.post { completion(null) }
    }

    private fun open(publication: Publication, locator: Locator?, viewSettings: ViewSettings) {
        this.publication = publication
        this.viewSettings = viewSettings.mergedInto(this.viewSettings)
        position = locator?.let { positionOf(publication, it) } ?: 0
        showPage()
    }

    fun setViewSettings(viewSettings: ViewSettings) {
        val resized = viewSettings.fontSize != null || viewSettings.spread != null ||
            viewSettings.lineHeightMultiple != null || viewSettings.fontFamily != null
        this.viewSettings = viewSettings.mergedInto(this.viewSettings)
        if (publication == null) return
        if (resized) resizeStartHandlers.toList().forEach { handler -> main.post { handler(true) } }
        showPage()
        if (resized) resizedHandlers.toList().forEach { handler -> main.post { handler(true) } }
    }

    fun setCustomStyleSheets(styleSheets: List<String>) {
        customStyleSheets = styleSheets
    }

    fun goForward(completion: (Boolean, Exception?) -> Unit) {
        val page = currentPage()
        val next = page?.let { (resource, _, end) ->
            if (end < resource.startPosition + resource.textLength) end else nextResource(resource)?.startPosition
        }
        move(next, completion)
    }

    fun goBackward(completion: (Boolean, Exception?) -> Unit) {
        val page = currentPage()
        val previous = page?.let { (resource, start, _) ->
            if (start > resource.startPosition) {
                start - pageLength()
            } else {
                previousResource(resource)?.let { it.startPosition + it.textLength - 1 }
            }
        }
        move(previous, completion)
    }

    fun goToLocationWithAbsolutePosition(position: Int, completion: (Boolean, Exception?) -> Unit) {
        move(position, completion)
    }

    fun goToLocationWithLocatorJSON(locatorJson: String, completion: (Exception?) -> Unit) {
        val publication = publication
        if (publication == null) {
            main.post { completion(IllegalStateException("No publication is open")) }
            return
        }
        try {
            val locator = gson.fromJson(locatorJson, Locator::class.java)
            move(positionOf(publication, locator)) { _, error -> completion(error) }
        } catch (e: RuntimeException) {
            main.post { completion(e) }
        }
    }

    fun getLocation(completion: (List<Locator>?, Exception?) -> Unit) {
        val locators = currentLocators()
        main.post {
            if (locators == null) completion(null, IllegalStateException("No publication is open"))
            else completion(locators, null)
        }
    }

    fun addLocationChangedHandler(handler: (List<Locator>) -> Unit) {
        locationChangedHandler = handler
    }

    fun removeLocationChangedHandler() {
        locationChangedHandler = null
    }

    fun addSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        selectionChangedHandlers.add(handler)
    }

    fun addSelectionChangingHandler(handler: (SelectionInfo) -> Unit) {
        selectionChangingHandlers.add(handler)
    }

    fun removeSelectionChangingHandlers() {
        selectionChangingHandlers.clear()
    }

    fun addHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        highlightSelectedHandlers.add(handler)
    }

    fun removeHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {
        highlightSelectedHandlers.remove(handler)
    }

    fun addOnViewportResizeStartImmediateHandler(handler: (Boolean) -> Unit) {
        resizeStartHandlers.add(handler)
    }

    fun addOnViewportResizeStartImmediate(handler: (Boolean) -> Unit) = addOnViewportResizeStartImmediateHandler(handler)

    fun addOnViewportResizedHandler(handler: (Boolean) -> Unit) {
        resizedHandlers.add(handler)
    }

    fun addOnViewportResized(handler: (Boolean) -> Unit) = addOnViewportResizedHandler(handler)

    /** Taps go to the hot zones only; there is no separate viewport tap handler left to remove. */
    fun removeOnViewportTappedHanlder() {
        resizeStartHandlers.clear()
        resizedHandlers.clear()
    }

    fun addHotZone(hotZone: HotZone) {
        hotZones.add(hotZone)
    }

    fun configureHotZone(hotZone: HotZone) = addHotZone(hotZone)

    fun removeAllHotZones() {
        hotZones.clear()
    }

    fun setExternalLinkCLickListener(listener: (String) -> Unit) {
        externalLinkListener = listener
    }

    fun setHighlightingOnReflow(enabled: Boolean, color: String, durationMillis: Int) {
        // Nothing is drawn by this stand-in, so there is no reflow highlight to show.
    }

    fun addHighlight(id: String, start: Locator, end: Locator, color: String) {
        highlights[id] = NewHighlightInfo(id, start, end, color)
    }

    fun addHighlights(newHighlights: List<NewHighlightInfo>) {
        newHighlights.forEach { highlights[it.id] = it }
    }

    fun updateHighlight(id: String, color: String) {
        highlights[id]?.let { highlights[id] = it.copy(color = color) }
    }

    fun removeHighlight(id: String) {
        highlights.remove(id)
    }

    fun removeHighlights(ids: List<String>) {
        ids.forEach { highlights.remove(it) }
    }

    fun clearSelection() {
        // The stand-in never selects text.
    }

    fun destroy() {
        removeLocationChangedHandler()
        selectionChangedHandlers.clear()
        selectionChangingHandlers.clear()
        highlightSelectedHandlers.clear()
        removeOnViewportTappedHanlder()
        removeAllHotZones()
        highlights.clear()
        publication = null
        webView.destroy()
    }

    private fun move(target: Int?, completion: (Boolean, Exception?) -> Unit) {
        val size = publicationSize()
        if (publication == null || target == null || target < 0 || target >= maxOf(size, 1)) {
            main.post { completion(false, null) }
            return
        }
        position = target
        showPage()
        main.post { completion(true, null) }
    }

    private fun showPage() {
        val publication = publication ?: return
        val locators = currentLocators() ?: return
        val href = locators.first().href
        if (href != loadedHref) {
            loadedHref = href
            publication.baseUrlOf(href)?.let { webView.loadUrl(it) }
        }
        val handler = locationChangedHandler ?: return
        main.post { handler(locators) }
    }

    /** The current page: its resource, first position and end position (exclusive). */
    private fun currentPage(): Triple<ProcessedResource, Int, Int>? {
        val publication = publication ?: return null
        val resources = publication.processedResources?.filter { it.textLength > 0 } ?: return null
        val target = position.coerceIn(0, maxOf(publicationSize() - 1, 0))
        val resource = resources.lastOrNull { it.startPosition <= target } ?: resources.firstOrNull() ?: return null
        val pageLength = pageLength()
        val start = resource.startPosition + (target - resource.startPosition) / pageLength * pageLength
        val end = minOf(start + pageLength, resource.startPosition + resource.textLength)
        return Triple(resource, start, end)
    }

    private fun currentLocators(): List<Locator>? {
        val publication = publication ?: return null
        val (resource, start, end) = currentPage() ?: return null
        val startLocator = publication.resolveAbsolutePosition(start) ?: return null
        val endLocator = publication.resolveRelativePosition(end - resource.startPosition, io.flowpub.androidsdk.publication.Link(href = resource.href))
            ?: return null
        return listOf(startLocator, endLocator)
    }

    private fun nextResource(resource: ProcessedResource) = publication?.processedResources
        ?.firstOrNull { it.startPosition > resource.startPosition && it.textLength > 0 }

    private fun previousResource(resource: ProcessedResource) = publication?.processedResources
        ?.lastOrNull { it.startPosition < resource.startPosition && it.textLength > 0 }

    private fun publicationSize() = publication?.processedResources?.sumOf { it.textLength } ?: 0

    private fun pageLength(): Int {
        val fontSize = viewSettings.fontSize?.takeIf { it > 0 } ?: DEFAULT_FONT_SIZE
        val lineHeight = viewSettings.lineHeightMultiple?.takeIf { it > 0f } ?: 1f
        val spread = if (viewSettings.spread == SpreadMode.Double) 2 else 1
        return maxOf((PAGE_CHARACTERS * spread * DEFAULT_FONT_SIZE / fontSize / lineHeight).toInt(), 1)
    }

    private fun positionOf(publication: Publication, locator: Locator): Int =
        locator.locations?.position
            ?: publication.resolveRelativePosition(
                locator.locations?.relativePosition ?: 0,
                io.flowpub.androidsdk.publication.Link(href = locator.href)
            )?.locations?.position
            ?: 0

    private fun Publication.baseUrlOf(href: String): String? = baseUrl?.let { it + href }

    @SuppressLint("ClickableViewAccessibility")
    private fun installTapHandling() {
        webView.setOnTouchListener { view, event ->
            if (event.action != MotionEvent.ACTION_UP || view.width == 0 || view.height == 0) {
                return@setOnTouchListener false
            }
            val x = event.x.toDouble() / view.width
            val y = event.y.toDouble() / view.height
            val zone = hotZones.firstOrNull { it.geometry.contains(x, y) } ?: return@setOnTouchListener false
            zone.action()
            true
        }
    }

    companion object {
        private const val DEFAULT_FONT_SIZE = 100
        private const val PAGE_CHARACTERS = 1200

        @JvmStatic
        fun makeNavigator(context: Context, factory: WebView.Factory) = Navigator(context, factory)
    }
}
