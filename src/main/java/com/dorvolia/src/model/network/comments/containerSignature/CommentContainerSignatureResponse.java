package com.dorvolia.src.model.network.comments.containerSignature;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signature sent as X-Request-Signature for a syndicated container.
 */
public class CommentContainerSignatureResponse {
    /**
     * Null if the answer lacks the field; nothing here checks it.
     */
    @SerializedName("signature")
    @Expose
    public String signature;
}
