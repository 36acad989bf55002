/*
 * Models one article of an issue or feed: its layout rectangles, images, text blocks, metadata,
 * votes, comments and collection membership. Text is loaded lazily, either from a zip entry with
 * an optional soft-hyphen offset entry or from a JSON "Blocks" array. Articles split across pages
 * are chained through mArticleLinkFrom and mArticleLinkTo. buildLinkedArticlesList walks that
 * chain, and most read methods (text, images, title, byline, annotation, preview) gather their
 * results over it. Several values are cached in fields on first use: text length, preview text,
 * and parent title, byline and annotation.
 */
package com.evsanor.pressreader.android.core.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedCollection;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;

public class Article implements Cloneable {

	/**
	 * Soft limit on preview length. Whole lines are appended until the length reaches this value,
	 * so a preview can run past it.
	 */
	private final int MAX_PREVIEW_TEXT_LENGTH = 700;
	/**
	 * Number of characters kept before a search match when a preview is cut to show the match.
	 */
	private final int MAX_SEARCH_QUERY_INDEX = 20;

	public final List<LayoutRect> mRects = new ArrayList<LayoutRect>();
	public List<Image> mImages = new ArrayList<Image>();
	/**
	 * Null means text has not been loaded yet. Both loadText overloads use that to run only once.
	 */
	public List<TextBlock> mTextLines;
	/**
	 * Holds the same lines with soft hyphens inserted. It may be the very same list as mTextLines
	 * when no hyphenation data exists.
	 */
	public List<TextBlock> mTextLinesHyphenated;
	public int mCommentsCount;
	public String mTextFileName;
	/**
	 * Link to the earlier part of the same article on a previous page. It is followed backwards by
	 * buildLinkedArticlesList.
	 */
	public CrossArticleLink mArticleLinkFrom;
	/**
	 * Link to the continuation of this article. It is followed forwards by
	 * buildLinkedArticlesList.
	 */
	public CrossArticleLink mArticleLinkTo;
	public CrossPageLink mPageLinkTo;
	public Page mContinuedFrom;
	public int mIdx;
	public ArrayList<Comment> comments;
	public String searchText = "";
	public List<String> searchTokens;
	public Set<String> mCollectionNames;
	public Issue mIssue;
	/**
	 * accessGranted() reports true only while this equals 2. The default of 2 makes a new article
	 * count as granted until something overwrites it.
	 */
	public int mAccessGranted = 2;
	public boolean mIsPreview;
	public String mRegionId;
	public String mLongArticleId;
	public List<Article> mRelatedArticles;
	public List<RelatedArticle> mRelatedArticlePreviews;
	public List<AnalyticProfile> mAnalyticProfiles;
	public List<Image> mArticleVideoImages;
	public List<ArticleVideo> mArticleVideos;
	public String mLanguageIso;
	public String mOriginalLanguageIso;
    public ArticleSource mSource;
    @Deprecated
    public String mBookmarkId;

	public int mVoteUser;
	public int mVoteLikeCount;
	public int mVoteHateCount;
    public String mArticleUId;

	private String mPreviewText;

    public double mRate;
    public int mSimilarsCount;
    public TextBlock mSubsection;
    public TextBlock mAnnotation;
    public TextBlock mParentAnnotation;
    public TextBlock mByline;
    public TextBlock mCopyright;
    public TextBlock mSubtitle;
    public IssueLayout mIssueLayout;
	public Page mPage;
	public TextBlock mTitle;
	/**
	 * Cache of the first non-empty title found along the linked chain, filled by getTitle when
	 * this article's own title is empty.
	 */
	private TextBlock mParentTitle;
	public TextBlock mParentByline;

    private HomeFeedSection mDisplaySection;

    private Image mTopImage;

    /**
     * Cached sum of line lengths. Zero means "not computed", so an article with no text is
     * recounted on each call.
     */
    private float mFullArticleTextLength;
    private boolean mRadioEnabled = true;
    private boolean mRadioFound;

    private Set<String> mCollections = new HashSet<String>();

    private String mArticleSource;

    private List<Tag> mTags = new ArrayList<Tag>();

    private List<RelatedLink> links  = new ArrayList<RelatedLink>();

    private JsonElement enriches;

