package com.dorvolia.src.model.network.error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body of the Galveren APIs.
 */
public class ErrorResponse {
    /**
     * Null when the body has no message; NetworkError then keeps its status text.
     */
    @SerializedName("message")
    @Expose
    public String message;
}
