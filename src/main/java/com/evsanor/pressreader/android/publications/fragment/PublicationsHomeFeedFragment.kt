/*
 * A home feed that swaps in a publications adapter and wraps the base fragment's flow listener, so
 * that pressing a section header's label opens an issues list limited to the newspapers that
 * adapter holds. Both pieces come from the base fragment's factory hooks, and the label handler
 * depends on the adapter being the one createAdapter built, because it casts it to
 * PublicationsHomeFlowAdapter. All other flow events go to the original listener unchanged, and a
 * header image press does nothing. newInstance stores the article id to inject and the widget flag
 * in the arguments bundle.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.view.View
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.HomeFlowAdapter
import com.evsanor.pressreader.android.view.PublicationsHomeFlowAdapter
import ep.odyssey.PdfDocumentController
import java.util.Date

class PublicationsHomeFeedFragment : HomeFeedFragment() {
    override fun createAdapter(
        provider: DataProvider,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        layoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
        doOnComplete: Runnable?
    ): HomeFlowAdapter {
        // The sixth argument is always true here. The label handler casts adapter back to this
        // type, so returning any other HomeFlowAdapter would make that cast throw
        // ClassCastException.
        return PublicationsHomeFlowAdapter(provider, listener, pdf, layoutManager, mode, true, doOnComplete)
    }

    /**
     * The wrapper changes only the header handlers and passes every other callback straight to
     * originalListener. A callback added to ExtendedFlowListener needs a matching forwarder here,
     * or it will not reach the original listener.
     */
    override fun createHomeFeedAdapterListener(originalListener: FlowListener): FlowListener {
        return object : ExtendedFlowListener {
            // Opens the issues list filtered to the publications shown in this feed
            override fun onSectionHeaderLabelPressed(
                type: SectionHeaderBlock.SectionType,
                view: View,
                cid: String?,
                title: String?,
                latestIssueDate: Date?
            ) {
                // Without a primary service the press does nothing: no filter is built and no
                // navigation happens.
                if (ServiceLocator.getInstance().serviceManager.primaryService == null) return
                // Both casts read the adapter's state at the time of the press, so the filter
                // shows whatever newspapers the feed holds right then.
                val newspapers = (adapter as PublicationsHomeFlowAdapter).newspapers
                // The filter comes from the adapter for the current service list. Its cidList and
                // title are then overwritten below.
                val newspaperFilter = (adapter as PublicationsHomeFlowAdapter).getFilter(ServiceLocator.getInstance().serviceManager.services)
                // One cid per newspaper, in adapter order. Duplicates are kept, so newspapers with
                // cids "a", "b", "a" give the list ["a", "b", "a"].
                newspaperFilter.cidList = newspapers.map { newspaper: Newspaper -> newspaper.cid }
                // A fixed string resource is used for the title, so the section title passed in is
                // ignored. requireContext throws if the fragment is detached when the press
                // arrives.
                newspaperFilter.title = requireContext().getString(R.string.newspaper_details_label)
                // An empty feed gives an empty cid list, and then nothing opens rather than an
                // unfiltered issues list.
                if (newspaperFilter.cidList.isNotEmpty()) {
                    // The router is looked up from the fragment's nullable context, not from the
                    // pressed view.
                    ServiceLocator.getInstance().navigationController.openPublicationsIssues(
                        NavigationController.getMainRouter(context), newspaperFilter
                    )
                }
            }

            /**
             * Header image presses stop here and are not passed to originalListener.
             */
            override fun onSectionHeaderImagePressed(
                type: SectionHeaderBlock.SectionType,
                view: View
            ) {
            }

            override fun showArticleComments(article: Article, postId: String?) {
                originalListener.showArticleComments(article, postId)
            }

            override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
                originalListener.openNewspaper(newspaperInfo, openOnReady)
            }

            override fun resetHistory(mode: FlowMode) {
                originalListener.resetHistory(mode)
            }

            override fun showTranslationDialog() {
                originalListener.showTranslationDialog()
            }

            override fun showSimilar(article: Article) {
                originalListener.showSimilar(article)
            }

            override fun showArticle(article: Article) {
                originalListener.showArticle(article)
            }

            override fun showSingleArticle(article: Article) {
                originalListener.showSingleArticle(article)
            }

            override fun showFullContextMenu(mArticle: Article, anchor: View?) {
                originalListener.showFullContextMenu(mArticle, anchor)
            }

            override fun showContextMenu(mArticle: Article, anchor: View) {
                originalListener.showContextMenu(mArticle, anchor)
            }

            override fun showContextMenu(pageSet: PageSet, anchor: View) {
                originalListener.showContextMenu(pageSet, anchor)
            }

            override fun showMonitor(dataProvider: AbstractDataProvider) {
                originalListener.showMonitor(dataProvider)
            }

            override fun showRadio(article: Article) {
                originalListener.showRadio(article)
            }

            override fun showSection(section: HomeFeedSection) {
                originalListener.showSection(section)
            }

            override fun requestPostComment(article: Article, comment: Comment?) {
                originalListener.requestPostComment(article, comment)
            }

            override fun showEditInterests() {
                originalListener.showEditInterests()
            }

            override fun showEditFavouritePublications() {
                originalListener.showEditFavouritePublications()
            }

            override fun back() {
                originalListener.back()
            }

            override fun openPublicationCategory(category: Category) {
                originalListener.openPublicationCategory(category)
            }

            override fun showOnboarding(onlyAddInterests: Boolean) {
                originalListener.showOnboarding(onlyAddInterests)
            }

            override fun removeOnboardingFinishedBanner() {
                originalListener.removeOnboardingFinishedBanner()
            }

            override fun requestAuthorization() {
                originalListener.requestAuthorization()
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PublicationsHomeFeedFragment.newInstance without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(injectArticleId: String?, fromWidget: Boolean) =
            PublicationsHomeFeedFragment().apply {
                // The keys must match the ones the base fragment reads. injectArticleId may be
                // null, and a null value is still stored under its key.
                arguments = bundleOf(
                    "HomeFeedFragment.inject_article_id" to injectArticleId,
                    "HomeFeedFragment.from_widget" to fromWidget
                )
            }
    }
}