	private Restrictions mRestrictions = new Restrictions();

    public void setArticleSource(String articleSource) {
        this.mArticleSource = articleSource;
    }

    public String getArticleSource() {
        return mArticleSource;
    }

    /**
     * Uses the long id of the first article in the full chain, so every part of a split article
     * reports the same id.
     */
    public String getBaseLongArticleId() {
        Article a = getBaseArticle();

        if (a != null) {
            return a.getLongArticleId();
        }

        return getLongArticleId();
    }

	/**
	 * Sums the lengths of all lines in the full linked chain, without hyphenation, once. The
	 * result is kept until fillWith resets it.
	 */
	public float getTextLength() {
		if (mFullArticleTextLength == 0) {
			try {
				List<String> strings = getTextLines();
				for (String s : strings) {
					mFullArticleTextLength += s.length();
				}
			} catch (IOException e) {
				Timber.e(e);
			}
		}

		return mFullArticleTextLength;
	}

	public Article() {
		super();

	}

	public void setPreviewText(String previewText) {
		mPreviewText = previewText;
	}

	/**
	 * Builds from this article and its continuations only (earlier parts excluded), without soft
	 * hyphens, skipping empty lines. For example, lines of 400 and 500 characters give 401 after
	 * the first (with its newline), which is below 700, so the second is added and the result is
	 * 902 characters. The result is cached, and setPreviewText overrides it.
	 */
	public String getPreviewText() {
		if (mPreviewText == null) {
			List<String> textLines = getTextLines(false, true, false);
			int i = 0;

			StringBuilder text = new StringBuilder();
			while (text.length() < MAX_PREVIEW_TEXT_LENGTH && i < textLines.size()) {
				String line = textLines.get(i);
				if (!line.isEmpty()) {
					text.append(line).append("\n");
				}
				i++;
			}
			mPreviewText = text.toString();
		}
		return mPreviewText;
	}

	/**
	 * Shares the accumulation loop of getPreviewText. It continues from index i on a builder that
	 * already holds the matching line.
	 */
	private String extendPreviewText(StringBuilder text, int i, List<String> textLines) {
		while (text.length() < MAX_PREVIEW_TEXT_LENGTH && i < textLines.size()) {
			String line = textLines.get(i);
			if (!line.isEmpty()) {
				text.append(line).append("\n");
			}
			i++;
		}
		return text.toString();
	}

	/**
	 * Case-insensitive search over the whole linked chain, soft hyphens included, for the first
	 * line containing queryStr. If the match starts at index 50, the line is cut to begin at index
	 * 30 and prefixed with an ellipsis. Matches at index 20 or less keep the full line. Later
	 * lines are appended up to the preview limit. If nothing matches, the cached default preview
	 * is returned. This variant is never cached.
	 */
	public String getPreviewText(String queryStr) {
		List<String> textLines = getTextLines(true, true, false);
		for (int i = 0; i < textLines.size(); i++) {
			String sringLine = textLines.get(i);
			int d = sringLine.toLowerCase().indexOf(queryStr.toLowerCase());
			if (d != -1) {
				StringBuilder text = new StringBuilder();
				if (d > MAX_SEARCH_QUERY_INDEX) {
					text.append("\u2026"+sringLine.substring(d - MAX_SEARCH_QUERY_INDEX));
				} else {
					text.append(sringLine);
				}

				if (i + 1 < textLines.size()) {
					text.append("\n");
					return extendPreviewText(text, i + 1, textLines);
				} else {
					return text.toString();
				}
			}
		}

		return getPreviewText();
	}

	public IssueLayout getLayout() {
		return mIssueLayout;
	}

	public Issue getIssue() {
		return mIssue;
	}

	public Page getPage() {
		return mPage;
	}

	public String getArticleUID() {
		return mArticleUId;
	}

	public String getRegionId() {
		return mRegionId;
	}

