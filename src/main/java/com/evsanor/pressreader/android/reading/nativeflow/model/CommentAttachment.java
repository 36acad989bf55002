/*
 * Describes one image or video attached to a comment: its artifact and file ids, web and local
 * URIs, and a preview URL with a size. Instances come from the two public constructors for upload
 * responses, from parseEmbedded for artifacts inside comment JSON, and from createFromUrl for
 * inline image URLs. parseEmbedded picks the video subclass when a video meta object is present,
 * then passes that object to extraParse. getAdjustedPreviewImageUrl rewrites the size inside the
 * preview URL, capped by the screen width.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.utils.ArticleImageUtils;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.io.File;

public class CommentAttachment {

    public static final int COMMENT_ATTACHMENT_IMAGE = 0;
    public static final int COMMENT_ATTACHMENT_VIDEO = 1;
    /**
     * Computed once, when the class loads, from the real screen width in pixels, using the
     * ServiceLocator context, so that locator must already hold a context. It caps both preview
     * dimensions, height included.
     */
    public static final int MAX_PREVIEW_IMAGE_SIZE = GlobalConfiguration.getRealScreenSize( ServiceLocator.getInstance().getContext().getApplicationContext() ).x;

    private long mArtifactId;
    private String mPreviewImageUrl;
    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mType;
    private String mFileId;
    /**
     * Set only by the image constructor that receives an on-device Uri.
     */
    private Uri mLocalUri;
    private String mWebUri;

    protected CommentAttachment() {
    }

    /**
     * Upload-response constructor for images that also records the on-device Uri. Preview URL and
     * size are left unset. If the data has neither ArtifactId nor artifactId, only the type and
     * the local Uri are set.
     */
    public CommentAttachment( JsonObject data, Uri localUri ) {
        this.mType = COMMENT_ATTACHMENT_IMAGE;
        if ( data.has( "ArtifactId" ) ) {
            this.mArtifactId = data.get( "ArtifactId" ).getAsLong();
            this.mFileId = data.get( "FileId" ).getAsString();
            this.mWebUri = data.get( "Uri" ).getAsString();
        } else if ( data.has( "artifactId" ) ) {
            this.mArtifactId = data.get( "artifactId" ).getAsLong();
            this.mFileId = data.get( "fileId" ).getAsString();
            this.mWebUri = data.get( "uri" ).getAsString();
        }
        mLocalUri = localUri;
    }

    /**
     * Reads the same keys as the image constructor but marks the item as a video and keeps no
     * local Uri.
     */
    public CommentAttachment( JsonObject data ) {
        this.mType = COMMENT_ATTACHMENT_VIDEO;
        if ( data.has( "ArtifactId" ) ) {
            this.mArtifactId = data.get( "ArtifactId" ).getAsLong();
            this.mFileId = data.get( "FileId" ).getAsString();
            this.mWebUri = data.get( "Uri" ).getAsString();
        } else if ( data.has( "artifactId" ) ) {
            this.mArtifactId = data.get( "artifactId" ).getAsLong();
            this.mFileId = data.get( "fileId" ).getAsString();
            this.mWebUri = data.get( "uri" ).getAsString();
        }
    }

    /**
     * Hook for subclasses. parseEmbedded calls it only after finding a video meta object, and the
     * base class ignores it.
     */
    protected void extraParse( JsonObject meta ) {

    }

    /**
     * Returns null when json has neither ArtifactId nor artifactId. ObjectId is stored as the file
     * id, and the preview width and height stay 0 when there is no preview meta object.
     */
    public static CommentAttachment parseEmbedded( JsonObject json ) {
        JsonObject meta = null;
        CommentAttachment result = null;
        boolean parseExtra = false;
        if ( json.has( "ArtifactId" ) ) {
            // keys may arrive either capitalized or in camel case
            meta = JsonHelper.getAsJsonObject( json, "VideoMeta" );
            parseExtra = meta != null;
            result = parseExtra ? new CommentVideoAttachment() : new CommentAttachment();
            result.mType = parseExtra ? COMMENT_ATTACHMENT_VIDEO : COMMENT_ATTACHMENT_IMAGE;
            result.mFileId = JsonHelper.getAsString( json, "ObjectId" );
            result.mArtifactId = JsonHelper.getAsLong( json, "ArtifactId" );
            result.mPreviewImageUrl = JsonHelper.getAsString( json, "PreviewUrl" );
            JsonObject previewMeta = JsonHelper.getAsJsonObject( json, "PreviewMeta" );
            if ( previewMeta != null ) {
                result.mPreviewWidth = JsonHelper.getAsInt( previewMeta, "Width" );
                result.mPreviewHeight = JsonHelper.getAsInt( previewMeta, "Height" );
            }
        } else if ( json.has( "artifactId" ) ) {
            meta = JsonHelper.getAsJsonObject( json, "videoMeta" );
            parseExtra = meta != null;
            result = parseExtra ? new CommentVideoAttachment() : new CommentAttachment();
            result.mType = parseExtra ? COMMENT_ATTACHMENT_VIDEO : COMMENT_ATTACHMENT_IMAGE;
            result.mFileId = JsonHelper.getAsString( json, "objectId" );
            result.mArtifactId = JsonHelper.getAsLong( json, "artifactId" );
            result.mPreviewImageUrl = JsonHelper.getAsString( json, "previewUrl" );
            JsonObject previewMeta = JsonHelper.getAsJsonObject( json, "previewMeta" );
            if ( previewMeta != null ) {
                result.mPreviewWidth = JsonHelper.getAsInt( previewMeta, "width" );
                result.mPreviewHeight = JsonHelper.getAsInt( previewMeta, "height" );
            }
        }
        // Runs last, after the shared fields are filled, and only for the video subclass.
        if ( parseExtra ) {
            result.extraParse( meta );
        }
        return result;
    }

    /**
     * Downloads the image and decodes the file only to read its pixel size. The ids stay unset and
     * the type keeps its default of 0, which is COMMENT_ATTACHMENT_IMAGE.
     */
    public static CommentAttachment createFromUrl( String url ) {
        CommentAttachment comment = new CommentAttachment();
        comment.mPreviewImageUrl = url;
        comment.mWebUri = url;

        File file = ArticleImageUtils.downloadImageFromOnline( new CommentImage( url ), 0, false );
        Bitmap bitmap = BitmapFactory.decodeFile( file.getAbsolutePath() );

        comment.mPreviewWidth = bitmap.getWidth();
        comment.mPreviewHeight = bitmap.getHeight();

        return comment;
    }

    public long getArtifactId() {
        return mArtifactId;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getWebUri() {
        return mWebUri;
    }

    public Uri getLocalUri() {
        return mLocalUri;
    }

    public String getPreviewImageUrl() {
        return mPreviewImageUrl;
    }

    /**
     * Replaces every wN-hN token in the preview URL, clamping each side separately to
     * MAX_PREVIEW_IMAGE_SIZE. For example, on a screen 1080 pixels wide, a 2000x1500 preview turns
     * w2000-h1500 into w1080-h1080, and a preview with no known size gives w0-h0.
     */
    public String getAdjustedPreviewImageUrl() {
        String regex = "w[0-9]+-h[0-9]+";
        return mPreviewImageUrl.replaceAll( regex, String.format( "w%s-h%s", mPreviewWidth > MAX_PREVIEW_IMAGE_SIZE ? MAX_PREVIEW_IMAGE_SIZE : mPreviewWidth, mPreviewHeight > MAX_PREVIEW_IMAGE_SIZE ? MAX_PREVIEW_IMAGE_SIZE : mPreviewHeight ) );
    }

    public int getType() {
        return mType;
    }

    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }
}
