/*
 * Reacts to MyLibraryItemRedownload events on the computation scheduler: the library item is
 * deleted and the same issue is opened again from its cid and issue date through
 * OpenNewspaperHelper.
 */
package com.evsanor.pressreader.android.fragment

import com.evsanor.pressreader.android.core.events.MyLibraryItemRedownload
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.schedulers.Schedulers

abstract class BaseMyLibraryFragment : BaseFragment() {

    init {
        // Subscribed in init, so it listens from construction; the subscription is held in the
        // base container.
        subscription.add(
            RxBus.getDefault().observerFor(MyLibraryItemRedownload::class.java)
                .observeOn(Schedulers.computation())
                .subscribe { redownloadEvent ->
                    val item = redownloadEvent.item
                    // cid and issue date are read before delete so the issue can still be rebuilt
                    // afterwards.
                    val cid = item.cid
                    val issueDate = item.issueDate

                    // Runs on a computation thread; activityAsBase may be null if the fragment is
                    // detached by then.
                    item.delete()
                    OpenNewspaperHelper.openNewspaper(
                        activityAsBase,
                        NewspaperInfo.fromCidAndDate(
                            cid,
                            issueDate
                        )
                    )
                }
        )
    }
}