	/**
	 * When the own title is missing or empty and searching is allowed, returns the first non-empty
	 * title along the full chain, cached in mParentTitle. If no part has one, null is returned and
	 * the search repeats on the next call. Passing false returns mTitle as is, even if empty.
	 */
	public TextBlock getTitle(boolean searchForLowerLevels) {

		if ((mTitle == null || TextUtils.isEmpty(mTitle.getText())) && searchForLowerLevels) {
			if (mParentTitle == null) {
				List<Article> articles = buildLinkedArticlesList(true, true);
				for (Article a : articles) {
					if (a.mTitle != null && !TextUtils.isEmpty(a.mTitle.getText())) {
						mParentTitle = a.mTitle;
						break;
					}
				}
			}
			return mParentTitle;
		} else {
			return mTitle;
		}
	}

	public TextBlock getTitle() {
		return getTitle(true);
	}

	public TextBlock getSubtitle() {
		return mSubtitle;
	}

	public TextBlock getCopyright() {
		return mCopyright;
	}

	/**
	 * Same fallback as getTitle, always enabled. The result is cached in mParentByline once a
	 * linked part supplies a non-empty byline.
	 */
	public TextBlock getByline() {
		if ((mByline == null || TextUtils.isEmpty(mByline.getText()))) {
			if (mParentByline == null) {
				List<Article> articles = buildLinkedArticlesList(true, true);
				for (Article a : articles) {
					if (a.mByline != null && !TextUtils.isEmpty(a.mByline.getText())) {
						mParentByline = a.mByline;
						break;
					}
				}
			}
			return mParentByline;
		} else {
			return mByline;
		}
	}

	public TextBlock getSubsection() {
		return mSubsection;
	}

	/**
	 * Same fallback scheme as getByline, cached in mParentAnnotation.
	 */
	public TextBlock getAnnotation() {
		if ((mAnnotation == null || TextUtils.isEmpty(mAnnotation.getText()))) {
			if (mParentAnnotation == null) {
				List<Article> articles = buildLinkedArticlesList(true, true);
				for (Article a : articles) {
					if (a.mAnnotation != null && !TextUtils.isEmpty(a.mAnnotation.getText())) {
						mParentAnnotation = a.mAnnotation;
						break;
					}
				}
			}
			return mParentAnnotation;
		} else {
			return mAnnotation;
		}
	}

	public CrossArticleLink getArticleLinkFrom() {
		return mArticleLinkFrom;
	}

	public CrossArticleLink getArticleLinkTo() {
		return mArticleLinkTo;
	}

	public CrossPageLink getPageLinkTo() {
		return mPageLinkTo;
	}

	public List<String> getTextLines() throws IOException {
		return getTextLines(true, false);
	}

    public List<TextBlock> getTextBlocks() throws IOException {
        return getTextBlocks(true, true);
    }

    /**
     * Returns at most one block: the first block of the full chain that has no markups, or else
     * the first block. It returns an empty list when there is no text.
     */
    public List<TextBlock> getDemoTextBlock() {
        List<TextBlock> textBlocks = getTextBlocks(true, true);

        List<TextBlock> result = new ArrayList<>(1);
        if (textBlocks.isEmpty()) {
            return result;
        }

        for (TextBlock t : textBlocks) {
            if (t.getMarkups().isEmpty()) {
                result.add(t);
                return result;
            }
        }

        return textBlocks.subList(0, 1);
    }

    /**
     * Concatenates the raw loaded blocks of each article in chain order. Parts whose text has not
     * been loaded contribute nothing.
     */
    private List<TextBlock> getTextBlocks(boolean includeMyPages, boolean includeContinued) {
        List<TextBlock> textBlocks = new ArrayList<TextBlock>();
        List<Article> articles = buildLinkedArticlesList(includeMyPages, includeContinued);

        for (Article a : articles) {
            if (a.mTextLines != null) {
                textBlocks.addAll(a.mTextLines);
            }
        }

        return textBlocks;
    }

    public double getRate() {
        return mRate;
    }

    /**
     * Uses the same flag for both directions of the chain, so false returns only this article's
     * own lines.
     */
    public List<String> getTextLines(boolean includeLinked, boolean isProcessHyphenation) {
		return getTextLines(includeLinked, includeLinked, isProcessHyphenation);
	}

