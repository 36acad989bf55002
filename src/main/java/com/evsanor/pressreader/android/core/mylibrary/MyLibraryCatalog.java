/*
 * Keeps the library items in memory, read lazily from the database rows, and answers lookups by
 * issue id, by title cid and day, by row id and by message id. Callers that write or delete rows
 * keep the list in step through add and remove. The clean-up methods work on a copy of the list
 * and call each item's delete. getMessages sends get-messages to each service, at most once a
 * minute per service name unless forced, and turns each message that has an issue id into an item
 * with a new row unless that issue is already present. Changes are posted on RxBus, and the list
 * and lookups share the catalog's monitor, while request times have a separate lock.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.database.Cursor;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.mylibrary.book.MyLibraryBookItem;
import com.evsanor.pressreader.android.core.mylibrary.document.MyLibraryDocumentItem;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter.Columns;
import com.evsanor.pressreader.android.core.net.HttpRequestHelper;
import com.evsanor.pressreader.android.core.net.IssueService;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.rx.RxBus;
import com.evsanor.pressreader.android.utils.xml.XmlNode;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The issues, books and documents on this device ("My Library"). The list is read from the
 * my_library_items table on first use and kept in memory; callers insert or delete the rows and
 * tell the catalog with {@link #add} and {@link #remove}. Issues that the server delivers to the
 * device (orders, auto-delivery) arrive as messages of the get-messages command and become items.
 */
@Singleton
public class MyLibraryCatalog {

    /**
     * Posted when the library content or the state of an item changed.
     */
    public static class MyLibraryEvent {
    }

    /**
     * Posted when messages from the server added items to the library.
     */
    public static class MylibraryUpdateEvent {
    }

    /**
     * Both dates are formatted to this pattern and the strings are compared, so the time of day is
     * dropped and any two times on the same calendar day in the default time zone match.
     */
    private static final String DATE_FORMAT = "yyyyMMdd";

    private final ServiceManager mServiceManager;
    /**
     * Guarded by the catalog's monitor and filled by ensureLoaded; callers get copies of it, never
     * the list itself.
     */
    private final List<MyLibraryItem> mItems = new ArrayList<>();
    /**
     * Set only after a full read of the table succeeds; if the read throws, it stays false so the
     * next access reads again.
     */
    private boolean mLoaded;

    @Inject
    public MyLibraryCatalog(ServiceManager serviceManager) {
        mServiceManager = serviceManager;
    }

    /**
     * Returns the instance held by the ServiceLocator, not a new catalog.
     */
    public static MyLibraryCatalog getInstance() {
        return ServiceLocator.getInstance().getMyLibraryCatalog();
    }

    /**
     * A copy of the items, which the caller may sort or change.
     */
    public synchronized List<MyLibraryItem> getItems() {
        ensureLoaded();
        // The copy is taken under the lock, so a caller can iterate it while add or remove run on
        // other threads.
        return new ArrayList<>(mItems);
    }

    /**
     * Makes the next access read the items from the database again.
     */
    public synchronized void resetLoaded() {
        // The next ensureLoaded clears the list and builds new items from every row.
        mLoaded = false;
    }

