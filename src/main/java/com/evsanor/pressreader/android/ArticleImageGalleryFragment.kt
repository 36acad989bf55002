/*
 * The image list lives only in the fragment's arguments and is read from them on each access, so
 * the adapter, caption, controls and slideshow all use the same list. A main-thread Handler drives
 * the slideshow by reposting the advance runnable while playback is on. setPlaying is the one
 * place that starts or stops the slideshow, and it keeps the play button's selected state in step.
 * The view binding exists only between onCreateView and onDestroyView, and the runnable and
 * helpers reach it through null checks.
 */
package com.evsanor.pressreader.android

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.LoadGalleryItemTask
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding

/**
 * Full-screen gallery of a page's rich-media image links (MediaContent galley links), opened by
 * NewspaperView on the dialog router: one image per pager page, loaded by LoadGalleryItemTask,
 * with previous / play / next controls (play advances every few seconds and stops at the last
 * image) and a close button that pops the gallery. The issue date, slug and page number it is
 * given stay in its arguments.
 */
class ArticleImageGalleryFragment : BaseFragment() {

    companion object {
        private const val ARG_LINKS = "links"
        private const val ARG_ISSUE_DATE = "issue_date"
        private const val ARG_SLUG = "slug"
        private const val ARG_PAGE_NUMBER = "page_number"
        /**
         * Wait between automatic slides, and also the wait before the first advance after play is
         * pressed.
         */
        private const val SLIDESHOW_DELAY_MS = 3000L

        /**
         * Puts every value into the arguments bundle, which the framework keeps when it recreates
         * the fragment.
         */
        fun newInstance(
            links: ArrayList<String>,
            issueDate: String?,
            slug: String?,
            pageNumber: String?
        ) = ArticleImageGalleryFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList(ARG_LINKS, links)
                putString(ARG_ISSUE_DATE, issueDate)
                putString(ARG_SLUG, slug)
                putString(ARG_PAGE_NUMBER, pageNumber)
            }
        }
    }

    private var binding: ArticleImageGalleryBinding? = null
    private val handler = Handler(Looper.getMainLooper())
    private var playing = false

    /**
     * With no arguments or no list this is empty, giving an empty pager, a blank caption and
     * hidden controls.
     */
    private val links: List<String>
        get() = arguments?.getStringArrayList(ARG_LINKS) ?: emptyList()

    /**
     * Moves one page forward and reposts itself, and stops through setPlaying(false) on the last
     * page. With 4 images and playback started on page 0, it shows pages 1, 2 and 3 at 3 s
     * intervals, then stops 3 s later. If the view is gone it ends without reposting.
     */
    private val advance = object : Runnable {
        override fun run() {
            val pager = binding?.articleGallery ?: return
            if (pager.currentItem < links.size - 1) {
                pager.currentItem = pager.currentItem + 1
                handler.postDelayed(this, SLIDESHOW_DELAY_MS)
            } else {
                setPlaying(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ArticleImageGalleryBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.articleGallery.adapter = GalleryAdapter(links)
        // ViewPager does not call onPageSelected for the initial page, hence the explicit
        // updateCaption(0) below.
        binding.articleGallery.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateCaption(position)
            }
        })
        updateCaption(0)
        // These two views are nullable in the binding, meaning some layout variants lack them;
        // where they are missing the listener is not set.
        binding.ivClose?.setOnClickListener { close() }
        binding.dialogBackground?.setOnClickListener { close() }
        // Prev and next stop the slideshow first. ViewPager clamps the target index, so prev on
        // the first page or next on the last page changes nothing.
        binding.playbackControlPrev.setOnClickListener {
            setPlaying(false)
            binding.articleGallery.currentItem = binding.articleGallery.currentItem - 1
        }
        binding.playbackControlNext.setOnClickListener {
            setPlaying(false)
            binding.articleGallery.currentItem = binding.articleGallery.currentItem + 1
        }
        binding.playbackControlPlay.setOnClickListener { setPlaying(!playing) }
        // The controls are only useful with more than one image.
        binding.playbackControlBar.visibility = if (links.size > 1) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Cancels any pending advance before the binding is dropped, so no slide change runs after
        // the view is destroyed.
        handler.removeCallbacks(advance)
        binding = null
        super.onDestroyView()
    }

    private fun updateCaption(position: Int) {
        // Shows the one-based position over the count: position 2 of 5 images gives "3/5". The
        // caption stays blank for a single image.
        binding?.closedCaption?.text = if (links.size > 1) "${position + 1}/${links.size}" else ""
    }

    private fun setPlaying(play: Boolean) {
        playing = play
        // Removing the callback first means pressing play twice never queues two timers, and each
        // new start waits the full delay.
        handler.removeCallbacks(advance)
        binding?.playbackControlPlay?.isSelected = play
        if (play) {
            handler.postDelayed(advance, SLIDESHOW_DELAY_MS)
        }
    }

    private fun close() {
        setPlaying(false)
        // When routerFragment is null, nothing is popped and the gallery stays open.
        routerFragment?.popBackStack()
    }

    private class GalleryAdapter(private val links: List<String>) : PagerAdapter() {

        override fun getCount() = links.size

        /**
         * Each page's key object is the ImageView returned from instantiateItem, so an identity
         * comparison is enough.
         */
        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            container.addView(image)
            // Before the pager is laid out its width is 0, so the screen width is passed to
            // LoadGalleryItemTask instead.
            val width = container.width.takeIf { it > 0 } ?: container.resources.displayMetrics.widthPixels
            ImageLoaderManager.getInstance().execute(LoadGalleryItemTask(image, links[position], width))
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the page's ImageView, which is the object instantiateItem returned.
            container.removeView(`object` as View)
        }
    }
}
