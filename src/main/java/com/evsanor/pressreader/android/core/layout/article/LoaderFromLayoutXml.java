/*
 * Parses the article entries of an issue layout from XML by attaching android.sax listeners to a
 * parent element and its children, and builds Article objects from them. The start listener
 * creates the current article and registers it with the layout; child listeners for text, rects
 * and cross links write into that same article; the end listener moves the collected text blocks
 * and images into it and appends it to a local list. setPage must be called before an article's
 * elements are parsed, and reset clears the list and the index between runs.
 */
package com.evsanor.pressreader.android.core.layout.article;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.CrossArticleLink;
import com.evsanor.pressreader.android.core.layout.CrossPageLink;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.LayoutRect;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

import timber.log.Timber;

public class LoaderFromLayoutXml {

	/**
	 * Page of the articles being parsed; it must be set before an article element starts, because
	 * the start listener reads its section.
	 */
	private Page mPage;
	/**
	 * Article currently being built; every child listener writes into it, so child elements are
	 * only handled between an article's start and end.
	 */
	private Article mArticle;
	/**
	 * Created on the first article end after construction or reset, so getArticles returns null
	 * until at least one article has finished.
	 */
	private List<Article> mArticles = null;
	/**
	 * Running index given to each article in start order, e.g. 0, 1, 2, until reset sets it back
	 * to 0.
	 */
	private int mIdx = 0;
	
	public LoaderFromLayoutXml(final IssueLayout layout, Element parentElement) {
		Element e;
		// One loader per text block kind; each collects its child element's content for the
		// current article and is reset when the article ends.
		final TextBlock.Loader loaderTitle = new TextBlock.Loader(parentElement.getChild("title"));
		final TextBlock.Loader loaderSubtitle = new TextBlock.Loader(parentElement.getChild("subtitle"));
		final TextBlock.Loader loaderCopyright = new TextBlock.Loader(parentElement.getChild("copyright"));
		final TextBlock.Loader loaderByline = new TextBlock.Loader(parentElement.getChild("byline"));
		final TextBlock.Loader loaderSubsection = new TextBlock.Loader(parentElement.getChild("subsection"));
		final TextBlock.Loader loaderAnnotation = new TextBlock.Loader(parentElement.getChild("annotation"));
		final Image.Loader loaderImage = new Image.Loader(parentElement.getChild("image"));

		parentElement
			.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes atts) {
					mArticle = new Article();
					mArticle.mIdx = mIdx++;
					mArticle.mIssueLayout = layout;
					mArticle.mPage = mPage;
					mArticle.mArticleUId = atts.getValue("AID");
					mArticle.mRegionId = atts.getValue("region-id");
					mArticle.mLongArticleId = atts.getValue("article-key");
					mArticle.mIssue = layout.getMyLibraryItem().getIssue();
					mArticle.setDisplaySection(new HomeFeedSection(mPage.mSection));
					// get rating value
					String value = atts.getValue("article-rate");
					// The rate is parsed with the Canadian number format, where "4.5" gives 4.5; a
					// parse failure is logged and the rate keeps its default.
					if ((value != null) && (value.length() > 0)) {
						try {
							mArticle.mRate = NumberFormat.getInstance(Locale.CANADA).parse(value).doubleValue();
						} catch (Exception ex) {
							Timber.e(ex);
						}
					}
					// The article is registered with the layout at its start, before its children
					// fill it in; the local list only receives it at the end.
					layout.addArticle(mArticle);

					// Points the image loader at the new article before any image child is parsed.
					loaderImage.setArticle(mArticle);
				}
			});
		
		e = parentElement.getChild("text");
		e.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes atts) {
				mArticle.mTextFileName = atts.getValue("file");
			}
		});

		e = parentElement.getChild("rect");
		e.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String s) {
				// Rect text that LayoutRect cannot turn into a rectangle yields null and is
				// skipped.
				LayoutRect rect = LayoutRect.create(s);
				if (rect != null) {
					mArticle.mRects.add(rect);
				}
			}
		});
		

		e = parentElement.getChild("toCrossLinkArticle");
		e.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes atts) {
				mArticle.mArticleLinkTo = new CrossArticleLink(mArticle, UUID.fromString(atts.getValue("AID")));
			}
		});
		// This rect is a child of the link element, not the article's own rect, so its bounds go
		// to the link created by the start listener above rather than into mRects.
		e.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String s) {
				LayoutRect rect = LayoutRect.create(s);
				if (rect != null) {
					mArticle.mArticleLinkTo.setRect(rect);
				}
			}
		});

		e = parentElement.getChild("fromCrossLinkArticle");
		e.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes atts) {
				mArticle.mArticleLinkFrom = new CrossArticleLink(mArticle, UUID.fromString(atts.getValue("AID")));
			}
		});
		e.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String s) {
				LayoutRect rect = LayoutRect.create(s);
				if (rect != null) {
					mArticle.mArticleLinkFrom.setRect(rect);
				}
			}
		});

		e = parentElement.getChild("toCrossLinkPage");
		e.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes atts) {
				// PageNo must be an integer, since Integer.parseInt throws on any other text.
				mArticle.mPageLinkTo = new CrossPageLink(mArticle, Integer.parseInt(atts.getValue("PageNo")));
			}
		});
		e.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String s) {
				LayoutRect rect = LayoutRect.create(s);
				if (rect != null) {
					mArticle.mPageLinkTo.setRect(rect);
				}
			}
		});

		parentElement
			.setEndElementListener(new EndElementListener() {
				@Override
				public void end() {
					// Each loader is read and then reset, so the next article starts with empty
					// blocks.
					mArticle.mTitle = loaderTitle.getTextBlock();
					loaderTitle.reset();
					mArticle.mSubtitle = loaderSubtitle.getTextBlock();
					loaderSubtitle.reset();
					mArticle.mCopyright = loaderCopyright.getTextBlock();
					loaderCopyright.reset();
					mArticle.mByline = loaderByline.getTextBlock();
					loaderByline.reset();
					mArticle.mSubsection = loaderSubsection.getTextBlock();
					loaderSubsection.reset();
					mArticle.mAnnotation = loaderAnnotation.getTextBlock();
					loaderAnnotation.reset();
					
					mArticle.mImages = loaderImage.getImages();
					loaderImage.reset();

					
					if (mArticles == null) {
						mArticles = new ArrayList<>();
					}
					// An article without a title gets an empty TextBlock, so mTitle is never null
					// afterwards.
					if (mArticle.mTitle == null) {
						mArticle.mTitle = new TextBlock();
					}
					
					// Load the issue language from the database if it is not known yet
					if (layout.getMyLibraryItem().getLanguageIso() == null) {
						layout.getMyLibraryItem().updateLanguageIsoFromDb();
					}
					// Both the current and the original language start out as the issue language.
					mArticle.mLanguageIso = layout.getMyLibraryItem().getLanguageIso();
					mArticle.mOriginalLanguageIso = layout.getMyLibraryItem().getLanguageIso();

					mArticles.add(mArticle);
				}
			});
	}
	
	public void setPage(Page page) {
		mPage = page;
	}
	
	/**
	 * Clears the collected list and restarts indexing; mPage is kept.
	 */
	public void reset() {
		mArticles = null;
		mIdx = 0;
	}
	
	public List<Article> getArticles() {
		return mArticles;
	}
}
