/*
 * A library item whose metadata is read from a message XML file at queue/<id>.xml under the data
 * directory and whose issue files sit under issues/<id>/. The constructor sets the id and state,
 * then parses the message file into title, issue id, locale, certificate and encryption fields,
 * counts the Page entries and turns off a fixed set of features. loadLayout builds an inner
 * IssueLayout on a computation thread and caches it. That layout's loadPagesFromDb reads page
 * geometry from the same message file instead of the pages table.
 */
package com.evsanor.pressreader.android.core.mylibrary;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.evsanor.pressreader.android.core.NDWrapper;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.Page;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

import timber.log.Timber;

public class WinPRMyLibraryItem extends MyLibraryItem {

    /**
     * mMessageId has to be set before loadMessageXml runs, because both the message file path and
     * the expected root element name are built from it.
     */
    public WinPRMyLibraryItem(String path, long mid ) {
        mBaseDir = new File(path);
        mMessageId = mid;
        mState.set(STATE_HAS_EVERYTHING);
        correctState();
        loadMessageXml(getMessageFile());
    }

    private void loadMessageXml(File messageFile)
    {
        try
        {
            FileInputStream fs = new FileInputStream(messageFile);
            // The root element is named "m" plus the message id, for example m42 for id 42; a file
            // whose root has another name fills nothing.
            RootElement messageElement = new RootElement("m"+mMessageId);
            messageElement.getChild("issue-id").setEndTextElementListener(body -> mIssueId = body);
            messageElement.getChild("title").setEndTextElementListener(body -> mTitle = body);
            messageElement.getChild("enable-smart").setEndTextElementListener(body -> mEnableSmart = Boolean.parseBoolean(body));
            messageElement.getChild("parent-name").setEndTextElementListener(body -> mParentName = body);
            // All whitespace is removed, so " C A " is stored as "CA"; the language value below is
            // handled the same way.
            messageElement.getChild("country").setEndTextElementListener(body -> mCountry = body.replaceAll("\\s", ""));
            messageElement.getChild("language").setEndTextElementListener(body -> mLanguage = body.replaceAll("\\s", ""));
            // Only the exact text "1" disables smart flow; any other value, including "true",
            // leaves it enabled.
            messageElement.getChild("smartflow-disabled").setEndTextElementListener(body -> mSmartFlowDisabled = "1".equals(body));
            messageElement.getChild("Certificate").setEndTextElementListener(body -> mCertificateString = body);
            // A non-numeric value makes parseInt throw NumberFormatException, which is not one of
            // the exception types caught below.
            messageElement.getChild("EncryptionType").setEndTextElementListener(body -> EncryptionType = Integer.parseInt(body));
            Element documentInfoElement = messageElement.getChild("DocumentInfo");
            // Only lowercase "true" marks the document as right-to-left.
            documentInfoElement.getChild("IsRightToLeft").setEndTextElementListener(body -> mIsRightToLeft = "true".equals(body));
            // The count is kept in a mutable holder because the lambda cannot assign a local
            // variable; each closing Page element adds one, so three Page entries give 3.
            NDWrapper<Integer> pages = new NDWrapper<>(0);
            documentInfoElement.getChild("Pages").getChild("Page").setEndTextElementListener(body -> pages.value++);
            Xml.parse(fs, Xml.Encoding.UTF_8, messageElement.getContentHandler());
            mPagesCount = pages.value;

            // These restrictions are set whatever the XML says, but only after a successful parse;
            // if parsing throws, they keep their previous values.
            mSoundDisabled = 1;
            mBookmarksRestricted = true;
            mPagePrintingDisabled = true;
            mArticlePrintingDisabled = true;
            mCommentsDisabled = true;
            mArticleEmailSharingDisabled = true;
            mDiggitDisabled = true;
            mDeliciousDisabled = true;
            mFacebookDisabled = true;
            mTwitterDisabled = true;
            mLivejournalDisabled = true;
            mWordpressDisabled = true;
            mEvernoteDisabled = true;
            mInstapaperDisabled = true;
            mTranslationDisabled = true;
            mTranslationDisabledByPublisher = true;
            mCopyArticleDisabled = true;
            mVoteDisabled = true;

        }
        catch (SAXException|IOException e) {
            Timber.e(e);
        }

    }

    private File getMessageFile() {
        // For message id 42 this resolves to queue/42.xml inside the data directory.
        return new File(getDataDir(true), "queue/" + mMessageId + ".xml");
    }

    @Override
    public File getLayoutFile() {
        return new File(getDataDir(true), "issues/" + mMessageId + "/layout");
    }

    @Override
    public File getPagesFile() {
        return new File(getDataDir(true), "issues/" + mMessageId + "/pages");
    }

    @Override
    public File getPdfFile() {
        // The document file is named after the message id with a .pdn extension, for example
        // issues/42/42.pdn.
        return new File(getDataDir(true), "issues/" + mMessageId + "/" + mMessageId + ".pdn");
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public Single<IssueLayout> loadLayout(boolean forceUpdate) {
        // The callable runs only on subscription and reuses the cached layout unless none exists
        // yet or forceUpdate is true. After a reload the page count is taken from the layout, or
        // becomes 0 when loading returns null.
        return Single.fromCallable(() -> {
            if (mLayout == null || forceUpdate) {
                mLayout = WinPRMyLibraryItemIssueLayout.load(this);
                mPagesCount = mLayout != null ? mLayout.getPages().size() : 0;
            }
            return mLayout;
        })
            .subscribeOn(Schedulers.computation());
    }

    /**
     * An inner, non-static class, so it reads the outer item's message id and page count directly.
     */
    private class WinPRMyLibraryItemIssueLayout extends IssueLayout
    {
        protected WinPRMyLibraryItemIssueLayout(MyLibraryItem item) {
            super(item);
        }

        @Override
        public void loadPagesFromDb() {
            try
            {
                FileInputStream fs = new FileInputStream(getMessageFile());
                RootElement rootElement = new RootElement("m"+mMessageId);
                // The page count taken from the message file is used only as the list's initial
                // capacity.
                List<Page> pages = new ArrayList<>(mPagesCount);
                rootElement.getChild("DocumentInfo").getChild("Pages").getChild("Page").setStartElementListener(attributes -> {
                    Page page = new Page();
                    page.setIssue(this);
                    page.setNumber(Integer.parseInt(attributes.getValue("PageNumber")));
                    page.setName(attributes.getValue("PageName"));
                    page.setSection(attributes.getValue("Section"));
                    // Pages get an origin of 0,0 and take their size from the W and H attributes.
                    page.setRect(new LayoutRect("0", "0", attributes.getValue("W"), attributes.getValue("H")));
                    // For example "50,100" becomes {50, 100}; a missing ZoomScales attribute
                    // throws a NullPointerException on split.
                    String[] zoomScalesStrings = attributes.getValue("ZoomScales").split(",");
                    page.setZoomScales(new int[zoomScalesStrings.length]);
                    for (int i=0; i<zoomScalesStrings.length; ++i)
                        page.getZoomScales()[i] = Integer.parseInt(zoomScalesStrings[i]);

                    pages.add(page);
                });
                Xml.parse(fs, Xml.Encoding.UTF_8, rootElement.getContentHandler());

                // mPages is replaced only after the whole file has been parsed, so on an error the
                // previous page list stays in place.
                mPages = pages;

            }
            catch ( FileNotFoundException e) {
                Timber.e(e);
            }
            catch (SAXException | IOException e) {
                Timber.e(e);
            }
        }

    }

}
