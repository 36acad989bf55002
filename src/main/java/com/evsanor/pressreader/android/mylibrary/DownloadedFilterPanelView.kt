/*
 * Shows downloaded library items as a filtered vertical list inside a panel. The constructor
 * inflates the panel layout and installs a MyLibraryFilterAdapter whose click listener opens the
 * tapped item through the bound view model. bind subscribes to the model's items and narrows them
 * to MyLibraryItem entries. It then runs them through the adapter's filterItems on an IO thread
 * and hands the result to the adapter on the main thread. Detaching from the window drops that
 * subscription, and re-attaching restores it for the last bound model.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.publications.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownloadedFilterPanelView : FrameLayout {

    /**
     * Assigned during construction in init, so it is set before bind can run.
     */
    private var myLibraryFilterAdapter: MyLibraryFilterAdapter? = null
    /**
     * Set only by bind; onAttachedToWindow checks isInitialized, so attaching before any bind
     * subscribes to nothing.
     */
    private lateinit var model: DownloadedViewViewModel
    private val compositeDisposable = CompositeDisposable()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context)
    }

    /**
     * The cast holds because init installed a MyLibraryFilterAdapter on this RecyclerView.
     */
    fun setIsPopup(isPopup: Boolean) {
        findViewById<RecyclerView>(R.id.recycler_view).adapter.run { (this as MyLibraryFilterAdapter).setIsPopup(isPopup) }
    }

    /**
     * Each call replaces the earlier subscription in compositeDisposable, so only the stream of the
     * latest bind stays live.
     */
    fun bind(model: DownloadedViewViewModel) {
        this.model = model
        compositeDisposable.clear()
        // Filtering runs off the main thread, and results are observed on the main thread because
        // RecyclerView adapter updates must happen there.
        compositeDisposable.add(model.items
            .observeOn(Schedulers.io())
            .map { myLibraryItems ->
                myLibraryFilterAdapter?.filterItems(
                    myLibraryItems.data()?.filterIsInstance<MyLibraryItem>().orEmpty()
                )
            }
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                updateData(it!!.toMutableList())
            })
    }

    private fun updateData(newItems: MutableList<Item>) {
        findViewById<RecyclerView>(R.id.recycler_view).adapter.run { (this as MyLibraryFilterAdapter).setData(newItems) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An empty disposable set means detaching cleared the stream, so the last model is
        // re-bound; if bind already ran while detached, the size check prevents a second
        // subscription.
        if (::model.isInitialized && compositeDisposable.size() == 0) bind(model)
    }

    override fun onDetachedFromWindow() {
        // Stops updates while off-screen; onAttachedToWindow restores them.
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)
        myLibraryFilterAdapter = MyLibraryFilterAdapter(context).apply {
            // The listener reads model when a click happens, so it always uses the most recently
            // bound model.
            setListener { item ->
                model.openItem(item.item)
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = myLibraryFilterAdapter
    }

}
