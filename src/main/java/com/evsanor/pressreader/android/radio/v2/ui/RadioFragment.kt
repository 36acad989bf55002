/*
 * Runs the radio player screen for an issue or the home feed: it sends each tap, seek and swipe to
 * RadioViewModel and redraws itself from the states the view model emits. initViews adds a page
 * preview, wires the listeners and then subscribes to three state flows before sending Init. The
 * flows are collected only while the view is resumed. Text-to-speech setup goes through platform
 * check and install activities whose results come back in onActivityResult, keyed by the request
 * codes in the companion. When an issue must be bought, an OrderHelper runs the order and reports
 * success back as LicensePurchased.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.callback.RadioFragmentCallback
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.radio.R
import com.evsanor.pressreader.android.radio.databinding.FragmentRadioBinding
import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent
import com.evsanor.pressreader.android.radio.events.NextArticle
import com.evsanor.pressreader.android.radio.events.NextSection
import com.evsanor.pressreader.android.radio.events.PrevArticle
import com.evsanor.pressreader.android.radio.events.PrevSection
import com.evsanor.pressreader.android.radio.events.Reason
import com.evsanor.pressreader.android.radio.events.Unknown
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioDataType
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import com.evsanor.pressreader.android.radio.v2.di.RadioComponent
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.FastForwardClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.GoToSection
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PauseClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PlayClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PlayNextClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PlayNextSection
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PlayPrevClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.PlayPrevSection
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.RewindClick
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.SeekTo
import com.evsanor.pressreader.android.radio.v2.ui.RadioAction.SwitchSpeed
import com.evsanor.pressreader.android.radio.v2.util.SimpleRequestListener
import com.evsanor.pressreader.android.util.isDarkMode
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

import javax.inject.Inject

/**
 * Implements RadioFragmentCallback so the host can pause playback through stopPlayback without
 * reaching into the view model.
 */
class RadioFragment : BaseBindingFragment<FragmentRadioBinding>(), RadioFragmentCallback {

    /**
     * Filled by RadioComponent in onAttach; it must be set before viewModel is first read, because
     * the viewModels delegate asks this factory when it first creates the view model.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<RadioViewModel> { viewModelProvider }

    /**
     * Null until a purchase is required; kept as a field so onDestroy can clear the helper that
     * showOrderPopup last created.
     */
    private var orderHelper: OrderHelper? = null

    /**
     * Added behind the article switcher in initViews; stays null if the fragment had no activity
     * at that moment.
     */
    private var radioPagePreview: RadioPagePreview? = null

