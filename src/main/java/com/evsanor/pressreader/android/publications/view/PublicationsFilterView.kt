/*
 * A filter panel with a title, a close icon, a background that can be tapped, and a single
 * RecyclerView. That one list is reused for countries, categories, custom categories, languages,
 * regions and book genres. Each bind method sets the title and dividers through the private
 * bind(), then replaces the list's adapter. It also connects the adapter's click callback to this
 * view's single Listener. The click lambdas read listener when the click happens, so setListener
 * can be called before or after any bind.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.BookCategoryAdapter
import com.evsanor.pressreader.android.publications.adapter.CategoryAdapter
import com.evsanor.pressreader.android.publications.adapter.CountryAdapter
import com.evsanor.pressreader.android.publications.adapter.CustomCategoryAdapter
import com.evsanor.pressreader.android.publications.adapter.LanguageAdapter
import com.evsanor.pressreader.android.publications.adapter.RegionAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.view.decoration.VerticalDividerItemDecoration

class PublicationsFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {


    /**
     * When this is null, close and item clicks do nothing.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    var container: ViewGroup? = null
    private var backgroundView: View? = null

    /**
     * True when neither the width nor the height is MATCH_PARENT. It is also true when container
     * or its layout params are null, because null never equals MATCH_PARENT.
     */
    val isPopup get() = container?.layoutParams?.width != MATCH_PARENT && container?.layoutParams?.height != MATCH_PARENT

    init {
        // When inflate gets this view as its root, it attaches the layout and returns that same
        // root. So it below is this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)?.also{
            container = it.findViewById(R.id.publications_filter_view_container)
            backgroundView = it.findViewById(R.id.publications_filter_view_background)

            // Makes the panel fill its parent, so the background view can cover the whole area
            // around the container.
            it.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            it.findViewById<View>(R.id.close_icon).setOnClickListener {
                listener?.onCloseClicked()
            }

            // Tapping the background closes the panel the same way the close icon does.
            backgroundView?.setOnClickListener {
                listener?.onCloseClicked()
            }
            // The layout manager is set once here; the bind methods only swap adapters and
            // decorations.
            it.findViewById<RecyclerView>(R.id.publications_filter_items_view).layoutManager = LinearLayoutManager(context)
        }
    }

    fun bindCountries(countries: List<Country>, filter: NewspaperFilter) {
        val title = resources.getString(R.string.countries_regions)
        val dividerDecoration = VerticalDividerItemDecoration(context, resources.getColor(R.color.colorDivider), 1f)

        bind(title, dividerDecoration)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            // The adapter gets a new mutable copy of the list, so the caller's list is not the one
            // the adapter holds.
            adapter = CountryAdapter(countries.toMutableList(), filter, ServiceLocator.getInstance().appConfiguration).apply {
                listener = object : CountryAdapter.Listener {
                    override fun onCountryClicked(country: Country, filter: NewspaperFilter) {
                        this@PublicationsFilterView.listener?.onCountryClicked(country, filter)
                    }
                }
            }
        }
    }

    /**
     * Passes no decoration, so bind() only removes old dividers and category lists never show any.
     * Item width and padding are given through GlobalConfiguration.getDimensionSize.
     */
    fun bindCategories(categories: List<HubItem.Category>, filter: NewspaperFilter, imageUrl: String?) {
        val title = resources.getString(R.string.categories)

        bind(title, null)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            adapter = CategoryAdapter(
                categories.toMutableList(),
                imageUrl,
                filter,
                itemWidth = GlobalConfiguration.getDimensionSize(120),
                itemPadding = GlobalConfiguration.getDimensionSize(8)
            ).apply {
                listener = object : CategoryAdapter.Listener {
                    override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                        this@PublicationsFilterView.listener?.onCategoryClicked(category, filter)
                    }
                }
            }
        }
    }

    /**
     * Custom category clicks are reported through the same onCategoryClicked callback as regular
     * categories, with a copy of the filter.
     */
    fun bindCustomCategories(categories: List<HubItem.Category>, filter: NewspaperFilter) {
        val title = resources.getString(R.string.categories)

        bind(title, null)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            adapter = CustomCategoryAdapter(categories.toMutableList(), filter).apply {
                listener = object : CustomCategoryAdapter.Listener {
                    override fun onCustomCategoryClicked(category: Category, filter: NewspaperFilter) {
                        this@PublicationsFilterView.listener?.onCategoryClicked(category, filter.copy(category = filter.category))
                    }
                }
            }
        }
    }

    fun bindLanguages(languages: List<Language>, filter: NewspaperFilter) {
        val title = resources.getString(R.string.languages)
        val dividerDecoration = VerticalDividerItemDecoration(context, resources.getColor(R.color.colorDivider), 1f)

        bind(title, dividerDecoration)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            adapter = LanguageAdapter(languages.toMutableList(), filter).apply {
                listener = object : LanguageAdapter.Listener {
                    override fun onLanguageClicked(language: Language, filter: NewspaperFilter) {
                        this@PublicationsFilterView.listener?.onLanguageClicked(language, filter)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other binds, the title comes from the RegionsInfo rather than a string resource.
     * No filter is involved, so the click reports only the region.
     */
    fun bindRegions(regionsInfo: RegionsInfo) = with(regionsInfo) {
        val title = regionsInfo.title
        val dividerDecoration = VerticalDividerItemDecoration(context, resources.getColor(R.color.colorDivider), 1f)

        bind(title, dividerDecoration)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            adapter = RegionAdapter(regions.toMutableList()).apply {
                listener = object : RegionAdapter.Listener {
                    override fun onRegionClicked(region: Region) {
                        this@PublicationsFilterView.listener?.onRegionClicked(region)
                    }
                }
            }
        }
    }

    /**
     * This overload of bindCategories is chosen when the list holds BookCategory elements. The
     * list goes to the adapter without a copy, and clicks are reported as onBookCategoryClicked.
     */
    fun bindCategories(categories: List<BookCategory>, filter: NewspaperFilter) {
        val title = resources.getString(R.string.genres)
        val dividerDecoration = VerticalDividerItemDecoration(context, resources.getColor(R.color.colorDivider), 1f)

        bind(title, dividerDecoration)
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            adapter = BookCategoryAdapter(categories, filter).apply {
                listener = object : BookCategoryAdapter.Listener {
                    override fun onCategoryClicked(category: BookCategory, filter: NewspaperFilter) {
                        this@PublicationsFilterView.listener?.onBookCategoryClicked(category, filter)
                    }
                }
            }
        }
    }

    /**
     * Shared setup that every public bind method runs before it replaces the adapter: it sets the
     * title and rebuilds the item decorations.
     */
    private fun bind(filterTitle: String, decoration: RecyclerView.ItemDecoration?) {
        findViewById<TextView>(R.id.title).text = filterTitle

        //remove the previously added decorations
        with(findViewById<RecyclerView>(R.id.publications_filter_items_view)) {
            // Each bind creates a new decoration object, so without this loop the dividers from
            // earlier binds would pile up. Removing index 0 until the count reaches 0 clears them
            // all.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }

            // The caller's divider is used only on non-tablet devices.
            if (decoration != null && !GlobalConfiguration.isTablet()) {
                addItemDecoration(decoration)
            }

            // In e-ink mode an extra divider with the additional 35f argument is added, on tablets
            // as well. For example, a phone in e-ink mode gets two decorations and a tablet not in
            // e-ink mode gets none. Both cases apply only when a decoration was passed in.
            if (decoration != null && ServiceLocator.getInstance().userSettings.isEinkMode) {

                addItemDecoration(
                    VerticalDividerItemDecoration(
                        this@PublicationsFilterView.context,
                        this@PublicationsFilterView.resources.getColor(R.color.colorDivider),
                        1f,
                        35f
                    )
                )
            }
        }
    }

    /**
     * Each bind method forwards to one of these callbacks. Both category binds use
     * onCategoryClicked, whose nullable filter matches the CategoryAdapter callback.
     */
    interface Listener {

        fun onCloseClicked()

        fun onCountryClicked(country: Country, filter: NewspaperFilter)

        fun onCategoryClicked(category: Category, filter: NewspaperFilter?)

        fun onLanguageClicked(language: Language, filter: NewspaperFilter)

        fun onRegionClicked(region: Region)

        fun onBookCategoryClicked(bookCategory: BookCategory, filter: NewspaperFilter)
    }
}
