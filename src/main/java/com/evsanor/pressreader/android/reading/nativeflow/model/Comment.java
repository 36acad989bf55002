/*
 * Holds one discussion comment and links comments into a reply tree. A comment is built from
 * server JSON, from a comment the user is composing, or from a queued offline post. The JSON
 * constructor first runs parseJson, which accepts either capitalized or camel-case keys. It then
 * moves any inline <img src="..."> URLs out of the text into image attachments and strips the
 * tags. Attachments are kept in one full list plus separate image and video lists, which
 * addImageAttachment and addVideoAttachment create lazily. addChildComment gives each child its
 * parent link and a level one deeper than the parent's level at the moment it is attached.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.PostCommentAction;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comment {
    public static final int NOT_POSTED = -1;

    /**
     * The lookbehind matches only after the literal <img src=" prefix, so group() returns just the
     * URL up to the next double quote; for example <img src="a.jpg"> yields a.jpg. A tag that puts
     * another attribute before src, or uses single quotes, is not matched.
     */
    private static final Pattern sImgPattern = Pattern.compile( "(?<=<img src=\")[^\"]*" );

    private SimpleUserProfile mAuthor;
    private String mCommentText;
    private String mPostId;
    private String mParentPostId;
    private long mPostTime;
    private long mUserAccountNumber;

    private int mLikeItVotes;
    private int mHateItVotes;
    /**
     * Holds the value last set from JSON or updateVotes; a JSON null vote is stored as 0.
     */
    private int mCurrentVote;
    private int mDefaultColor = R.color.white;
    private boolean mIsDeleted;
    private String mCommentKey;
    private List<Comment> mChildren;
    private Comment mParentComment;
    private int mLevel;
    private List<CommentAttachment> mAttachments;
    private List<CommentAttachment> mImageAttachments;
    private List<CommentAttachment> mVideoAttachments;
    /**
     * Id of the queued offline action this comment was rebuilt from; it stays null for comments
     * parsed from server JSON unless setOfflineId is called.
     */
    private Long mOfflineId;

    /**
     * Used by both factory methods, which fill fields directly and skip JSON parsing.
     */
    private Comment() {}

    public Comment( JsonObject commentJson ) {
        parseJson( commentJson );

        // parseJson leaves the text unset for deleted comments, so mIsDeleted is checked first so
        // that contains is never called on that unset text.
        if ( !mIsDeleted && mCommentText.contains( "<img" ) ) {
            Matcher matcher = sImgPattern.matcher( mCommentText );

            // Artifacts already parsed from JSON stay at the front of the list, and inline images
            // are appended after them.
            if ( mAttachments == null ) mAttachments = new ArrayList<>();
            while ( matcher.find() ) {
                // createFromUrl downloads and decodes each image to read its size, so this
                // constructor blocks once for every inline image it finds.
                CommentAttachment attachment = CommentAttachment.createFromUrl( matcher.group() );
                mAttachments.add( attachment );
                addImageAttachment( attachment );
            }

            // The non-greedy match removes each whole tag; for example 'hi <img src="a.jpg">
            // there' becomes 'hi  there', and the URL survives only as an attachment.
            mCommentText = mCommentText.replaceAll( "<img.+?>", "" );
        }
    }

    /**
     * Builds a comment to show before the server assigns it an id, so mPostId stays null and
     * mPostTime is -1. The author name comes from the profile nickname and falls back to the
     * service display name when getUserInfo returns null. The given list is stored as mAttachments
     * without being split, so getImageAttachments and getVideoAttachments return null for this
     * comment.
     */
    public static Comment createLocalComment( Service service, String userPhoto, Comment parent, String content, ArrayList<CommentAttachment> attachments ) {
        Comment comment = new Comment();
        comment.mParentComment = parent;
        comment.mCommentText = content;
        comment.mAttachments = attachments;
        UserInfo userInfo = service.getUserInfo();
        String displayName = userInfo != null ? userInfo.getNickname() : service.getUserDisplayName();
        comment.mAuthor = new SimpleUserProfile( displayName, userPhoto );
        comment.mUserAccountNumber = service.getAccountNumber();
        comment.mPostTime = -1;
        return comment;
    }

    /**
     * Rebuilds a pending comment from a queued PostCommentAction and keeps the action id in
     * mOfflineId. The parent is known only by id through mParentPostId, so mParentComment stays
     * null. The photo comes from the service's profile photo URL rather than from a caller
     * argument.
     */
    public static Comment createLocalComment( Service service, PostCommentAction action ) {
        Comment comment = new Comment();
        comment.mOfflineId = action.getId();
        comment.mCommentText = action.getText();
        comment.mParentPostId = action.getParentCommentId();
        UserInfo userInfo = service.getUserInfo();
        String displayName = userInfo != null ? userInfo.getNickname() : service.getUserDisplayName();
        comment.mAuthor = new SimpleUserProfile( displayName, service.getProfilePhotoUrl() );
        comment.mUserAccountNumber = service.getAccountNumber();
        comment.mPostTime = -1;
        return comment;
    }

    /**
     * Both branches read the same fields, from capitalized or camel-case keys. If neither PostId
     * nor postId is present, nothing is set. A deleted comment gets only mIsDeleted, and its text,
     * author, votes and ids keep their defaults. Required keys are read with get(...).getAs..., so
     * a missing key throws. CommentKey and CurrentVote accept JSON null, and Artifacts is read
     * only when it is present and is an array.
     */
    private void parseJson( JsonObject commentJson ) {
        if ( commentJson.has( "PostId" ) ) {
            mIsDeleted = commentJson.get( "IsDeleted" ).getAsBoolean();

            if ( !mIsDeleted ) {
                mPostId = commentJson.get( "PostId" ).getAsString();
                mParentPostId = commentJson.get( "ParentPostId" ).getAsString();
                mCommentText = commentJson.get( "RawText" ).getAsString();
                mCommentKey = !commentJson.get( "CommentKey" ).isJsonNull() ? commentJson.get( "CommentKey" ).getAsString() : null;

                mUserAccountNumber = commentJson.get( "UserAccountNumber" ).getAsLong();
                mAuthor = new SimpleUserProfile( commentJson.get( "UserProfile" ) );

                mPostTime = commentJson.get( "PostTimeStamp" ).getAsLong();

                mLikeItVotes = commentJson.get( "LikeItVotes" ).getAsInt();
                mHateItVotes = commentJson.get( "HateItVotes" ).getAsInt();
                mCurrentVote = commentJson.get( "CurrentVote" ).isJsonNull() ? 0 : commentJson.get( "CurrentVote" ).getAsInt();

                if ( commentJson.has( "Artifacts" ) && commentJson.get( "Artifacts" ).isJsonArray() ) {
                    JsonArray artifacts = commentJson.get( "Artifacts" ).getAsJsonArray();
                    int count = artifacts.size();
                    if ( count > 0 ) {
                        mAttachments = new ArrayList<>( count );
                        for ( int i = 0; i < count; i++ ) {
                            CommentAttachment attachment = CommentAttachment.parseEmbedded( artifacts.get( i ).getAsJsonObject() );
                            mAttachments.add( attachment );
                            // Each artifact goes into mAttachments and also into one type-specific
                            // list; anything that is not a CommentVideoAttachment is filed as an
                            // image.
                            if ( attachment instanceof CommentVideoAttachment ) addVideoAttachment( attachment );
                            else addImageAttachment( attachment );
                        }
                    }
                }
            }
        } else if ( commentJson.has( "postId" ) ) {
            mIsDeleted = commentJson.get( "isDeleted" ).getAsBoolean();

            if ( !mIsDeleted ) {
                mPostId = commentJson.get( "postId" ).getAsString();
                mParentPostId = commentJson.get( "parentPostId" ).getAsString();
                mCommentText = commentJson.get( "rawText" ).getAsString();
                mCommentKey = !commentJson.get( "commentKey" ).isJsonNull() ? commentJson.get( "commentKey" ).getAsString() : null;

                mUserAccountNumber = commentJson.get( "userAccountNumber" ).getAsLong();
                mAuthor = new SimpleUserProfile( commentJson.get( "userProfile" ) );

                mPostTime = commentJson.get( "postTimeStamp" ).getAsLong();

                mLikeItVotes = commentJson.get( "likeItVotes" ).getAsInt();
                mHateItVotes = commentJson.get( "hateItVotes" ).getAsInt();
                mCurrentVote = commentJson.get( "currentVote" ).isJsonNull() ? 0 : commentJson.get( "currentVote" ).getAsInt();

                if ( commentJson.has( "artifacts" ) && commentJson.get( "artifacts" ).isJsonArray() ) {
                    JsonArray artifacts = commentJson.get( "artifacts" ).getAsJsonArray();
                    int count = artifacts.size();
                    if ( count > 0 ) {
                        mAttachments = new ArrayList<>( count );
                        for ( int i = 0; i < count; i++ ) {
                            CommentAttachment attachment = CommentAttachment.parseEmbedded( artifacts.get( i ).getAsJsonObject() );
                            mAttachments.add( attachment );
                            if ( attachment instanceof CommentVideoAttachment ) addVideoAttachment( attachment );
                            else addImageAttachment( attachment );
                        }
                    }
                }
            }
        }
    }

    private void addImageAttachment( CommentAttachment attachment ) {
        if ( mImageAttachments == null ) mImageAttachments = new LinkedList<>();
        mImageAttachments.add( attachment );
    }

    private void addVideoAttachment( CommentAttachment attachment ) {
        if ( mVideoAttachments == null ) mVideoAttachments = new LinkedList<>();
        mVideoAttachments.add( attachment );
    }

    public void edit( String text, ArrayList<CommentAttachment> attachments ) {
        mCommentText = text;
        mAttachments = attachments;
    }

    public String getPostId() {
        return mPostId;
    }

    public String getParentPostId() {
        return mParentPostId;
    }

    public String getCommentText() {
        return mCommentText;
    }

    /**
     * Returns an empty string instead of null when there is no author profile, as with deleted
     * comments.
     */
    public String getAuthor() {
        return mAuthor != null ? mAuthor.nickname : "";
    }

    public long getPostTime() {
        return mPostTime;
    }

    public int getLikeItVotes() {
        return mLikeItVotes;
    }

    public int getHateItVotes() {
        return mHateItVotes;
    }

    public int getCurrentVote() {
        return mCurrentVote;
    }

    public void setDefaultColor( int color ) {
        mDefaultColor = color;
    }

    /**
     * The color depends on the vote balance. A deleted comment or a tie, including 0 to 0, gives
     * colorSecondary, more likes give the positive color and more dislikes the negative one. For
     * example, 5 likes against 3 dislikes gives colorCommentsPositive. The resource id is resolved
     * to a color int through ContextCompat.
     */
    public int getColorOnView( Context context ) {
        int colorRes;

        if ( mIsDeleted ) colorRes = R.color.colorSecondary;
        else {
            if ( mLikeItVotes == mHateItVotes ) colorRes = R.color.colorSecondary;
            else colorRes = mLikeItVotes > mHateItVotes ? R.color.colorCommentsPositive : R.color.colorCommentsNegative;
        }

        return ContextCompat.getColor( context, colorRes );
    }

    /**
     * Reads entries in the order like, dislike, current vote; an array shorter than three throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateVotes( int[] votes ) {
        updateVotes( votes[0], votes[1], votes[2] );
    }

    public void updateVotes( int like, int dislike, int currentVote ) {
        mLikeItVotes = like;
        mHateItVotes = dislike;
        mCurrentVote = currentVote;
    }

    public List<Comment> getChildren() {
        return mChildren;
    }

    public boolean hasChildComments() {
        return mChildren != null && mChildren.size() > 0;
    }

    public void setLevel( int level ) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * The child list is created on first use. A top-level comment at level 0 gives its replies
     * level 1, and their replies level 2. The level is copied when the child is attached, so a
     * later setLevel on the parent does not change children already added.
     */
    public void addChildComment( Comment comment ) {
        if ( mChildren == null ) {
            mChildren = new ArrayList<>();
        }
        comment.setLevel( mLevel + 1 );
        comment.setParentComment( this );
        mChildren.add( comment );
    }

    public List<CommentAttachment> getAttachments() {
        return mAttachments;
    }

    public List<CommentAttachment> getImageAttachments() {
        return mImageAttachments;
    }

    public List<CommentAttachment> getVideoAttachments() {
        return mVideoAttachments;
    }

    /**
     * Scans the attachments linearly by file id and returns false when there are none.
     */
    public boolean hasAttachment( String objectId ) {
        if ( mAttachments != null ) {
            for ( CommentAttachment attachment : mAttachments ) {
                if ( attachment.getFileId().equals( objectId ) ) return true;
            }
        }
        return false;
    }

    public int getAttachmentCount() {
        return mAttachments != null ? mAttachments.size() : 0;
    }

    public boolean hasAttachedImages() {
        return mImageAttachments != null && mImageAttachments.size() > 0;
    }

    public boolean hasAttachedVideos() {
        return mVideoAttachments != null && mVideoAttachments.size() > 0;
    }

    public boolean hasAttachments() {
        return mAttachments != null && mAttachments.size() > 0;
    }

    public long getUserAccountNumber() {
        return mUserAccountNumber;
    }

    public String getCommentKey() {
        return mCommentKey;
    }

    public String getAvatarUrl() {
        return mAuthor != null ? mAuthor.photoUrl : "";
    }

    public void setParentComment( Comment parentComment ) {
        this.mParentComment = parentComment;
    }

    public Comment getParentComment() {
        return mParentComment;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    /**
     * Like getAuthor and getAvatarUrl, returns an empty string when there is no author profile.
     */
    public String getAuthorProfileName() {
        return mAuthor != null ? mAuthor.profileId : "";
    }

    /**
     * Without an author profile, such as for a deleted or unparsed comment, the result is false.
     */
    public boolean isAuthorFollowed() {
        boolean result = false;
        if ( mAuthor != null ) result = mAuthor.isFollowedByCurrentUser;
        return result;
    }

    public Long getOfflineId() {
        return mOfflineId;
    }

    public void setOfflineId( Long offlineId ) {
        mOfflineId = offlineId;
    }
}
