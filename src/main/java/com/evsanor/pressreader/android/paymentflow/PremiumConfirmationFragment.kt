/*
 * Shows a dialog confirming a premium purchase, choosing its image and text from an integer type
 * in the arguments and offering buttons that may open the purchased issue. initViews first copies
 * the argument bundle into PremiumConfirmationViewModel, then binds the top section and the
 * buttons from the view model's state, so that copy must run first. Issue cover art is fetched
 * through LoadIssueThumbnailParams into the order image. Both buttons dismiss the dialog before
 * handing the issue to OpenNewspaperHelper.
 */
package com.evsanor.pressreader.android.paymentflow

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.extenstions.getPeriodOrNull
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import javax.inject.Inject

class PremiumConfirmationFragment :
    BaseDialogBindingFragment<PremiumConfirmationBinding>() {

    /**
     * Filled by FragmentInjection in onCreate; the lazy viewModels delegate reads it only on first
     * access, which comes later in initViews.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel: PremiumConfirmationViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding
        get() = PremiumConfirmationBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjection.component?.inject(this)
    }

    override fun PremiumConfirmationBinding.initViews() {
        // Must run before the bind calls, because they read issue info, schedule and flags from
        // the view model, whose own defaults differ from the argument defaults used here.
        parseArgs()
        bindTopImageAndText()

        bindBottomButtons()
    }

    private fun parseArgs() {
        val issueInfo = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        val issueSchedule = arguments?.getPeriodOrNull("ISSUE_SCHEDULE_KEY")
        // A missing key or a missing bundle both mean skip, which stops the not-now button from
        // opening the issue; the cancel warning defaults to hidden.
        val skipDownload = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        val showCancelWarning = arguments?.getBoolean("SHOW_CANCELATION_WARNING", false) ?: false

        viewModel.initViewModel(issueInfo, issueSchedule, skipDownload, showCancelWarning)
    }

    private fun bindTopImageAndText() {
        // A type outside 0 to 2, or no arguments at all (viewType then returns null), matches no
        // branch and leaves the layout's own image and texts.
        when (viewType()) {
            0 -> {
                showPremiumSubscription()
            }
            1 -> {
                showIssueSubscription()
            }
            2 -> {
                showSingleIssue()
            }
        }
    }

    /**
     * Returns 0 when only the key is absent, but null when arguments is null.
     */
    private fun viewType() = arguments?.getInt(
        "PremiumConfirmationFragmentType",
        0
    )

    private fun showPremiumSubscription() {
        binding.ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
        binding.ivOrder.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.premium_confirmation_logo_color_filter
            )
        )
        // Overrides the layout size with values scaled by GlobalConfiguration; the two thumbnail
        // paths never set this size.
        binding.ivOrder.layoutParams.width = GlobalConfiguration.getDimensionSize(126)
        binding.ivOrder.layoutParams.height = GlobalConfiguration.getDimensionSize(149)

        binding.tvTitle.setText(R.string.premium_confirmation_premium)
        binding.tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)

        // Only sets the warning text; when false, the view keeps whatever the layout defines.
        if (viewModel.showCancelWarning) {
            binding.tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
        }
    }

    private fun showIssueSubscription() {
        loadThumbnailIfNeeded()

        binding.tvTitle.setText(R.string.premium_confirmation_issue_subscription)

        // Without a schedule the subtitle is left unset.
        viewModel.issueSchedule?.let {
            binding.tvSubtitle.text = getString(
                R.string.premium_confirmation_subscribing_subtitle_format,
                it.toString(requireContext())
            )
        }

        if (viewModel.showCancelWarning) {
            binding.tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
        }
    }

    private fun showSingleIssue() {
        loadThumbnailIfNeeded()

        binding.tvTitle.setText(R.string.premium_confirmation_single_issue)
    }

    private fun loadThumbnailIfNeeded() {
        // Requires both cid and date; otherwise nothing is loaded and ivOrder keeps its layout
        // image.
        if (viewModel.haveIssueInfo()) {
            loadThumbnail(viewModel.getNewspaperInfoByCid())
        }
    }

    private fun loadThumbnail(newspaperInfo: NewspaperInfo) {
        // The target keeps the binding that was current when the request started
        val binding = binding
        val issueThumb = LoadIssueThumbnailParams(newspaperInfo).apply {
            // The scaled width of 164 is snapped by ImageSizeResolver.findNearestByWidth before
            // the request is made.
            width = ImageSizeResolver.findNearestByWidth(GlobalConfiguration.getDimensionSize(164))
            scale = ImageLoaderManager.Scale.None
            nullImage = false
        }

        // The request is tied to the card container, and the bitmap is applied by hand in
        // onResourceReady rather than through an ImageView target, so the elevation can be changed
        // in the same step.
        issueThumb.createRequest(binding.cvImageContainer)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The elevation is raised only once a bitmap arrives, so a failed load leaves
                    // the card flat.
                    binding.ivOrder.scaleType = ImageView.ScaleType.MATRIX
                    binding.ivOrder.setImageBitmap(resource)
                    binding.cvImageContainer.cardElevation =
                        GlobalConfiguration.getDimensionSize(20).toFloat()
                    binding.cvImageContainer.maxCardElevation =
                        GlobalConfiguration.getDimensionSize(20).toFloat()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun bindBottomButtons() {
        val haveIssueInfo = viewModel.haveIssueInfo()
        // With issue info the action button reads as open and not-now is shown; without it the
        // action only continues and not-now is INVISIBLE, keeping its layout space.
        val confirmationSubtitle = if (haveIssueInfo) {
            R.string.menu_issue_open
        } else {
            R.string.premium_confirmation_continue
        }
        binding.btnAction.setText(confirmationSubtitle)
        binding.tvNotNowButton.visibility = if (haveIssueInfo) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        binding.btnAction.setOnClickListener {
            // The activity is read before dismiss(), so the open call gets the reference taken
            // while the dialog is still shown.
            val activity = activityAsBase
            dismiss()
            if (viewModel.haveIssueInfo()) {
                openNewspaper(activity, true)
            }
        }
        binding.tvNotNowButton.setOnClickListener {
            val activity = activityAsBase
            dismiss()
            // Not-now opens the issue only when the download was not skipped, and it passes
            // isWaitForReady as false, unlike the action button.
            if (!viewModel.isSkipDownload && viewModel.haveIssueInfo()) {
                openNewspaper(activity, false)
            }
        }
    }

    private fun openNewspaper(activity: BaseActivity?, isWaitForReady: Boolean) {
        // Callers have already checked haveIssueInfo, so this return only guards against a null
        // value.
        val newspaperInfo = viewModel.newspaperInfo ?: return
        OpenNewspaperHelper.openAvailableNewspaper(
            activity,
            newspaperInfo,
            includeSupplements(),
            isWaitForReady
        )
    }

    private fun includeSupplements(): Boolean {
        // False when either the key or the whole bundle is absent.
        return arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false
    }

    companion object {

        /**
         * The bundle is stored as given; with null, no top content is bound and every flag takes
         * its default.
         */
        fun getInstance(arguments: Bundle?): PremiumConfirmationFragment {
            val fragment = PremiumConfirmationFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