	List<String> getTextLines(boolean includeMyPages, boolean includeContinued, boolean isProcessHyphenation) {
		List<String> textLines = new ArrayList<String>();
		List<Article> articles = buildLinkedArticlesList(includeMyPages, includeContinued);

		for (Article a : articles) {
			// Uses the hyphenated lines only when they were requested and loaded, and otherwise
			// falls back to the plain lines.
			List<TextBlock> lines = isProcessHyphenation && a.mTextLinesHyphenated != null ? a.mTextLinesHyphenated
					: a.mTextLines;
			if (lines != null) {
				for (TextBlock tb : lines) {
					textLines.add(tb.getText());
				}
			}
		}

		return textLines;
	}

	/**
	 * Synchronized so concurrent callers load the text only once. mTextLines is set to an empty
	 * list before reading, so a missing file name or an IOException leaves empty text that is not
	 * retried.
	 */
	void loadText(ZipFile contentZip) {
		synchronized (this) {
			if (mTextLines != null) {
				return;
			}
			mTextLines = new ArrayList<TextBlock>();
			if (mTextFileName == null || mTextFileName.length() == 0) {
				return;
			}
			try {
				InputStream stream = contentZip.getInputStream(contentZip.getEntry(mTextFileName));
				InputStreamReader streamReader = new InputStreamReader(stream);
				BufferedReader readerW = new BufferedReader(streamReader);

				try {
					String line;
					while ((line = readerW.readLine()) != null) {
						// Blank or whitespace-only lines are dropped, so indexes into mTextLines
						// do not match raw file line numbers.
						if (!TextUtils.isEmpty(line.trim())) {
							mTextLines.add(new TextBlock(line));
						}
					}
				} finally {
					FileUtil.closeStream(readerW);
					FileUtil.closeStream(streamReader);
					FileUtil.closeStream(stream);
				}

                // The optional companion entry with suffix ".h" lists positions at which soft
                // hyphens go.
                final ZipEntry offsets = contentZip.getEntry(mTextFileName + ".h");
                if (offsets != null) {
                    // Rebuilds the full text with CRLF after each block, from each block's string
                    // form. The offsets in the companion entry index into this joined text.
                    final StringBuilder sb = new StringBuilder();
                    for (TextBlock tb : mTextLines) {
                        sb.append(tb).append("\r\n");
                    }

                    final String fullText = sb.toString();

                    DataInputStream hyph = new DataInputStream(new BufferedInputStream(contentZip.getInputStream(offsets)));

                    try {
                       // Each offset takes two bytes, so the entry size halved gives the number of
                       // offsets.
                       long size = offsets.getSize()/2;

                        StringBuilder text = new StringBuilder();

                        int offset = 0;
                        for (int i = 0; i < size; i++) {
                            // readShort is big-endian. Reversing the bytes reads a little-endian
                            // value, and masking makes it unsigned in 0..65535.
                            int offs = Short.reverseBytes(hyph.readShort()) & 0xFFFF;
                            if (offs >= offset && offs <= fullText.length()) {
                                text.append(fullText.substring(offset, offs));
                                // soft hyphen
                                text.append('\u00ad');
                                offset = offs;
                            }
                        }


                        if (offset < fullText.length()) {
                            text.append(fullText.substring(offset));
                        }

                        // Splits the hyphenated text back into lines on the CRLF separators, again
                        // dropping blank lines, so the result lines up with mTextLines.
                        mTextLinesHyphenated = new ArrayList<TextBlock>();
                        BufferedReader textReader = new BufferedReader(new StringReader(text.toString()));
                        try {
                            String line;
                            while ((line = textReader.readLine()) != null) {
                                if (!TextUtils.isEmpty(line.trim())) {
                                    mTextLinesHyphenated.add(new TextBlock(line));
                                }
                            }
                        } finally {
                            FileUtil.closeStream(textReader);
                        }
                    } finally {
                       FileUtil.closeStream(hyph);
                    }
                } else {
                    // Without hyphenation data both fields point to the same list.
                    mTextLinesHyphenated = mTextLines;
                }
			} catch (IOException e) {
				Timber.e(e);
			}
		}
	}