    /**
     * Points at the image view of whichever switcher page onRadioArticleChanged last bound, so
     * onArticleImageChanged draws the bitmap on the page being shown.
     */
    private var articleImage: ImageView? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentRadioBinding
        get() = FragmentRadioBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs here, before initViews reads viewModel, so the factory is ready when the
        // view model is first built.
        RadioComponent.getComponent()
            ?.inject(this)
    }

    override fun FragmentRadioBinding.initViews() {
        // Both the content id and the date are needed to start the PDF controller; a missing id
        // also selects the home feed preview below.
        val issueCid = args.getString("issue_cid")
        val issueDate = args.getString("issue_date")
        root.applyTopAndBottomWindowInsets()

        if (issueCid != null && issueDate != null) {
            sendAction(ViewAction.InitPdfController(issueCid, issueDate))
        }

        activity?.let {
            radioPagePreview = if (issueCid == null) {
                HomeFeedRadioPagePreview(it)
            } else {
                RadioPagePreview(it)
            }.also { newPreview ->
                newPreview.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                (articlePreviewSwitcher.parent as? ViewGroup)?.apply {
                    // Index 0 puts the preview first in the switcher's parent, so it is drawn
                    // beneath the switcher and the other controls.
                    addView(newPreview, 0)
                }
            }
        }

        // Initial target for article images; onRadioArticleChanged moves it to the page that is
        // bound next.
        articleImage = root.findViewById(R.id.article_preview_image)

        radioToolbar.toVisible()
        // The buffering indicator stays hidden until a Buffering state says otherwise.
        playbackControlStatus.toGone()

        // Listeners are wired before initializeViewModel, whose last step sends Init and so starts
        // the state updates.
        setupViewListeners()
        initializeViewModel()
    }

    /**
     * The title falls back from issue title to byline to article title; for example, an empty
     * issueTitle and a null byline give article.title. A masthead image for the current light or
     * dark theme replaces the text when one exists.
     */
    private fun bindToolbarTitle(article: RadioArticle) {
        binding.radioToolbarTitle.text = if (article.issueTitle.isNotEmpty()) {
            article.issueTitle
        } else {
            val byline = article.article?.byline?.text
            if (byline.isNullOrEmpty()) article.title else byline
        }

        val masthead: String? = article.getMasthead(requireContext().isDarkMode)
        if (masthead.isNotNullNorEmpty()) {
            binding.radioToolbarMasthead.apply {
                toVisible()
                binding.radioToolbarTitle.toGone()

                Glide.with(this)
                    .load(masthead)
                    .listener(
                        SimpleRequestListener<Drawable>().apply {
                            // If the masthead cannot be loaded, the text title is shown again so
                            // the toolbar is never left blank.
                            onLoadFailed {
                                binding.radioToolbarTitle.toVisible()
                                binding.radioToolbarMasthead.toGone()
                            }
                        }
                    )
                    .into(this)
            }
        } else {
            binding.radioToolbarTitle.toVisible()
            binding.radioToolbarMasthead.toGone()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The close button also sends ClearMediaSession, so the session is cleared on either exit
        // path.
        orderHelper?.clear()
        sendAction(ViewAction.ClearMediaSession)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A language install result is taken as success without a new check, while an engine
        // install result runs the data check again.
        when (requestCode) {
            REQUEST_CODE_INSTALL_LANGUAGE ->
                onTtsDataInstalled()

            REQUEST_CODE_INSTALL_TTS_ENGINE ->
                checkTtsInstalled()

            REQUEST_CODE_CHECK_TTS_DATA ->
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    onTtsDataInstalled()
                } else {
                    showAlertDialog(
                        getString(R.string.tts_not_installed),
                        getString(R.string.btn_ok),
                        null,
                        {
                            installTtsData(REQUEST_CODE_INSTALL_TTS_ENGINE)
                        },
                        {
                            finish()
                        },
                        null
                    )
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * PlayClick is sent before the install activity is launched, so it goes out even when no
     * activity can handle the intent.
     */
    private fun installTtsData(requestCode: Int) {
        val intent = Intent()
        intent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
        try {
            sendAction(PlayClick)
            startActivityForResult(intent, requestCode)
        } catch (activityNotFoundEx: ActivityNotFoundException) {
            Timber.tag("RadioFragment").e(activityNotFoundEx)

            // With no installer available the dialog cannot be cancelled, and its only button
            // closes the screen.
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_tts_not_supported)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.btn_cancel)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
    }

    /**
     * Each call builds a new helper and replaces the earlier reference, so onDestroy clears only
     * the most recent one. Listeners are set before confirmOrder starts the order.
     */
    private fun showOrderPopup(issueString: String?, service: Service?) {
        val serviceLocator = ServiceLocator.getInstance()
        orderHelper = serviceLocator.getOrderHelper(activity)
        orderHelper?.setIssue(issueString, service)
        orderHelper?.setOrderCompleteListener { success ->
            if (success) {
                sendAction(ViewAction.LicensePurchased)
            }
        }
        orderHelper?.setAuthorizationListener(object : OrderHelper.OnAuthorizationListener {
            override fun onRegister(response: GetIssuesResponse) {
                // Registration needs a dialog router; without one the request is dropped silently.
                val dialogRouter = this@RadioFragment.dialogRouter ?: return
                serviceLocator.navigationController.openRegistration(dialogRouter, response, false)
            }

            override fun onAuthorize(response: GetIssuesResponse) {
                serviceLocator.navigationController.openAuthorization(activity, response)
            }
        })
        orderHelper?.confirmOrder()
    }

    /**
     * Download installs the language and reports it installed on return, Cancel closes the screen,
     * and the neutral choice continues as if the language were present.
     */
    private fun requestTtsInstallLanguage() {
        showAlertDialog(
            getString(R.string.tts_language_not_installed),
            getString(R.string.btn_download),
            getString(R.string.tts_use_english),
            {
                installTtsData(REQUEST_CODE_INSTALL_LANGUAGE)
            },
            {
                finish()
            },
            {
                onTtsDataInstalled()
            }
        )
    }

    private fun onTtsDataInstalled() {
        // The command string is the only signal that text-to-speech is ready; every success path
        // in this class ends here.
        sendAction(ViewAction.SendCommand("COMMAND_TTS_INSTALLED"))
    }

    /**
     * Any failure to launch the check is only logged, so no result arrives and the flow stops
     * without a message to the user.
     */
    private fun checkTtsInstalled() {
        try {
            val intent = Intent()
            intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
            startActivityForResult(intent, REQUEST_CODE_CHECK_TTS_DATA)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Runnables are called after the dialog is dismissed, and a null one leaves only the
     * dismissal. AlertDialog hides a button whose label is null, so the check-data dialog shows no
     * neutral button.
     */
    private fun showAlertDialog(
        msg: String?,
        okButtonMsg: String?,
        neutralButtonMsg: String?,
        onOk: Runnable?,
        onDismiss: Runnable?,
        onNeutral: Runnable?
    ) {
        // A finishing host cannot show a dialog, so the request is dropped along with its
        // callbacks.
        if (isFinishing) {
            return
        }
        AlertDialog.Builder(requireActivity())
            .setTitle(null)
            .setMessage(msg)
            .setCancelable(false)
            .setNegativeButton(getString(R.string.btn_cancel)) { dialog, _ ->
                dialog.dismiss()
                onDismiss?.run()
            }
            .setPositiveButton(okButtonMsg) { dialog, _ ->
                dialog.dismiss()
                onOk?.run()
            }
            .setNeutralButton(neutralButtonMsg) { dialog, _ ->
                dialog.dismiss()
                onNeutral?.run()
            }
            .apply {
                show()
            }
    }

    private fun setupGestureDetector(type: RadioDataType) {
        // Only the ISSUE data type is flagged to the listener. The four callbacks map to next
        // article, previous article, previous section and next section, in the order
        // GestureListener takes them.
        val gestureDetector = GestureDetector(
            activity,
            GestureListener(
                type == RadioDataType.ISSUE,
                { sendAction(PlayNextClick) },
                { sendAction(PlayPrevClick) },
                { sendAction(PlayPrevSection) },
                { sendAction(PlayNextSection) }
            )
        )

        // Each RadioTypeDetected replaces the earlier touch listener with one built on the new
        // detector.
        binding.articlePreviewSwitcher.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true // consume the touch event
        }
    }

    private fun initializeViewModel() {
        // launchWhenResumed suspends collection while the view is not resumed, so no views are
        // touched in the background.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.radioState.collect(::processRadioState)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.timeLineState.collect(::processTimeLine)
        }

        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.viewState.collect(::processViewState)
        }

        // These LiveData signals start the text-to-speech check or the language dialog; both
        // observers are tied to the view lifecycle.
        viewModel.installTts.observe(viewLifecycleOwner) { checkTtsInstalled() }
        viewModel.installTtsLanguage.observe(viewLifecycleOwner) { requestTtsInstallLanguage() }

        // Init is sent only after every collector and observer above is registered.
        sendAction(
            ViewAction.Init(
                lifecycleOwner = this,
                args = args,
            )
        )
    }

    /**
     * Each state kind updates only its own controls, so states can arrive in any order.
     */
    internal fun processRadioState(state: RadioState) {
        Timber.tag("processViewState").d(state.javaClass.simpleName)
        when (state) {
            is RadioState.TimelineState -> {
                binding.radioPlaybackContainer.isVisible = state.isEnabled
            }
            is RadioState.PlaybackState -> {
                binding.playbackControlPlay.setImageResource(
                    if (state.isPlaying) {
                        R.drawable.ic_pause_white_24dp
                    } else {
                        R.drawable.ic_play_arrow_white_24dp
                    }
                )
            }
            is RadioState.PlaybackRateChanged -> onRadioPlaybackRateChanged(state)
            is RadioState.Duration -> binding.radioPlaybackProgress.max = state.value
            is RadioState.Buffering -> {
                binding.run {
                    // isInvisible keeps the layout space, so swapping the play button and the
                    // spinner does not shift the other controls.
                    playbackControlStatus.isInvisible = !state.isBuffering
                    playbackControlPlay.isInvisible = state.isBuffering
                }
            }
            is RadioState.ArticleChanged -> onRadioArticleChanged(state)
        }
    }

    private fun onRadioPlaybackRateChanged(state: RadioState.PlaybackRateChanged) {
        // Any value not listed falls to ic_20x; for example, 150 shows ic_15x, while 200 or 75
        // both show ic_20x.
        val resId = when (state.value) {
            50 -> R.drawable.ic_05x
            100 -> R.drawable.ic_10x
            150 -> R.drawable.ic_15x
            else -> R.drawable.ic_20x
        }
        binding.playbackControlSpeed.setImageResource(resId)
    }

    private fun onRadioArticleChanged(state: RadioState.ArticleChanged) {
        // A known reason fills the hidden next page and slides it in below; Unknown rebinds the
        // visible page in place with no animation.
        val currentView: View? = if (state.event.reason != Unknown) {
            binding.articlePreviewSwitcher.nextView
        } else {
            binding.articlePreviewSwitcher.currentView
        }
        bindToolbarTitle(state.event.article)
        currentView?.findViewById<TextView>(R.id.article_preview_title)?.text = state.event.article.title
        // The old image is cleared and hidden until ArticleImageChanged brings a bitmap, and
        // articleImage moves to this page so that bitmap lands here.
        articleImage = currentView?.findViewById<ImageView>(R.id.article_preview_image)?.apply {
            setImageBitmap(null)
            visibility = View.GONE
        }
        radioPagePreview?.apply {
            articleChanged(state.event.article)
            reDraw()
        }

        if (state.event.reason != Unknown) {
            initSwitcherAnimation(state.event)
            binding.articlePreviewSwitcher.showNext()
        }
        // The dot pager follows the index the view model reports, not a count kept in this class.
        binding.dotPager.setCurrentItem(viewModel.getCurrentArticleIndex())
    }

    /**
     * The pair holds seconds played and seconds left, and SeekTo multiplies by 1000 on the way
     * back. With max 300 and 310 played, the bar and the played label keep their old values, while
     * the left label still updates.
     */
    internal fun processTimeLine(time: Pair<Int, Int>) {
        val timePlayed: Int = time.first
        val timeLeft: Int = time.second
        if (timePlayed <= binding.radioPlaybackProgress.max) {
            binding.radioPlaybackProgress.progress = timePlayed
            binding.radioPlaybackPlayed.text = convertTime(timePlayed)
        }
        binding.radioPlaybackLeft.text = convertTime(timeLeft)
    }

    internal fun processViewState(viewState: ViewState) {
        Timber.tag("processViewState").d(viewState.javaClass.simpleName)
        when (viewState) {
            is ViewState.NewRadioData -> onNewRadioData(viewState)
            is ViewState.RadioTypeDetected -> setupGestureDetector(viewState.dataType)
            is ViewState.IssueBuyingRequired -> showOrderPopup(
                viewState.request.issueString,
                viewState.request.service
            )
            // NoRadioData is a single object, so it is matched by equality rather than with is.
            ViewState.NoRadioData -> onNoRadioData()
            is ViewState.ArticleImageChanged -> onArticleImageChanged(viewState)
            is ViewState.SectionChanged -> onSectionChanged(viewState)
            is ViewState.ToolbarCurrentPositionLabel -> binding.radioToolbarCurrentPosition.text = viewState.value
        }
    }

    private fun onArticleImageChanged(viewState: ViewState.ArticleImageChanged) {
        articleImage?.apply {
            // A null bitmap still makes a BitmapDrawable, but the view is set to GONE, so nothing
            // shows.
            setImageDrawable(BitmapDrawable(resources, viewState.bitmap))
            visibility = if (viewState.bitmap != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the section banner fully opaque, then after 3000 ms fades it out over 500 ms and hides
     * it when the fade ends.
     */
    private fun onSectionChanged(viewState: ViewState.SectionChanged) {
        view?.findViewById<View>(R.id.section_frame)?.apply {
            isVisible = true
            alpha = 1f
            findViewById<TextView>(R.id.section_title)?.text = viewState.section?.title

            findViewById<TextView>(R.id.section_subtitle)?.apply {
                text = title
                isVisible = title.isNotNullNorEmpty()
            }

            this@RadioFragment.lifecycleScope.launch {
                delay(3000)
                animate().alpha(0f).setDuration(500)
                    .withEndAction { isVisible = false }
            }

            // The dot pager restarts with the new section's article count, or 0 if the section is
            // null.
            binding.dotPager.initView(
                viewState.section?.articles?.size ?: 0,
                viewModel.getCurrentArticleIndex()
            )
        }
    }

    private fun onNoRadioData() {
        // The table of contents button is hidden when the view model has no sections, and the
        // screen closes right after the toast.
        binding.radioToolbarToc.isInvisible = viewModel.radioSections == null
        Toast.makeText(activity, getString(R.string.no_radio), Toast.LENGTH_LONG).show()
        finish()
    }

    private fun onNewRadioData(viewState: ViewState.NewRadioData) {
        binding.radioToolbarToc.isInvisible = viewModel.radioSections == null
        // Radio data that is not a RadioItem is replaced by a fresh RadioItem.create(), so the
        // preview always gets a RadioItem.
        radioPagePreview?.init(
            viewState.pdfController,
            viewState.libraryItem,
            viewState.radioData as? RadioItem ?: RadioItem.create(),
            viewState.radioItem
        )

        // The loading view stays up until the first NewRadioData arrives; NoRadioData closes the
        // screen instead.
        binding.radioLoading.toGone()
    }

    private fun setupViewListeners() {

        binding.run {
            radioToolbarToc.setOnClickListener(::processRadioSections)
            radioToolbarClose.setOnClickListener {
                sendAction(ViewAction.ClearMediaSession)
                routerFragment?.popBackStack()
            }
            playbackControlPlay.setOnClickListener { sendAction(PlayClick) }
            playbackControlNext.setOnClickListener { sendAction(PlayNextClick) }
            playbackControlPrev.setOnClickListener { sendAction(PlayPrevClick) }
            playbackControlSkip15.setOnClickListener { sendAction(FastForwardClick) }
            playbackControlRewind15.setOnClickListener { sendAction(RewindClick) }
            playbackControlSpeed.setOnClickListener { sendAction(SwitchSpeed) }

            radioPlaybackProgress.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    // Only drags by the user seek; progress set from processTimeLine does not. A
                    // drag to 75 sends SeekTo(75000).
                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        if (fromUser) {
                            sendAction(SeekTo(progress * 1000))
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar) {}

                    override fun onStopTrackingTouch(seekBar: SeekBar) {}
                }
            )

            // Consuming every touch on the root stops taps from reaching views behind this
            // fragment.
            root.setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Does nothing when there are no sections; otherwise a new themed popup is built on every
     * click.
     */
    private fun processRadioSections(v: View) {
        val radioSections: List<CommonListItem>? = viewModel.radioSections
        if (radioSections != null) {
            val popup: ListPopupWindowEx? = ListPopupWindowEx.createThemed(v.context)
            for (section in radioSections) { // configure popup menu listeners
                // Each item's listener closes the popup and passes the item's list position as the
                // section to go to; header rows take positions in that list too.
                section.setListener { _, _, position ->
                    popup?.dismiss()
                    gotoSection(position)
                }
            }
            val tableOfContentsAdapter = CommonListItemBaseAdapter(v.context, radioSections)
            tableOfContentsAdapter.setLayouts(
                R.layout.menu_list_item_light_noicon,
                R.layout.menu_list_item_header_light
            )
            popup?.anchorView = v.findViewById(R.id.radio_toolbar_toc)
            popup?.setAdapter(tableOfContentsAdapter)
            popup?.show()
        }
    }

    private fun gotoSection(sectionId: Int) {
        sendAction(GoToSection(sectionId))
    }

    /**
     * Unknown is filtered out by the caller. Any other reason not matched here keeps the
     * animations set last time.
     */
    private fun initSwitcherAnimation(articleChangedEvent: ArticleChangedEvent) {
        val reason: Reason = articleChangedEvent.reason
        if (reason == NextArticle) {
            binding.articlePreviewSwitcher.inAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.slide_left_in_750ms)
            binding.articlePreviewSwitcher.outAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.slide_left_out_750ms)
        } else if (reason == PrevArticle) {
            binding.articlePreviewSwitcher.inAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.slide_right_in_750ms)
            binding.articlePreviewSwitcher.outAnimation = AnimationUtils
                .loadAnimation(activity, R.anim.slide_right_out_750ms)
        } else if (reason == NextSection) {
            setupSlideUpAnimation()
        } else if (reason == PrevSection) {
            setupSlideDownAnimation()
        }
    }

    private fun setupSlideUpAnimation() {
        binding.articlePreviewSwitcher.inAnimation = AnimationUtils
            .loadAnimation(binding.articlePreviewSwitcher.context, R.anim.slide_up_in)
        binding.articlePreviewSwitcher.outAnimation = AnimationUtils
            .loadAnimation(binding.articlePreviewSwitcher.context, R.anim.slide_up_out)
    }

    private fun setupSlideDownAnimation() {
        binding.articlePreviewSwitcher.inAnimation = AnimationUtils
            .loadAnimation(binding.articlePreviewSwitcher.context, R.anim.slide_down_in)
        binding.articlePreviewSwitcher.outAnimation = AnimationUtils
            .loadAnimation(binding.articlePreviewSwitcher.context, R.anim.slide_down_out)
    }

    /**
     * Formats seconds as minutes and zero-padded seconds: 125 gives 2:05 and 600 gives 10:00;
     * minutes are not wrapped into hours.
     */
    private fun convertTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return (if (seconds < 10) "$minutes:0" else "$minutes:") + seconds
    }

    /**
     * The two overloads send view actions and playback actions to separate entry points on the
     * view model.
     */
    private fun sendAction(action: ViewAction) {
        viewModel.processViewAction(action)
    }

    private fun sendAction(action: RadioAction) {
        viewModel.processRadioAction(action)
    }

    override fun stopPlayback() {
        // Lets the host pause playback through RadioFragmentCallback, using the same PauseClick
        // action the view model handles for the player.
        sendAction(PauseClick)
    }

    companion object {

        /**
         * These codes tell apart the three activity results that onActivityResult handles.
         */
        private const val REQUEST_CODE_INSTALL_LANGUAGE = 10000
        private const val REQUEST_CODE_INSTALL_TTS_ENGINE = 10001
        private const val REQUEST_CODE_CHECK_TTS_DATA = 10002

        /**
         * The bundle becomes args, which initViews reads for issue_cid and issue_date and which is
         * passed whole to Init.
         */
        fun newInstance(arguments: Bundle?) = RadioFragment().apply {
            this.arguments = arguments
        }
    }
}
