/*
 * Turns a search filter into highlight rectangles for one page, using a per-page word index that
 * is unzipped on demand from the issue's index archive. filter answers synchronously: a cache hit
 * returns the rectangles at once, while a miss starts a background job and returns the last
 * rectangles it handed out. That result is null after a page change or with an empty filter. When
 * the job has cached its result it emits on the loaded-list subject, the subscribed view is
 * invalidated, and the view's next filter call hits the cache. Both caches are read and written
 * under synchronized blocks because the job writes them from an io thread.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;
import android.view.View;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.WordHighlight;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.view.ViewUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Finds the rectangles of a search text on a page using the page index.
 */
class PageIndex {

    /**
     * Parsed word index of the single most recent page, keyed by page number.
     */
    private final LruCache<String, List<WordHighlight>> mPageCache = new LruCache<>(1);
    /**
     * Rectangles for the last three page and filter pairs, keyed as number_filter, so page 5 with
     * filter tax uses the key 5_tax.
     */
    private final LruCache<String, List<RectF>> mPageItemsCache = new LruCache<>(3);

    /**
     * Invalidation subscription for the current page's view; it is replaced on each page change.
     */
    private Disposable mInvalidateDisposable;
    private Page mPage;
    /**
     * Last result returned by filter, handed back again while a new search is still loading.
     */
    private List<RectF> mRecentItems;
    /**
     * Background search job; disposing it makes the job stop at its next isDisposed check.
     */
    private Disposable mDisposable;

    /**
     * Signals that a search result was cached; the subscriber in filter ignores the emitted
     * string.
     */
    private final PublishSubject<String> mObservable = PublishSubject.create();

    public PublishSubject<String> getLoadedListObservable() {
        return mObservable;
    }

    /**
     * Called with the page being drawn; v, if non-null, is invalidated whenever a background
     * search finishes.
     */
    public List<RectF> filter(View v, Page newPage,String filter) {
        // A newer call cancels any unfinished search so its stale result is neither cached nor
        // signalled.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mDisposable = null;
        // Pages are compared by identity. A different page clears both caches and all
        // subscriptions before the new invalidation hook is set up.
        if (mPage != newPage) {
            recycle();
            if (v != null) {
                mInvalidateDisposable = getLoadedListObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path -> v.postInvalidate());
            }
        }
        mPage = newPage;

        final String cacheKey = newPage.getNumber() + "_" + filter;
        synchronized (mPageItemsCache) {
            List<RectF> rectFList = mPageItemsCache.get(cacheKey);
            if (rectFList != null) {
                mRecentItems = rectFList;
                if (mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                return mRecentItems;
            }
        }

        // An empty filter clears the last result and starts no job.
        if (TextUtils.isEmpty(filter)) {
            mRecentItems = null;
        }

        // load index and highlight current search keyword
        if (!TextUtils.isEmpty(filter)) {
            mDisposable = Completable.create(emitter -> {
                final String cacheKeyPage = newPage.getNumber() + "";
                List<WordHighlight> list;
                synchronized (mPageCache) {
                    list = mPageCache.get(cacheKeyPage);
                }

                // The isDisposed checks between steps let a cancelled job quit before more file
                // work or before caching its result.
                if (emitter.isDisposed()) {
                    return;
                }

                // On a miss, the page index file is extracted only if the issue archive is
                // non-empty and the page file is not yet on disk. Only the archive entry with the
                // page file's name is unzipped; failures are logged and the job goes on to parse
                // whatever exists.
                if (list == null) {
                    File indexFile = newPage.getLayout().getMyLibraryItem().getIndexFile();
                    File indexPageFile = newPage.getIndexFile();

                    if (indexFile.exists() && indexFile.length() != 0 && !indexPageFile.exists()) {
                        try {
                            List<String> fileMask = new ArrayList<>();
                            fileMask.add(indexPageFile.getName());
                            FileUtil.unzip(indexFile, indexPageFile.getParentFile(), fileMask, false, emitter);
                        } catch (Throwable ex) {
                            Timber.e(ex);
                        }
                    }

                    if (emitter.isDisposed()) {
                        return;
                    }

                    // A missing or unreadable file yields an empty list, which is cached like any
                    // other.
                    list = loadList(indexPageFile);

                    synchronized (mPageCache) {
                        mPageCache.put(cacheKeyPage, list);
                    }
                }

                if (emitter.isDisposed()) {
                    return;
                }

                List<RectF> filteredRects = new ArrayList<>();
                for (WordHighlight obj : list) {
                    if (emitter.isDisposed()) {
                        return;
                    }

                    if (obj.matched(filter)) {
                        List<RectF> itemRects = obj.getRectList(filter, emitter);
                        filteredRects.addAll(itemRects);
                    }
                }

                if (emitter.isDisposed()) {
                    return;
                }

                synchronized (mPageItemsCache) {
                    mPageItemsCache.put(cacheKey, filteredRects);
                }

                // Completion triggers onNext on the subject, which drives the view invalidation.
                emitter.onComplete();
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(() -> mObservable.onNext(""), e -> {
                        Timber.e(e);
                    });
        }

        return mRecentItems;
    }

    /**
     * Parses the page index XML: each word element adds a WordHighlight with its text, and each
     * nested rect is attached to the most recent word. Width and height become right and bottom,
     * so x=10 y=20 w=30 h=5 gives Rect(10, 20, 40, 25). On a parse error the words read so far are
     * returned.
     */
    private List<WordHighlight> loadList(File file) {
        final List<WordHighlight> list = new ArrayList<>();

        if (file.exists()) {
            BufferedInputStream inputStream = null;

            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                RootElement root = new RootElement("words");
                root.getChild("word").setStartElementListener(attributes -> list.add(new WordHighlight(attributes.getValue("text"))));
                root.getChild("word").getChild("rect").setStartElementListener(attributes -> {
                    WordHighlight obj = list.get(list.size() - 1);
                    int i1 = Integer.parseInt(attributes.getValue("x"));
                    int i2 = Integer.parseInt(attributes.getValue("y"));
                    int i3 = Integer.parseInt(attributes.getValue("w"));
                    int i4 = Integer.parseInt(attributes.getValue("h"));

                    obj.addRectList(new Rect(i1, i2, i1 + i3, i2 + i4));
                });

                Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } catch (Throwable ex) {
                Timber.e(ex);
            } finally {
                FileUtil.closeStream(inputStream);
            }
        }

        return list;
    }

    /**
     * Drops both subscriptions, the current page, the last result and both caches; filter calls
     * this on every page change.
     */
    public void recycle() {
        if (mInvalidateDisposable != null) {
            mInvalidateDisposable.dispose();
        }

        mInvalidateDisposable = null;

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mDisposable = null;

        mPage = null;
        mRecentItems = null;
        synchronized (mPageItemsCache) {
            ViewUtils.clearCache(mPageItemsCache);
        }

        synchronized (mPageCache) {
            ViewUtils.clearCache(mPageCache);
        }
    }
}