	/**
	 * JSON variant, not synchronized. A non-array "Blocks" value throws. The cross-article links
	 * are cleared, so an article loaded this way stands alone in buildLinkedArticlesList.
	 */
	void loadText(final JsonObject json) {
		if (mTextLines != null) {
			return;
		}

		mTextLines = new ArrayList<TextBlock>();
		JsonElement blocksJson = json.get("Blocks");
		if (blocksJson.isJsonArray()) {
			for (JsonElement blockJsonL : blocksJson.getAsJsonArray()) {
				mTextLines.add(new TextBlock(blockJsonL));
			}
		} else {
			throw new RuntimeException("Article without text not supported!");
		}

		mArticleLinkFrom = null;
		mArticleLinkTo = null;
		mTextLinesHyphenated = mTextLines;
	}

	/**
	 * Returns the union bounding box of the article rectangles, optionally joined with the title
	 * rectangles. It returns null when neither has any.
	 */
	public Rect getAreaRect(boolean includeTitle) {
		Rect res = getRectArea(getRects());

		// Optionally include the title area
		if (includeTitle && mTitle != null) {
			Rect titleRect = getRectArea(mTitle.getRects());
			if (res == null) {
				res = titleRect;
			} else if (titleRect != null) {
				res.union(titleRect);
			}
		}

		return res;
	}

	/**
	 * Grows the first rectangle in place with Rect.union over the rest. It returns null for a null
	 * or empty list.
	 */
	static Rect getRectArea(List<LayoutRect> rects) {
		Rect result = null;
		if (rects != null && !rects.isEmpty()) {
			for (LayoutRect r : rects) {
				if (result == null) {
					result = r.getRect();
				} else {
					result.union(r.getRect());
				}
			}
		}
		return result;
	}

	public List<LayoutRect> getRects() {
		return mRects;
	}

	/**
	 * Collects images from the full linked chain in order, skipping null entries and images
	 * without a rectangle.
	 */
	public List<Image> getImages() {
		List<Image> images = new ArrayList<Image>();
		List<Article> articles = buildLinkedArticlesList(true);

		for (Article a : articles) {
			if (a.mImages != null && !a.mImages.isEmpty()) {
				for (Image im : a.mImages) {
					if (im != null && im.getRect() != null) {
						images.add(im);
					}
				}
			}
		}

		return images;
	}
	
    public void setImages(List<Image> imageList) {    	
    	mImages = imageList;
    }
	
    /**
     * Video images take precedence. Page images are used only when there are no video images.
     */
    public List<Image> getImagesForFlow(){
    	if (mArticleVideoImages != null && !mArticleVideoImages.isEmpty()) {
    		return mArticleVideoImages;
    	}
    	
    	return getImages();
    }

	/**
	 * Video images first, then the page images of the full chain. This feeds
	 * searchBestQualityImage.
	 */
	private List<Image> getAllImages() {
		List<Image> allImages = new LinkedList<>();
		if (mArticleVideoImages != null) {
			allImages.addAll(mArticleVideoImages);
		}
		allImages.addAll(getImages());
		return allImages;
	}

	/**
	 * Walks backwards through mArticleLinkFrom, putting each earlier part at the front, then
	 * forwards through mArticleLinkTo, appending. Each walk stops at a null article or at one
	 * already in the list, which ends cycles. For A to B to C, calling on B with both flags gives
	 * [A, B, C], and with only includeContinued it gives [B, C].
	 */
	private List<Article> buildLinkedArticlesList(boolean includeMyPages, boolean includeContinued) {
		List<Article> articles = new ArrayList<Article>();

		articles.add(this);

		if (includeMyPages) {
			Article earlier = this;
			CrossArticleLink link;
			while ((link = earlier.mArticleLinkFrom) != null) {
				earlier = link.getArticle();
				if (earlier != null && !articles.contains(earlier)) {
					articles.add(0, earlier);
				} else {
					break;
				}
			}
		}

		if (includeContinued) {
			Article later = this;
			CrossArticleLink link;
			while ((link = later.mArticleLinkTo) != null) {
				later = link.getArticle();
				if (later != null && !articles.contains(later)) {
					articles.add(later);
				} else {
					break;
				}
			}
		}

		return articles;
	}

    public List<Article> buildLinkedArticlesList(boolean isFullList) {
        return buildLinkedArticlesList(isFullList, isFullList);
    }

    public int getVoteUser() {
        return mVoteUser;
    }
    
    public int getVoteLikeCount() {
        return mVoteLikeCount;
    }

	public int getVoteHateCount() {
        return mVoteHateCount;
    }

