/*
 * Carries the origin page's title, summary, image link and address plus an author section
 * identifier, written by Gson under snake_case keys; the constructor sets all five, and Lombok
 * adds accessors, equality and toString.
 */
package com.dorvolia.src.model.network.comments.createComment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Model class for comment creation metadata
 */
@ToString
@Setter
@EqualsAndHashCode
@Getter
public class CreateCommentMetadata {

    @SerializedName("origin_title")
    @Expose
    private String originTitle;

    @SerializedName("origin_summary")
    @Expose
    private String originSummary;

    @SerializedName("origin_image_url")
    @Expose
    private String originImageUrl;

    @SerializedName("origin_url")
    @Expose
    private String originUrl;

    @SerializedName("author_host_section_uuid")
    @Expose
    private String authorHostSectionUUID;

    /**
     * Parameters follow field order. With no no-argument constructor declared, each instance built
     * in code passes all five values, and any of them may be null.
     */
    public CreateCommentMetadata(String originTitle, String originSummary, String originImageUrl, String originUrl, String authorHostSectionUUID) {
        this.originTitle = originTitle;
        this.originSummary = originSummary;
        this.originImageUrl = originImageUrl;
        this.originUrl = originUrl;
        this.authorHostSectionUUID = authorHostSectionUUID;
    }
}
