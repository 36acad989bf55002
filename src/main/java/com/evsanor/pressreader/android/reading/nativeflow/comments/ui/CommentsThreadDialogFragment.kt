/*
 * Shows a dialog that hosts the comments thread for one article. A caller builds it with
 * newInstance, which stores the comment key in arguments, then sets article and, if needed,
 * commentUpdatesCallback before the views are created. Dependencies are injected in onAttach, so
 * the view model factory exists before viewModel is first read in initViews. The comments view
 * reports back through a listener: it closes the dialog, relays count changes to
 * commentUpdatesCallback and opens authorization. Images picked in another activity come back
 * through onActivityResult.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.databinding.DialogFragmentCommentsThreadBinding
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.util.getTabletScreenWidth
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets
import javax.inject.Inject

class CommentsThreadDialogFragment : BaseDialogBindingFragment<DialogFragmentCommentsThreadBinding>() {

    /**
     * Filled in onAttach by FragmentInjection; viewModel must not be read before then, because its
     * factory comes from this field.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var article: Article

    var commentUpdatesCallback: CommentsCountListener? = null

    private val viewModel: CommentsThreadDialogViewModel by viewModels { viewModelProvider }

    /**
     * Read from arguments once, on first use; it is null when newInstance got a null comment or
     * there are no arguments.
     */
    private val commentKey by lazy { arguments?.getString(COMMENT_KEY) }

    private val newspaperMode: Boolean by lazy {
        arguments?.getBoolean(NEWSPAPER_MODE) ?: false
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentCommentsThreadBinding =
        DialogFragmentCommentsThreadBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)

        FragmentInjection.getComponent()?.inject(this)
    }

    override fun DialogFragmentCommentsThreadBinding.initViews() {
        // article is not kept in arguments, so if no caller assigned it the dialog closes at once;
        // the state-loss variant avoids a crash when state has already been saved.
        if (!this@CommentsThreadDialogFragment::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }

        with(binding.root) {
            applyTopAndBottomWindowInsets()
        }

        binding.commentsView.let {
            it.showArticle(viewModel.currentService, article, commentKey)

            it.setListener(object : CommentsThreadView.Listener {
                override fun dismiss() {
                    this@CommentsThreadDialogFragment.dismiss()
                }

                override fun updateCommentsCount(article: Article) {
                    commentUpdatesCallback?.onCommentsCountUpdated(article)
                }

                override fun requestAuthorization() {
                    ServiceLocator.getInstance()
                        .navigationController
                        .openAuthorization(requireContext())
                }
            })

            // On tablets the width follows the screen width for the current multi-window state,
            // minus a fixed dimension; for example, a 1200 px width and a 48 px margin give 1152
            // px.
            if (GlobalConfiguration.isTablet()) {
                with(it.layoutParams) {
                    width =
                        requireContext().getTabletScreenWidth(requireActivity().isInMultiWindowMode) -
                                 GlobalConfiguration.getDimensionSize(32)
                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every activity result is forwarded, whatever its request or result code; a null intent
        // passes a null URI.
        binding.commentsView.uploadImage(data?.data)
    }

    companion object {

        private const val COMMENT_KEY = "comment"
        private const val NEWSPAPER_MODE = "newspaper_mode"

        fun newInstance(comment: String?, newspaperMode: Boolean): CommentsThreadDialogFragment =
            CommentsThreadDialogFragment().apply {
                arguments = bundleOf(
                    COMMENT_KEY to comment,
                    NEWSPAPER_MODE to newspaperMode,
                )
            }

    }

    interface CommentsCountListener {
        fun onCommentsCountUpdated(article: Article)
    }
}