	public List<Tag> getTags() {
		return mTags;
	}

	public void setTags(List<Tag> tags) {
		this.mTags = tags;
	}

	/**
	 * Expects at least three values, in the order user, like, hate.
	 */
	public void updateVoteData(int... newVotes) {
		updateVoteData(newVotes[0], newVotes[1], newVotes[2]);
    }
	
	public void updateVoteData(int user, int like, int hate) {
		mVoteUser = user;
		mVoteLikeCount = like;
		mVoteHateCount = hate;
    }

    /**
     * Region id of the first part in chain order marked as radio-found, or else of the first part.
     */
    public String getRadioBaseRegionId() {
        List<Article> articles = buildLinkedArticlesList(true);
        for (Article a : articles) {
            if (a.isRadioFound()) {
                return a.getRegionId();
            }
        }

        return articles.get(0).getRegionId();
    }

    /**
     * First element of the full chain, which is this article when it has no earlier part.
     */
    private Article getBaseArticle() {
        return buildLinkedArticlesList(true).get(0);
    }

	/**
	 * Checks run in order: the app-wide feature flag, then the library item of the issue, then
	 * this article's restrictions. Any one of them can disable comments.
	 */
	public boolean isCommentingEnabled() {
		if (!ServiceLocator
				.getInstance()
				.getAppConfiguration()
				.getFeatures()
				.isCommentsEnabled())
			return false;

		if (mIssue != null && mIssue.getMyLibraryItem() != null && mIssue.getMyLibraryItem().isCommentsDisabled())
			return false;

		if (mRestrictions.getCommentsDisabled())
			return false;

		return true;
	}

	public int getCommentsCount() {
		return mCommentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.mCommentsCount = commentsCount;
	}

	/**
	 * Falls back to the region id when no long id is set.
	 */
	public String getLongArticleId() {
		return !TextUtils.isEmpty(mLongArticleId) ? mLongArticleId : mRegionId;
	}

	public void setLongArticleId(String longId) {
		this.mLongArticleId = longId;
	}

	/**
	 * Compares against the string form of each image's region GUID across the full chain. regionId
	 * must not be null.
	 */
	public Image getImageByRegionId(String regionId) {
        for(Image image : getImages()) {
            if(regionId.equals(image.getRegionGuid().toString())) {
                return image;
            }
        }
        return null;
    }

    @Deprecated
	public String getBookmarkId(){
		return mBookmarkId;
	}

    @Deprecated
	public void setBookmarkId(String bookmarkId){
		mBookmarkId = bookmarkId;
	}

    public boolean isRadioEnabled() {
        return mRadioEnabled;
    }

    public void setRadioEnabled(boolean isRadioEnabled) {
        mRadioEnabled = isRadioEnabled;
    }

    public boolean isRadioFound() {
        return mRadioFound;
    }

    public void setRadioFound(boolean isRadioFound) {
        mRadioFound = isRadioFound;
    }

    public Image getTopImage() {
		return mTopImage;
	}

	public void setTopImage(Image topImage) {
		this.mTopImage = topImage;
	}

	public List<ArticleVideo> getArticleVideos() {
		return mArticleVideos;
	}

	public boolean hasArticleImages() {
		return mArticleVideoImages != null && mArticleVideoImages.size() > 0;
	}

	public boolean isPreview() {
		return mIsPreview;
	}

    /**
     * Copies layout, text, images, preview flag, votes and access from a. Lists are assigned, not
     * copied, so both articles share them. Language codes are overwritten only when a supplies
     * non-empty ones. Links, comments, collections and cached parent title, byline and annotation
     * are left unchanged.
     */
    public void fillWith(Article a) {
	    // Reset the cached text length
	    mFullArticleTextLength = 0;

        mTitle = a.mTitle;
        mIssueLayout = a.mIssueLayout;

        mPage = a.mPage;

        mSubtitle = a.mSubtitle;
        mCopyright = a.mCopyright;

        mByline = a.mByline;
        mSubsection = a.mSubsection;
        mAnnotation = a.mAnnotation;

        mImages = a.mImages;

        mTextLines = a.mTextLines;
        mTextLinesHyphenated = a.mTextLinesHyphenated;

		mIsPreview = a.mIsPreview;

		mVoteHateCount = a.mVoteHateCount;
		mVoteLikeCount = a.mVoteLikeCount;
		mVoteUser = a.mVoteUser;

        if (!TextUtils.isEmpty(a.mLanguageIso)) {
            mLanguageIso = a.mLanguageIso;
        }

        if (!TextUtils.isEmpty(a.mOriginalLanguageIso)) {
            mOriginalLanguageIso = a.mOriginalLanguageIso;
        }

        mAccessGranted = a.mAccessGranted;
    }

