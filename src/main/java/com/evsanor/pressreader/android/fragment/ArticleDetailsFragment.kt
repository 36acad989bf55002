/*
 * Shows one article inside a fragment. On attach, the article object or an id taken from the
 * arguments is handed to an injected view model. The view builds an ArticleDetailsView and a
 * listener that opens other articles, similar stories and sections through pageController and
 * dialogRouter. The view model's effect flow is collected only while the view is resumed, and each
 * of the three effects refreshes related stories, renders the loaded article, or shows an error
 * snackbar and closes. The view and listener are torn down in onDestroyView, and activity results
 * are forwarded to the listener.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsViewListenerImpl
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ArticleDetailsFragment : BaseFragment() {

    companion object {

        /**
         * The article is kept in a plain field, not in the arguments, so a fragment recreated by
         * the system keeps only the id, and the view model then gets a null article with that id.
         */
        fun getInstance(article: Article?, articleId: String? = null): ArticleDetailsFragment =
            ArticleDetailsFragment().also { f ->
                f.article = article
                f.arguments = Bundle().also {
                    it.putString("com.evsanor.pressreader.android.ArticleId", articleId)
                }
            }
    }

    private lateinit var articleDetailsView: ArticleDetailsView

    /**
     * Nullable because it exists only between onViewCreated and onDestroyView; every use goes
     * through ?., so clicks, effects or results outside that window do nothing.
     */
    private var articleDetailsViewListener: ArticleDetailsViewListenerImpl? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The delegate reads viewModelProvider on first access, so injection must run before anything
     * touches viewModel.
     */
    val viewModel: ArticleDetailsViewModel by viewModels { viewModelProvider }

    private var article: Article? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must stay before viewModel.init below; otherwise the lazy factory lookup hits an
        // uninitialized lateinit.
        FragmentInjection.getComponent()?.inject(this)
        viewModel.init(
            article = article,
            articleId = arguments?.getString("com.evsanor.pressreader.android.ArticleId")
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ) = inflater.inflate(R.layout.article_view, container, false)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Outside the popup mode the article card fills the screen without side paddings or rounded corners
        if (!ServiceLocator.getInstance().appConfiguration.oemParams.isPopupArticleView) {
            val pl = view.findViewById<View>(R.id.article_card_view_padding_left)
            val pr = view.findViewById<View>(R.id.article_card_view_padding_right)
            val card = view.findViewById<CardView>(R.id.article_card_view_wrapper)
            pl?.visibility = View.GONE
            pr?.visibility = View.GONE
            card?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            (card?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
            (card?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            card?.radius = 0f
        }

        articleDetailsView = ArticleDetailsView(
            requireContext(),
            null,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.bottom_toolbar),
            this
        )
        view.findViewById<FrameLayout>(R.id.root_frame_view).addView(articleDetailsView)

        // Posted so setupCoordinator runs on a later pass of the message queue, after the view has
        // been added to root_frame_view.
        articleDetailsView.post {
            articleDetailsView.setupCoordinator(view.findViewById(R.id.toolbar) as Toolbar)
        }

        // A tap on the background outside the article card closes the fragment.
        view.findViewById<View>(R.id.background_view)?.setOnClickListener {
            finish()
        }

        view.findViewById<AnimatedPagePreview>(R.id.page_preview)?.setOnClickListener {
            articleDetailsViewListener?.showPageView(viewModel.article)
        }

        // The view lookups are passed as lambdas, so the listener reads the current views whenever
        // it needs them. The overrides send all navigation through dialogRouter.
        articleDetailsViewListener = object : ArticleDetailsViewListenerImpl(
            fragment = this,
            articleDetailsView = { articleDetailsView },
            articleToolsBlock = { view.findViewById(R.id.article_tools_block) },
            dataProvider = null,
            animatedPagePreview = { view.findViewById(R.id.page_preview) }
        ) {

            override fun showArticle(article: Article) {
                pageController.openSingleArticle(
                    routerFragment = dialogRouter,
                    article = article,
                    articleId = null
                )
            }

            override fun showSimilar(article: Article) {
                pageController.openArticleSimilarArticles(
                    routerFragment = dialogRouter,
                    article = article
                )
            }

            override fun showSection(section: HomeFeedSection) {
                pageController.openArticleCategory(
                    routerFragment = dialogRouter,
                    section = section,
                )
            }

            // The outer articleDetailsViewListener property is this same object once assigned, so
            // the article is stored on the listener that received the badge.
            override fun showTranslationBadge(data: Resource<Boolean>, article: Article) {
                articleDetailsView.setTranslationBadge(data)
                articleDetailsViewListener?.setArticle(article)
            }
        }

        val viewEffect = viewModel.effect
        // repeatOnLifecycle stops collecting when the view drops below RESUMED and starts again on
        // resume. collectLatest would cancel a pending effect, but processViewEffect does not
        // suspend, so each effect runs to completion.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewEffect.collectLatest { processViewEffect(it) }
            }
        }
    }

    private fun processViewEffect(effect: ArticleDetailsContract.Effect) {
        when (effect) {
            ArticleDetailsContract.Effect.RelatedStoriesLoaded -> articleDetailsView.updateRelatedStoriesView()
            // Renders viewModel.article, so the view model must set it before it emits
            // ArticleLoaded.
            ArticleDetailsContract.Effect.ArticleLoaded -> articleDetailsViewListener?.showArticle(
                viewModel.article,
                null
            )
            ArticleDetailsContract.Effect.CloseWithErrorMessage -> {
                // The snackbar is created from requireView() before finish(), while the fragment's
                // view still exists.
                Snackbar.make(
                    requireView(),
                    R.string.onboarding_error_text,
                    Snackbar.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    override fun onDestroyView() {
        // The views and listener are released before super, and the listener is nulled, so any
        // later callback through ?. is ignored.
        articleDetailsView.destroy()
        articleDetailsViewListener?.destroy()
        articleDetailsViewListener = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after the base class handles the result, so the listener sees every request
        // code, including ones it did not start.
        articleDetailsViewListener?.onActivityResult(requestCode, resultCode, data)
    }

}
