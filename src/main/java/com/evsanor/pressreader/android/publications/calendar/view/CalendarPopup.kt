/*
 * Shows a CalendarView in a popup and feeds it from the dates stream of a CalendarVM. bind()
 * subscribes on the main thread. A Loaded resource redraws the calendar around the model's
 * selected date, and an Uninitialized one asks the model to load more. Picking a date dismisses
 * the popup and stores the date in the model. It then calls the callback, or, when there is no
 * callback, opens a new order for the model's cid through the navigation controller. Dismissing
 * clears the subscriptions, so bind() must run again before the popup is shown again.
 */
package com.evsanor.pressreader.android.publications.calendar.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.calendar.vm.CalendarVM
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

class CalendarPopup(context: Context, private val routerFragment: RouterFragment?, private val onDateSelectedCallback: ((Date) -> Unit)? = null) :
    PopupWindow(context) {
    /**
     * Holds the subscription made in bind(); it is cleared, not disposed, on dismiss, so it can be
     * reused later.
     */
    private val subscription = CompositeDisposable()
    private val calendar = CalendarView(context, null)

    init {
        contentView = calendar
        // On tablets the width is a fixed size scaled from 400; on phones it wraps the content.
        width = if (GlobalConfiguration.isTablet()) GlobalConfiguration.getDimensionSize(400) else WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun bind(model: CalendarVM) {
        subscription.add(
            model.dates
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is Resource.Loaded) {
                        // Passes the model's current selection so that it stays highlighted after
                        // new dates arrive.
                        calendar.setData(model.selectedDate, it.data(), "", false)
                        calendar.updateView()
                    } else if (it is Resource.Uninitialized) {
                        // Starts the first page load when the stream has no data yet.
                        model.loadMore()
                    }
                }
        )

        calendar.setListener(object : CalendarView.Listener {
            override fun onDateSelected(date: Date) {
                // Dismissing first clears the subscription before the model and navigation react
                // to the pick.
                dismiss()
                model.selectedDate = date
                // The callback takes priority over navigation; if both are null, the pick only
                // updates the model.
                if(onDateSelectedCallback != null) {
                    onDateSelectedCallback.invoke(date)
                } else if (routerFragment != null) {
                    ServiceLocator.getInstance().navigationController.openNewOrder(routerFragment, model.cid, date)
                }
            }

            override fun loadMore(): Boolean {
                // The view's paging request goes straight to the model, and the model's result is
                // passed back.
                return model.loadMore()
            }
        })
    }

    override fun showAsDropDown(anchor: View) {
        // On phones the anchor is ignored and the popup is centred on the screen.
        if (!GlobalConfiguration.isTablet()) {
            super.showAtLocation(anchor, Gravity.CENTER, 0, 0)
        } else {
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            // On tablets the popup's top-left corner is placed at the anchor's screen position, so
            // it covers the anchor instead of dropping below it.
            super.showAtLocation(anchor, Gravity.TOP or Gravity.START, location[0], location[1])
        }
    }

    override fun dismiss() {
        super.dismiss()
        subscription.clear()
    }
}