    public String getLanguageIso() {
        return mLanguageIso;
    }

    public void setLanguageIso(String languageIso) {
        this.mLanguageIso = languageIso;
    }

    public String getOriginalLanguageIso() {
        return mOriginalLanguageIso;
    }

	public boolean isArticleOriginalLanguage() {
		return mOriginalLanguageIso.equals(mLanguageIso);
	}

    public void setOriginalLanguageIso(String originalLanguageIso) {
        this.mOriginalLanguageIso = originalLanguageIso;
    }

    public void parseCollections(List<BookmarkedCollection> bookmarkedCollections) {
        mCollections.clear();

        for (BookmarkedCollection bookmarkedCollection : bookmarkedCollections) {
            mCollections.add(bookmarkedCollection.getCollectionId());
        }
    }

    /**
     * Replaces the set with the "id" values. Each element must be a JSON object containing "id".
     */
    public void parseCollections(JsonArray collectionsJson) {
        mCollections.clear();

        for (JsonElement collection :  collectionsJson) {
            JsonObject obj = collection.getAsJsonObject();
            String id = obj.get("id").getAsString();

            mCollections.add(id);
        }
    }

    public Set<String> getCollections() {
        return mCollections;
    }

	/**
	 * Set equality of ids: equal sizes plus containment.
	 */
	public boolean isTheSameCollections(Set<Collection> collections) {
		Set<String> collectionsIds = Collection.extractIds(collections);
		return mCollections.size() == collectionsIds.size() && mCollections.containsAll(collectionsIds);
	}

    public boolean hasCollections() {
        return mCollections.size() > 0;
    }

    public ArticleSource getSource() {
        return mSource;
    }

    /**
     * Also passes the section to every related-article preview, so they report the same section.
     */
    public void setDisplaySection(HomeFeedSection displaySection) {
        mDisplaySection = displaySection;

        if (mRelatedArticlePreviews != null) {
            for (RelatedArticle relatedArticle : mRelatedArticlePreviews) {
                relatedArticle.setDisplaySection(displaySection);
            }
        }
    }

    public String getDisplaySectionTitle() {
        return mDisplaySection != null ? mDisplaySection.getTitle() : null;
    }

    public HomeFeedSection getDisplaySection() {
        return mDisplaySection;
    }

	public List<AnalyticProfile> getAnalyticProfiles() {
		return mAnalyticProfiles;
	}

	public List<RelatedArticle> getRelatedArticlePreviews() {
		return mRelatedArticlePreviews;
	}

	public void clearRelatedArticles() {
	    if (mRelatedArticles != null) {
            mRelatedArticles.clear();
        }

        if (mRelatedArticlePreviews != null) {
            mRelatedArticlePreviews.clear();
        }
    }

    public List<Article> getRelatedArticles() {
        return mRelatedArticles;
    }

    /**
     * True when no loaded related article has a region id equal to the preview's id, and also when
     * the related list is null.
     */
    public boolean isRelatedArticleMissed(RelatedArticle a) {
	    if (mRelatedArticles != null) {
	        for (Article relatedArticle : mRelatedArticles) {
	            if (a.getId().equals(relatedArticle.getRegionId())) {
	                return false;
                }
            }
        }

	    return true;
    }

