/*
 * Builds Article objects from JSON in three shapes. parse looks for an "Id" key: if present, the
 * capitalized old format is read with direct Gson accessors, which fail on required keys;
 * otherwise the camelCase new format is read through JsonHelper with defaults.
 * parseArticleFromFeatured builds only an id, a title and the preview flag. Both full parsers fill
 * the new Article field by field, then call parseTags, parseLinks and parseRestrictions with the
 * key names of their own format. Each of these helpers writes its result straight into the
 * article.
 */
package com.evsanor.pressreader.android.core.layout.article;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticProfile;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.ArticleSource;
import com.evsanor.pressreader.android.core.layout.ArticleVideo;
import com.evsanor.pressreader.android.core.layout.Image;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.RelatedArticle;
import com.evsanor.pressreader.android.core.layout.RelatedLink;
import com.evsanor.pressreader.android.core.layout.Tag;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.core.layout.VideoPreviewImage;
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class LoaderFromJson {

	/**
	 * "ArticleId" and "Title" must both be present, or a NullPointerException is thrown; a JSON
	 * null title is allowed and leaves mTitle unset.
	 */
	public static Article parseArticleFromFeatured(JsonObject jsonObject) {
		Article article = new Article();
		
    	String articleId = jsonObject.get("ArticleId").getAsString();
    	article.mLongArticleId = articleId;
    	
        JsonElement jsonTitle = jsonObject.get("Title");
    	if (!jsonTitle.isJsonNull()) {
    		article.mTitle = new TextBlock(jsonTitle);
    	}
    		
    	article.mIsPreview = true;
    	
    	return article;
	}
	
    public static Article parse(JsonObject jsonObject) {
    	// The key only has to exist, even with a null value, to select the old format.
    	if (jsonObject.has("Id")) {
    		return parseOldFormat(jsonObject);
    	} else {
    		return parseNewFormat(jsonObject);
    	}
    }
    
    public static Article parseNewFormat(JsonObject jsonObject) {
    	Article article = new Article();
    	
    	// h holds the key currently being read and is reassigned before each lookup.
    	String h = "id";
    	article.mLongArticleId = JsonHelper.get(jsonObject, h, null);
    	// In this format one id serves as the long id, the region id and the unique id.
    	article.mRegionId = article.mLongArticleId;
    	
    	article.mArticleUId = article.mLongArticleId;
    	
    	article.setArticleSource(JsonHelper.get(jsonObject, "ArticleSource", null));
    	
    	h = "title";
    	String title = JsonHelper.get(jsonObject, h, null);
    	if (title != null) {
    		article.mTitle = new TextBlock(title);
        }
    		
    	h = "author";
    	String byline = JsonHelper.get(jsonObject, h, null);
    	if (byline != null) {
    		article.mByline = new TextBlock(byline);
    	}
    	
    	h = "subtitle";
    	String subtitle = JsonHelper.get(jsonObject, h, null);
    	if (subtitle != null) {
    		article.mSubtitle = new TextBlock(subtitle);
    	}
    	
    	h = "issue";
    	JsonObject jsonIssue = JsonHelper.getAsJsonObject(jsonObject, h);
    	if (jsonIssue != null) {
    		article.mIssue = Issue.create(jsonIssue);
    	}
    	
    	h = "publication";
    	JsonObject jsonPublication = JsonHelper.getAsJsonObject(jsonObject, h);
    	if (jsonPublication != null) {
    		article.mSource = ArticleSource.parse(jsonPublication);
    	}

    	h = "images";
    	// Images are indexed by id so that later "image" paragraphs can attach captions; with
    	// duplicate ids the last one wins in the map, but every image stays in mImages.
    	Map<String, Image> mapOfImages = new HashMap<>();
    	JsonArray jsonImages = JsonHelper.getAsJsonArray(jsonObject, h);
    	if (jsonImages != null) {
    		for (JsonElement je : jsonImages) {
    			h = "id";
    			String id = JsonHelper.get(je, h, null);
    			Image image = Image.Loader.parse(je.getAsJsonObject());
    			image.mArticle = article;
    			
    			article.mImages.add(image);
    			mapOfImages.put(id, image);
    		}	
    	}
    	
    	// These lists are always created here, whereas parseOldFormat creates the video lists only
    	// when a "Videos" array exists.
    	article.mTextLines = new ArrayList<TextBlock>();
    	article.mArticleVideos = new ArrayList<ArticleVideo>();
    	article.mArticleVideoImages = new ArrayList<>();
    	
    	h = "paragraphs";
    	JsonArray jsonParagraphs = JsonHelper.getAsJsonArray(jsonObject, h);
    	h = "shortContent";
    	String shortContent = JsonHelper.get(jsonObject, h, null);
    	// "text" and "title" paragraphs become text lines in order; an "image" paragraph only sets
    	// the caption of the image it names; other types are skipped. Without paragraphs,
    	// shortContent becomes the single line.
    	if (jsonParagraphs != null) {
    		for (JsonElement je : jsonParagraphs) {
    			h = "type";
    			String type = JsonHelper.get(je, h, null);
    			if ("text".equals(type) || "title".equals(type)) {
    				article.mTextLines.add(new TextBlock(je));
    			} else if ("image".equals(type)) {
    				h = "imageId";
    				String id = JsonHelper.get(je, h, null);
    				if (id != null) {
    					Image image = mapOfImages.get(id);
    					
    					h = "caption";
    					String caption = JsonHelper.get(je, h, null);
    					if (image != null && caption != null) {
    						image.setCaption(new TextBlock(caption));
    					}
    				}
    			}
    		}
    	} else {
    		if (shortContent != null) {
    			article.mTextLines.add(new TextBlock(shortContent));	
    		}
    	}
    	// The article is a preview exactly when it has no paragraphs array.
    	article.mIsPreview = (jsonParagraphs == null);
    	
    	h = "videos";
    	JsonArray jsonVideos = JsonHelper.getAsJsonArray(jsonObject, h);
    	if (jsonVideos != null) {
	    	for (JsonElement je : jsonVideos) {
	    		ArticleVideo av = new ArticleVideo(je.getAsJsonObject());
	    		article.mArticleVideos.add(av);
	    		article.mArticleVideoImages.add(new VideoPreviewImage(av));
	    	}
    	}
    	
    	h = "related";
    	JsonArray relatedArticles = JsonHelper.getAsJsonArray(jsonObject, h);
    	// Only previews are filled; mRelatedArticles is created empty.
    	if (relatedArticles != null && relatedArticles.size() > 0) {
    		article.mRelatedArticlePreviews = new ArrayList<RelatedArticle>();
    		article.mRelatedArticles = new ArrayList<Article>();
    		
    	    for (int i = 0; i < relatedArticles.size(); i++) {
	            JsonObject relatedArticle = relatedArticles.get(i).getAsJsonObject();
	            RelatedArticle ra = new RelatedArticle(relatedArticle);
	            article.mRelatedArticlePreviews.add(ra);
	            
	        }
    	}
	    
    	h = "rate";
    	article.mRate = JsonHelper.get(jsonObject, h, 0.0);
    	
    	h = "votes";
    	JsonObject jsonVotes = JsonHelper.getAsJsonObject(jsonObject, h);
    	if (jsonVotes != null) {
	    	h = "dislikes";
	    	article.mVoteHateCount = JsonHelper.get(jsonVotes, h, 0);
	    	h = "likes";
	    	article.mVoteLikeCount = JsonHelper.get(jsonVotes, h, 0);
	    	h = "userVote";
	    	article.mVoteUser = JsonHelper.get(jsonVotes, h, 0);
    	}
    	
    	h = "comments.count";
    	article.mCommentsCount = JsonHelper.get(jsonObject, h, 0);
    	
    	h = "page";
    	// The page is read from inside the issue object rather than from the article root.
    	JsonObject jsonPage = JsonHelper.getAsJsonObject(jsonIssue, h);
    	if (jsonPage != null) {
			article.mPage = new Page();
			
			h = "name";
			article.mPage.setName(JsonHelper.get(jsonPage, h, null));
			h = "number";
			article.mPage.setNumber(JsonHelper.get(jsonPage, h, 0));
		}
    	
    	h = "language";
    	article.mLanguageIso = JsonHelper.get(jsonObject, h, null);
    	h = "originalLanguage";
    	// The original language falls back to the article language.
    	article.mOriginalLanguageIso = JsonHelper.get(jsonObject, h, article.mLanguageIso);
    	
    	h = "analyticProfiles";
    	JsonArray analyticProfiles = JsonHelper.getAsJsonArray(jsonObject, h);
    	if (analyticProfiles != null) {
    		article.mAnalyticProfiles = new ArrayList<>(analyticProfiles.size());
    		for (JsonElement analyticProfile : analyticProfiles) {
				article.mAnalyticProfiles.add(AnalyticProfile.JsonParser.parse(analyticProfile.getAsJsonObject()));
			}
    	}
    	
    	h = "similars.count";
    	article.mSimilarsCount = JsonHelper.get(jsonObject, h, 0);
	    	
    	parseTags(jsonObject, "classification.tags", article);

    	parseLinks(jsonObject, "links", article);

        JsonElement restrictionsElement = jsonObject.get("restrictions");
        if(restrictionsElement != null && restrictionsElement.isJsonObject()) {
            parseRestrictions(restrictionsElement.getAsJsonObject(), article);
        }

    	// This must run after both the issue and the languages are parsed: an issue without a
    	// language code takes the original language.
    	if(article.mIssue != null && article.mIssue.getLanguageCode() == null &&
    	    article.mOriginalLanguageIso != null) {
    	    article.mIssue.setLanguageCode(article.mOriginalLanguageIso);
        }

        h = "access";
        // The value 2 is used when "access" is absent.
        article.mAccessGranted = JsonHelper.get(jsonObject, h, 2);

        return article;
    }

    /**
     * Always replaces the article's tags, with an empty list when the path is missing; non-object
     * entries and null parse results are dropped.
     */
    private static void parseTags(JsonObject jsonObject, String path, Article article) {
        List<Tag> tags = new ArrayList<>();

        JsonArray jsonTags = JsonHelper.getAsJsonArray(jsonObject, path);
	    if(jsonTags != null) {
            for(JsonElement jsonTag : jsonTags) {
                if(jsonTag.isJsonObject()) {
                    Tag tag = Tag.Companion.parse(jsonTag.getAsJsonObject());
                    if(tag != null) {
                        tags.add(tag);
                    }
                }
            }
        }

        article.setTags(tags);
    }

    /**
     * Requires "Id", "ArticleId", "Blocks" and "Rate"; a missing key throws a
     * NullPointerException, and a non-array "Blocks" throws RuntimeException.
     */
    public static Article parseOldFormat(JsonObject jsonObject) {
    	Article article = new Article();

    	article.mRegionId = jsonObject.get("Id").getAsString();

        article.mLongArticleId = jsonObject.get("ArticleId").getAsString();
        
        if (jsonObject.has("ArticleType")) {
        	// ArticleType 1 marks a preview; if the key is absent, the Article default stays.
        	article.mIsPreview = (jsonObject.get("ArticleType").getAsInt() == 1);
        }
        
        JsonElement jsonTitle = jsonObject.get("Title");
    	if (jsonTitle != null && !jsonTitle.isJsonNull()) {
    		article.mTitle = new TextBlock(jsonTitle);
    	}

        JsonElement jsonArticleSource = jsonObject.get("ArticleSource");
        if (jsonArticleSource != null && !jsonArticleSource.isJsonNull()) {
            article.setArticleSource(jsonArticleSource.getAsString());
        }

        JsonElement jsonByline = jsonObject.get("Byline");
        if (jsonByline != null && !jsonByline.isJsonNull()) {
    		article.mByline = new TextBlock(jsonByline);
    	}
    	JsonElement jsonUid = jsonObject.get("Uid");
        
        if (jsonUid != null && !jsonUid.isJsonNull()) {
        	article.mArticleUId = jsonUid.getAsString();
        }
        
        JsonElement jsonIssue = jsonObject.get("Issue");
        if (jsonIssue != null && !jsonIssue.isJsonNull()) {
        	article.mIssue = Issue.create(jsonIssue.getAsJsonObject());
        }
        
        article.mTextLines = new ArrayList<TextBlock>();
        
        JsonElement jsonBlocks = jsonObject.get("Blocks");
        if (jsonBlocks.isJsonArray()) {
            for (JsonElement textBlock : jsonBlocks.getAsJsonArray()) {
            	article.mTextLines.add(new TextBlock(textBlock));
            }
        } else {
        	throw new RuntimeException("Article without text not supported!");
        }

        JsonElement jsonVideos = jsonObject.get("Videos");
        if (jsonVideos != null && jsonVideos.isJsonArray()) {
        	JsonArray videosArray = jsonVideos.getAsJsonArray();
        	
        	// When there is no "Videos" array, both video lists keep whatever Article initialized
        	// them to.
        	article.mArticleVideos = new ArrayList<ArticleVideo>(videosArray.size());
        	article.mArticleVideoImages = new ArrayList<>(videosArray.size());
	    	for (JsonElement je : videosArray) {
	    		ArticleVideo av = new ArticleVideo(je.getAsJsonObject());
	    		article.mArticleVideos.add(av);
	    		article.mArticleVideoImages.add(new VideoPreviewImage(av));
	    	}
        }
        
        // Unlike the new format, images are not indexed by id and no captions are attached.
        JsonElement jsonImages = jsonObject.get("Images");
        if (jsonImages != null && jsonImages.isJsonArray()) {
            for (JsonElement je : jsonImages.getAsJsonArray()) {
	            Image image = Image.Loader.parse(je.getAsJsonObject());
	            image.mArticle = article;
	            	
	            article.mImages.add(image);
            }
	    }
        
	    JsonElement jsonSubtitle = jsonObject.get("Subtitle");
	    if (jsonSubtitle != null && !jsonSubtitle.isJsonNull()) {
	    	article.mSubtitle = new TextBlock(jsonSubtitle);
	    }
	    
	    JsonElement jsonAnnotation = jsonObject.get("Annotation");
	    if (jsonAnnotation != null && !jsonAnnotation.isJsonNull()) {
	    	article.mAnnotation = new TextBlock(jsonAnnotation);
	    }
	    
	    JsonElement jsonRelatedArticles = jsonObject.get("Related");
	    if (jsonRelatedArticles != null && !jsonRelatedArticles.isJsonNull() && jsonRelatedArticles.isJsonArray()) {
	    	JsonArray relatedArticles = jsonRelatedArticles.getAsJsonArray();
	    	if (relatedArticles.size() > 0) {
	    		article.mRelatedArticlePreviews = new ArrayList<RelatedArticle>();
	    		article.mRelatedArticles = new ArrayList<Article>();
	    		
	    	    for (int i = 0; i < relatedArticles.size(); i++) {
		            JsonObject relatedArticle = relatedArticles.get(i).getAsJsonObject();
		            RelatedArticle ra = new RelatedArticle(relatedArticle);
		            article.mRelatedArticlePreviews.add(ra);
		            
		        }
	    	}
	    }
	    
    	// Only the first label of each bookmark is taken, and the set merges duplicate names.
    	JsonElement jsonSocialInfo = jsonObject.get("SocialInfo");
    	if (jsonSocialInfo != null && jsonSocialInfo.isJsonObject()) {
    		JsonElement jsonBookmarks = jsonSocialInfo.getAsJsonObject().get("Bookmarks");
    		if (jsonBookmarks != null && jsonBookmarks.isJsonArray()) {
    			JsonArray bookmarksArray = jsonBookmarks.getAsJsonArray();
    			article.mCollectionNames = new HashSet<String>(bookmarksArray.size());
    			for (int i = 0; i < bookmarksArray.size(); i++) {
    				JsonElement jsonLabels = bookmarksArray.get(i).getAsJsonObject().get("Labels");
    				if (jsonLabels != null && jsonLabels.isJsonArray() && jsonLabels.getAsJsonArray().size() > 0) {
    					JsonObject objLabel = jsonLabels.getAsJsonArray().get(0).getAsJsonObject();
    					article.mCollectionNames.add(objLabel.get("Name").getAsString());
    				}
    			}
    		}
    	}
    	

	    article.mRate = jsonObject.get("Rate").getAsDouble();
	    
	    if (jsonObject.has("HateItVotes")) {
	    	article.mVoteHateCount = jsonObject.get("HateItVotes").getAsInt();
	    }
	    if (jsonObject.has("LikeItVotes")) {
	    	article.mVoteLikeCount = jsonObject.get("LikeItVotes").getAsInt();
	    }
	    if (jsonObject.has("CurrentUserVote")) {
	    	article.mVoteUser = jsonObject.get("CurrentUserVote").getAsInt();
	    }
	    
	    if (jsonObject.has("PostsCount")) {
	    	article.mCommentsCount = jsonObject.get("PostsCount").getAsInt();
	    }
	    
	    if (jsonObject.has("BookmarkId") && !jsonObject.get("BookmarkId").isJsonNull()) {
	    	article.mBookmarkId = jsonObject.get("BookmarkId").getAsString();
	    }
	    
	    // A page is built only when PageName is present; "Page" wins over "PageNumber" and
	    // "Section" wins over "SectionName".
	    JsonElement jsonPageName = jsonObject.get("PageName");
	    if (jsonPageName != null && !jsonPageName.isJsonNull()) {
			article.mPage = new Page();
			article.mPage.setName(jsonPageName.getAsString());

			if (jsonObject.has("Page")) {
				article.mPage.setNumber(jsonObject.get("Page").getAsInt());
			} else if (jsonObject.has("PageNumber")) {
                article.mPage.setNumber(jsonObject.get("PageNumber").getAsInt());
            }
			if (jsonObject.has("Section")) {
				article.mPage.setSection(jsonObject.get("Section").getAsString());
			} else if (jsonObject.has("SectionName")) {
			    article.mPage.setSection(jsonObject.get("SectionName").getAsString());
            }
		}
	    
	    // A number of 0 or less is ignored; otherwise "ContinuedFromPageName" must also be
	    // present.
	    if (jsonObject.has("ContinuedFromPage")) {
	    	if (jsonObject.get("ContinuedFromPage").getAsInt() > 0) {
	    		article.mContinuedFrom = new Page();
	    		article.mContinuedFrom.setNumber(jsonObject.get("ContinuedFromPage").getAsInt());
	    		article.mContinuedFrom.setName(jsonObject.get("ContinuedFromPageName").getAsString());
	    	}
	    }
	    
	    // Language sets both language fields; the OriginalLanguage check below must come after it
	    // so it can override the original. Non-primitive values are ignored.
	    if (jsonObject.has("Language") && jsonObject.get("Language").isJsonPrimitive()) {
	    	article.mLanguageIso = jsonObject.get("Language").getAsString();
	    	article.mOriginalLanguageIso = article.mLanguageIso;
	    }
	    
	    if (jsonObject.has("OriginalLanguage") && jsonObject.get("OriginalLanguage").isJsonPrimitive()) {
	    	article.mOriginalLanguageIso = jsonObject.get("OriginalLanguage").getAsString();
	    }
	    
	    if (jsonObject.has("Source")) {
	    	Gson gson = new Gson();
			// Gson maps "Source" onto ArticleSource by reflection, whereas the new format calls
			// ArticleSource.parse.
			article.mSource = gson.fromJson(jsonObject.get("Source"), ArticleSource.class);
	    }

	    if (jsonObject.has("Comment") && !jsonObject.get("Comment").isJsonNull()) {
	    	JsonArray postsArray = jsonObject.getAsJsonObject("Comment").getAsJsonArray("Posts");
	    	// getAsJsonArray returns null when "Posts" is absent, which leaves comments unchanged.
	    	if (postsArray != null) {
	    		article.comments = new ArrayList<Comment>(postsArray.size());
	    		for (JsonElement element : postsArray) {
	    			article.comments.add(new Comment(element.getAsJsonObject()));
	    		}
	    	}
	    }
	    
	    if (jsonObject.has("AnalyticProfiles") && !jsonObject.get("AnalyticProfiles").isJsonNull()) {
	    	JsonArray analyticProfiles = jsonObject.getAsJsonArray("AnalyticProfiles");
	    	article.mAnalyticProfiles = new ArrayList<>(analyticProfiles.size());
    		for (JsonElement analyticProfile : analyticProfiles) {
				article.mAnalyticProfiles.add(AnalyticProfile.JsonParser.parse(analyticProfile.getAsJsonObject()));
			}
	    }
	    
	    if (jsonObject.has("SimilarsCount")) {
	    	article.mSimilarsCount = jsonObject.get("SimilarsCount").getAsInt();
	    }

		// Same helpers as the new format, with capitalized keys.
		parseTags(jsonObject, "Classification.Tags", article);

		parseLinks(jsonObject, "Links", article);

        JsonElement restrictionsElement = jsonObject.get("Restrictions");
        if(restrictionsElement != null && restrictionsElement.isJsonObject()) {
            parseRestrictions(restrictionsElement.getAsJsonObject(), article);
        }

    	return article;
    }

    /**
     * Unlike parseTags, every object entry is added without a null check; the links list is always
     * replaced.
     */
    private static void parseLinks(JsonObject jsonObject, String path, Article article) {
	    List<RelatedLink> links = new ArrayList<>();
        JsonArray jsonLinks = JsonHelper.getAsJsonArray(jsonObject, path);
        if(jsonLinks != null) {
            for(JsonElement jsonLink : jsonLinks) {
                if(jsonLink.isJsonObject()) {
                    links.add(RelatedLink.Companion.parse(jsonLink.getAsJsonObject()));
                }
            }
        }

        article.setLinks(links);
    }

    /**
     * Only CommentsDisabled is read; if it is absent or null, the current restriction value stays.
     */
    private static void parseRestrictions(JsonObject jsonObject, Article article) {
        JsonElement commentsDisabledElement = jsonObject.get("CommentsDisabled");
        if(commentsDisabledElement != null && !commentsDisabledElement.isJsonNull()) {
            article.getRestrictions().setCommentsDisabled(commentsDisabledElement.getAsBoolean());
        }
    }
}