    public synchronized MyLibraryItem findItem(String issueId) {
        // A null or empty id returns null without loading the table.
        if (TextUtils.isEmpty(issueId)) {
            return null;
        }
        ensureLoaded();
        for (MyLibraryItem item : mItems) {
            // Exact, case-sensitive match, unlike the cid lookups; the first item in list order
            // wins.
            if (issueId.equals(item.getIssueId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The item of title [cid] published on the day of [date]; null for a null date.
     */
    public synchronized MyLibraryItem findItem(String cid, Date date) {
        if (TextUtils.isEmpty(cid) || date == null) {
            return null;
        }
        ensureLoaded();
        // Locale.US keeps the formatted digits the same whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        String day = format.format(date);
        for (MyLibraryItem item : mItems) {
            Date issueDate = safeIssueDate(item);
            // Example: a query at 08:00 and an issue dated 23:30 of the same day format to the
            // same string and match; items whose cid or issue date cannot be read are skipped.
            if (cid.equalsIgnoreCase(safeCid(item)) && issueDate != null && day.equals(format.format(issueDate))) {
                return item;
            }
        }
        return null;
    }

    public synchronized List<MyLibraryItem> findItemsByCid(String cid) {
        ensureLoaded();
        List<MyLibraryItem> result = new ArrayList<>();
        // A null cid gives an empty list, though only after the table has been loaded.
        if (cid == null) {
            return result;
        }
        for (MyLibraryItem item : mItems) {
            if (cid.equalsIgnoreCase(safeCid(item))) {
                result.add(item);
            }
        }
        return result;
    }

    public synchronized MyLibraryItem findItemById(long id) {
        ensureLoaded();
        for (MyLibraryItem item : mItems) {
            // The id is the row id, set from column 0 in readItem or from the insert in
            // requestMessages.
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public synchronized MyLibraryItem findItemByMessageId(long messageId) {
        ensureLoaded();
        for (MyLibraryItem item : mItems) {
            // Rows with a NULL message id are read as 0, so a query for 0 returns the first such
            // item.
            if (item.mMessageId == messageId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds an item whose row the caller has written; [notify] posts a {@link MyLibraryEvent}.
     */
    public void add(MyLibraryItem item, boolean notify) {
        synchronized (this) {
            // The load has to run before adding; otherwise a first load later would clear the list
            // and drop this item.
            ensureLoaded();
            // contains uses equals, so adding the same item again leaves a single entry.
            if (!mItems.contains(item)) {
                mItems.add(item);
            }
        }
        // The event is posted after the monitor is released, so the lock is not held while it is
        // sent.
        if (notify) {
            RxBus.getDefault().postEvent(new MyLibraryEvent());
        }
    }

    /**
     * Removes an item whose row the caller deletes; [notify] posts a {@link MyLibraryEvent}.
     */
    public void remove(MyLibraryItem item, boolean notify) {
        synchronized (this) {
            // Does not load first; removing an item that is not in the list changes nothing.
            mItems.remove(item);
        }
        if (notify) {
            RxBus.getDefault().postEvent(new MyLibraryEvent());
        }
    }

    /**
     * Deletes (rows and files) the items that may go: those whose time-limited access has
     * expired, and, when the user keeps back issues for a number of days, those published before
     * that. Locked items (prevent cleanup) stay.
     */
    public void autoCleanUp() {
        // A value of zero or less means no age limit, and only expired access removes items.
        int keepDays = ServiceLocator.getInstance().getUserSettings().getAutoCleanUp();
        Date now = new Date();
        Date oldest = null;
        if (keepDays > 0) {
            Calendar calendar = Calendar.getInstance();
            // Example: with 7 the limit is seven days ago at the current time of day, so an issue
            // dated eight days ago is deleted and one from six days ago stays.
            calendar.add(Calendar.DATE, -keepDays);
            oldest = calendar.getTime();
        }
        boolean deleted = false;
        // The loop walks a copy, so it is not disturbed if deleting an item changes the catalog's
        // list.
        for (MyLibraryItem item : getItems()) {
            if (item.isPreventCleanup()) {
                continue;
            }
            Date expiration = item.getExpirationDate();
            Date issueDate = safeIssueDate(item);
            // A null expiration date never expires.
            boolean expired = expiration != null && expiration.before(now);
            boolean old = oldest != null && issueDate != null && issueDate.before(oldest);
            if (expired || old) {
                item.delete();
                deleted = true;
            }
        }
        // A single event for the whole pass, and none when nothing was deleted.
        if (deleted) {
            RxBus.getDefault().postEvent(new MyLibraryEvent());
        }
    }

    public void deleteAllDownloadedItems() {
        for (MyLibraryItem item : getItems()) {
            item.delete();
        }
        // Posted even when the library was empty.
        RxBus.getDefault().postEvent(new MyLibraryEvent());
    }

    /**
     * Asks every service for the issues delivered to this device, on an IO thread; the work
     * starts at once.
     */
    public Disposable getMessagesAsync() {
        // Runs the throttled, notifying variant; a failure is only logged by the error consumer.
        return Completable.fromAction(() -> getMessages(false, true))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, Timber::e);
    }

    /**
     * Asks every service for the issues delivered to this device, on the calling thread. Without
     * [force] a service asked less than a minute ago is skipped; [notify] posts a
     * {@link MylibraryUpdateEvent} when items were added.
     */
    public void getMessages(boolean force, boolean notify) {
        boolean added = false;
        for (Service service : mServiceManager.getServices()) {
            // The |= operator, unlike ||, still asks every later service after one has added
            // items.
            added |= requestMessages(service, force);
        }
        if (added && notify) {
            RxBus.getDefault().postEvent(new MylibraryUpdateEvent());
            RxBus.getDefault().postEvent(new MyLibraryEvent()); // the library lists and DownloadService follow this one
        }
    }

    /**
     * Asks [service] for the issues delivered to this device (after an order), on the calling
     * thread.
     */
    public void getMessages(Service service) {
        // Forced, so the one-minute limit does not apply, and the events are posted whenever items
        // were added.
        if (service != null && requestMessages(service, true)) {
            RxBus.getDefault().postEvent(new MylibraryUpdateEvent());
            RxBus.getDefault().postEvent(new MyLibraryEvent());
        }
    }

    /**
     * Time of the last get-messages per service name, guarded by its own lock; the request itself
     * runs outside both locks.
     */
    private final Map<String, Long> mLastRequestTimes = new HashMap<>();

    /**
     * Sends get-messages to [service], adds an item (and its row) for each message not in the
     * library yet and deletes the messages taken on the server. Returns whether any was added.
     */
    private boolean requestMessages(Service service, boolean force) {
        long now = System.currentTimeMillis();
        synchronized (mLastRequestTimes) {
            Long last = mLastRequestTimes.get(service.getName());
            // Example: a request at t followed by one at t plus 30000 ms is skipped, and one at t
            // plus 60000 ms is sent.
            if (!force && last != null && now - last < 60_000) {
                return false;
            }
            // Recorded before sending, even when forced, so a request that then fails still counts
            // toward the one-minute limit.
            mLastRequestTimes.put(service.getName(), now);
        }
        XmlNode response;
        try {
            HttpRequestHelper helper = new HttpRequestHelper("get-messages", false, true);
            helper.sendRequest(service);
            response = helper.getResponseNode();
        } catch (Exception e) {
            // A failed request is logged and counts as nothing added.
            Timber.e(e);
            return false;
        }
        if (response == null) {
            return false;
        }
        XmlNode messages = response.getChild("messages");
        if (messages == null) {
            return false;
        }
        boolean added = false;
        List<Long> taken = new ArrayList<>();
        for (XmlNode message : messages.getChildren()) {
            MyLibraryItem item = itemFromMessage(message, service);
            if (item != null) {
                // The message id is collected even when the issue is already present, so
                // duplicates are deleted on the server too; messages without an issue id are not
                // deleted.
                taken.add(item.mMessageId);
            }
            // Checked per message, so a second message for the same issue in one batch is skipped
            // because the first was already added.
            if (item == null || findItem(item.getIssueId()) != null) {
                continue;
            }
            // The row is inserted first so the item carries its row id; add does not notify
            // because the callers post the events once per request.
            item.setId(MyLibraryItemDbAdapter.insert(item));
            add(item, false);
            added = true;
        }
        try {
            IssueService.deleteMessages(service, taken); // a message taken once is not delivered again
        } catch (Exception e) {
            // A failed delete is only logged, and the added result is still returned.
            Timber.e(e);
        }
        return added;
    }

    private static MyLibraryItem itemFromMessage(XmlNode message, Service service) {
        String issueId = childValue(message, "issue-id");
        // A message without an issue id yields no item.
        if (TextUtils.isEmpty(issueId)) {
            return null;
        }
        MyLibraryItem item = new MyLibraryItem();
        try {
            item.mMessageId = Long.parseLong(message.getAttribute("id"));
        } catch (NumberFormatException e) {
            // An unparseable id is logged, and the item is still built without it.
            Timber.e(e);
        }
        item.setIssueId(issueId);
        item.setTitle(childValue(message, "title"));
        item.setParentName(childValue(message, "parent-name"));
        item.mCountry = childValue(message, "country");
        item.mLanguage = childValue(message, "language");
        // A missing value, or anything other than "true" in any letter case, gives false.
        item.mEnableSmart = Boolean.parseBoolean(childValue(message, "enable-smart"));
        item.mServiceName = service.getName();
        // The download date is the time the message was processed.
        item.setDownloadDate(new Date());
        // License URLs are read only from child elements, one per element, because a message may
        // hold several of them.
        for (XmlNode child : message.getChildren()) {
            if ("license-url".equals(child.getName())) {
                item.addLicenseUrl(child.getValue());
            }
        }
        return item;
    }

    private static String childValue(XmlNode node, String name) {
        // An attribute wins over a child element of the same name; with neither present, the
        // result is null.
        if (node.hasAttribute(name)) {
            return node.getAttribute(name); // get-messages gives a message's fields as attributes
        }
        XmlNode child = node.getChild(name);
        return child != null ? child.getValue() : null;
    }

    /**
     * Callers hold the catalog's monitor; every caller is synchronized or calls it from inside a
     * synchronized block.
     */
    private void ensureLoaded() {
        if (mLoaded) {
            return;
        }
        // Cleared first so that a reload replaces the list rather than appending to it.
        mItems.clear();
        Cursor cursor = null;
        try {
            cursor = MyLibraryItemDbAdapter.getItems();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MyLibraryItem item = readItem(cursor);
                    // A row that readItem rejects is skipped, and the other rows still load.
                    if (item != null) {
                        mItems.add(item);
                    }
                }
            }
            mLoaded = true;
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (cursor != null) {
                // Closed in finally, so the cursor is released even when reading throws.
                cursor.close();
            }
        }
    }

    /**
     * Builds an item from a row as MyLibraryItemDbAdapter writes it; books and documents are
     * rebuilt from their stored JSON first.
     */
    private static MyLibraryItem readItem(Cursor c) {
        Integer typeOrdinal = getInteger(c, Columns.TYPE);
        // A NULL or out-of-range ordinal gives a null type, which builds a plain item and leaves
        // its type unset.
        Newspaper.NewspaperType type = typeOrdinal != null && typeOrdinal >= 0 && typeOrdinal < Newspaper.NewspaperType.values().length
                ? Newspaper.NewspaperType.values()[typeOrdinal] : null;
        String rawData = getString(c, Columns.ADDITIONAL_RAW_DATA);
        MyLibraryItem item;
        try {
            if (type == Newspaper.NewspaperType.Book) {
                // The constructor may throw on bad stored data; the row is then logged and
                // skipped.
                item = new MyLibraryBookItem(rawData);
            } else if (type == Newspaper.NewspaperType.Document) {
                item = new MyLibraryDocumentItem(rawData);
            } else {
                item = new MyLibraryItem();
            }
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }

        // Column 0 is taken as the row id.
        item.setId(c.getLong(0));
        item.setIssueId(getString(c, Columns.ISSUE_ID));
        item.setTitle(getString(c, Columns.TITLE));
        item.mPagesCount = getInt(c, Columns.PAGES_COUNT);
        item.mEnableSmart = getInt(c, Columns.ENABLE_SMART) == 1;
        item.mParentName = getString(c, Columns.PARENT_NAME);
        item.mCountry = getString(c, Columns.COUNTRY);
        item.mLanguage = getString(c, Columns.LANGUAGE);
        item.mState.set(getInt(c, Columns.STATE));
        String licenseUrls = getString(c, Columns.LICENSE_URLS);
        item.mLicenseUrls.clear();
        if (!TextUtils.isEmpty(licenseUrls)) {
            // URLs are stored joined by newlines; for example "a\nb" gives two entries, and a null
            // or empty value gives none.
            for (String url : licenseUrls.split("\n")) {
                item.mLicenseUrls.add(url);
            }
        }
        item.mCurrentPageNumber = getInt(c, Columns.CURRENT_PAGE_NUMBER);
        item.mCertificateString = getString(c, Columns.CERTIFICATE);
        item.mIsAdvice = getInt(c, Columns.ADVICE) == 1;
        item.mIsRightToLeft = getInt(c, Columns.IS_RIGHT_TO_LEFT) == 1;
        item.mMessageId = getLong(c, Columns.MESSAGE_ID);
        // Unparseable text is logged and read as null; an expiration date read this way makes
        // autoCleanUp treat the item as never expiring.
        item.mDownloadDate = parseDate(MyLibraryItemDbAdapter.sFormat.get(), getString(c, Columns.DOWNLOAD_DATE));
        item.mExpirationDate = parseDate(MyLibraryItemDbAdapter.sDateTimeFormat, getString(c, Columns.EXPIRATION_DATE));
        item.mPreventCleanUp = getInt(c, Columns.PREVENT_CLEANUP) == 1;
        item.mServiceName = getString(c, Columns.SERVICE_NAME);
        item.mSoundDisabled = getInt(c, Columns.SOUND_DISABLED);
        item.mLayoutVersion = getInt(c, Columns.LAYOUT_VERSION);
        item.mIsLanguageSupported = getInt(c, Columns.IS_LANGUAGE_SUPPORTED);
        item.mIsOpened = getInt(c, Columns.IS_OPENED) == 1;
        item.mSmartFlowDisabled = getInt(c, Columns.IS_SMARTFLOW_DISABLED) == 1;
        item.mBookmarksRestricted = getInt(c, Columns.IS_BOOKMARKS_RESTRICTED) == 1;
        item.mPagePrintingDisabled = getInt(c, Columns.IS_PAGE_PRINTING_DISABLED) == 1;
        item.mArticlePrintingDisabled = getInt(c, Columns.IS_ARTICLE_PRINTING_DISABLED) == 1;
        item.mCommentsDisabled = getInt(c, Columns.IS_COMMENTS_DISABLED) == 1;
        item.mArticleEmailSharingDisabled = getInt(c, Columns.IS_ARTICLE_EMAIL_SHARING_DISABLED) == 1;
        item.mDiggitDisabled = getInt(c, Columns.IS_DIGGIT_DISABLED) == 1;
        item.mDeliciousDisabled = getInt(c, Columns.IS_DELICIOUS_DISABLED) == 1;
        item.mFacebookDisabled = getInt(c, Columns.IS_FACEBOOK_DISABLED) == 1;
        item.mTwitterDisabled = getInt(c, Columns.IS_TWITTER_DISABLED) == 1;
        item.mLivejournalDisabled = getInt(c, Columns.IS_LIVEJOURNAL_DISABLED) == 1;
        item.mWordpressDisabled = getInt(c, Columns.IS_WORDPRESS_DISABLED) == 1;
        item.mEvernoteDisabled = getInt(c, Columns.IS_EVERNOTE_DISABLED) == 1;
        item.mInstapaperDisabled = getInt(c, Columns.IS_INSTAPAPER_DISABLED) == 1;
        item.mOneNoteSharingDisabled = getInt(c, Columns.IS_ONENOTE_DISABLED) == 1;
        item.mTranslationDisabled = getInt(c, Columns.IS_TRANSLATION_DISABLED) == 1;
        item.mTranslationDisabledByPublisher = getInt(c, Columns.IS_TRANSLATION_DISABLED_BY_PUBLISHER) == 1;
        item.mCopyArticleDisabled = getInt(c, Columns.IS_COPY_ARTICLE_DISABLED) == 1;
        item.mVoteDisabled = getInt(c, Columns.IS_VOTE_DISABLED) == 1;
        item.EncryptionType = getInt(c, Columns.ENCRYPTION_TYPE);
        item.setTracked(getInt(c, Columns.IS_TRACKED) == 1);
        item.mParentCid = getString(c, Columns.PARENT_CID);
        item.mSupplementName = getString(c, Columns.SUPPLEMENT_NAME);
        item.mBackgroundColor = getInt(c, Columns.BACKGROUND_COLOR);
        item.setWidth(getInt(c, Columns.WIDTH));
        item.setHeight(getInt(c, Columns.HEIGHT));
        item.mMessageDate = getLong(c, Columns.MESSAGE_DATE);
        String expungeVersion = getString(c, Columns.EXPUNGE_VERSION);
        // A NULL expunge version is kept as an empty string, never null.
        item.mExpungeVersion = expungeVersion != null ? expungeVersion : "";
        item.mSentTime = getLong(c, Columns.SENT_TIME);
        // Set only for a known type, so an unknown value keeps the type the constructor gave.
        if (type != null) {
            item.setType(type);
        }
        item.setSchedule(getString(c, Columns.SCHEDULE));
        // getInteger keeps NULL apart from 0 for this setting.
        item.setDisableScreenshot(getInteger(c, Columns.DISABLE_SCREENSHOT));
        item.mAdditionalRawData = rawData;
        item.setSample(getInt(c, Columns.IS_SAMPLE) == 1);
        item.setRenewError(getInt(c, Columns.RENEW_ERROR) == 1);
        String baseDir = getString(c, Columns.BASE_DIR);
        // Without a stored base directory, mBaseDir keeps the value the item was built with.
        if (baseDir != null) {
            item.mBaseDir = new File(baseDir);
        }
        return item;
    }

    private static String getString(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A column missing from the cursor (index below zero) or an SQL NULL reads as null, so
        // rows lacking a column still load.
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    private static int getInt(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        // A missing column or an SQL NULL reads as 0.
        return index < 0 || c.isNull(index) ? 0 : c.getInt(index);
    }

    private static Integer getInteger(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getInt(index);
    }

    private static long getLong(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0 : c.getLong(index);
    }

    private static Date parseDate(SimpleDateFormat format, String value) {
        // Null or empty text gives null without parsing.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            Timber.e(e);
            return null;
        }
    }

    private static String safeCid(MyLibraryItem item) {
        try {
            // Any exception reads as a null cid, which the lookups treat as no match.
            return item.getCid();
        } catch (Exception e) {
            return null;
        }
    }

    private static Date safeIssueDate(MyLibraryItem item) {
        try {
            // Any exception reads as a null issue date, so the item matches no day and never
            // counts as old in autoCleanUp.
            return item.getIssueDate();
        } catch (Exception e) {
            return null;
        }
    }
}