	/**
	 * Returns the first image, in chain order, whose max aspect ratio is non-zero and at most 7
	 * and whose height, scaled to screen width, covers at least a quarter of the screen height. A
	 * 400x300 rect on a 1080x1920 screen scales to 810, which is at least 480, so it is returned.
	 * It returns null when none qualifies.
	 */
	public Image searchTopImage(Context context) {
		Image image = null;
		Point screenSize = GlobalConfiguration.getRealScreenSize(context);

		List<Image> images = getImages();
		for (Image i : images) {
			if (i.getRect() != null) {
				float maxAspectRatio = i.getMaxImageAspectRatio();
				if (maxAspectRatio != 0
						&& !(maxAspectRatio > 7)) {

					int scaledImageHeight = (int)(1.0f * i.getRect().height * screenSize.x / i.getRect().width);

					if (scaledImageHeight >= screenSize.y * 0.25f) {
						return i;
					}
				}
			}
		}
		return image;
	}

	/**
	 * Among video and page images with an acceptable aspect ratio (non-zero, at most 7), picks the
	 * widest rectangle. On ties the earlier one is kept. It returns null if none qualifies.
	 */
	public Image searchBestQualityImage() {
		Image image = null;
		List<Image> images = getAllImages();
		int maxWidth = 0;
		for (Image i : images) {
			if (i.getRect() != null) {
				float maxAspectRatio = i.getMaxImageAspectRatio();
				if (maxAspectRatio != 0
						&& !(maxAspectRatio > 7)) {

					if (i.getRect().width > maxWidth) {
						maxWidth = i.getRect().width;
						image = i;
					}
				}
			}
		}
		return image;
	}

    public boolean hasPriorityComment() {
        return getPriorityComment() != null;
    }

    /**
     * First comment whose author is followed, in list order, or null.
     */
    public Comment getPriorityComment() {
        if (comments != null) {
            for (Comment comment : comments) {
                if (comment.isAuthorFollowed()) {
                    return comment;
                }
            }
        }

        return null;
    }

    /**
     * Shallow copy from Object.clone. Lists, links and text blocks are shared with the original.
     * Since the class implements Cloneable, the catch branch is not expected to run.
     */
    @Override
    public Article clone() {
        Article clone = null;
        try {
            clone = (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
        }
        return clone;
    }

    /**
     * Builds "channel/yyyyMMdd/" from the source, or "issueSlug/date/" from the issue, then
     * appends the title text and cuts the whole to 100 characters. Exceptions while building the
     * prefix are logged, and the prefix stays empty.
     */
    public String getSlug() {
        String slug = "";
        try {
            if (mSource != null) {
                slug = String.format("%s/%s/", mSource.getChannelId(), mSource.getCreatedString("yyyyMMdd", Locale.US));
            } else if (mIssue != null) {
                slug = String.format("%s/%s/", mIssue.getSlug(), mIssue.getDateString());
            }
        } catch (Exception e){
            Timber.w(e, "Article slug");
        }

        slug = slug + this.mTitle.getText();

        if (slug.length() > 100){
            slug = slug.substring(0, 100);
        }

        return slug;
    }

    /**
     * The source takes precedence over the issue. It returns an empty string when neither is set.
     */
    public String getSourceSlug() {
        String slug = "";
        if (mSource != null) {
            slug = mSource.getChannelId();
        } else if (mIssue != null) {
            slug = mIssue.getSlug();
        }

        return slug;
    }

    /**
     * Same precedence as getSourceSlug, with the source date formatted as yyyyMMdd.
     */
    public String getSourceDateString() {
	    String dt = "";
	    if (mSource != null) {
	        dt = mSource.getCreatedString("yyyyMMdd", Locale.US);
        } else if (mIssue != null) {
	        dt = mIssue.getDateString();
        }

	    return dt;
    }

    public JsonElement getEnriches() {
		return enriches;
	}

	public void setEnriches(JsonElement enriches) {
		this.enriches = enriches;
	}

	public boolean accessGranted() {
		return this.mAccessGranted == 2;
	}

    public void setLinks(List<RelatedLink> links) {
        this.links = links;
    }

	public Restrictions getRestrictions() {
		return mRestrictions;
	}

	/**
	 * Scans the library catalog for an item with this article's issue id. The scan is linear in
	 * the catalog size.
	 */
	public boolean isFromDownloadedPublication() {
		for (MyLibraryItem libraryItem : ServiceLocator.getInstance().getMyLibraryCatalog().getItems()) {
			if (libraryItem.getIssueId().equals(mIssue.getId())) {
				return true;
			}
		}

		return false;
	}

    public List<RelatedLink> getRelatedLinks() {
	    return links;
    }
}
