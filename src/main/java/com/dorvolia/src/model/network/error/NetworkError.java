package com.dorvolia.src.model.network.error;

/**
 * Error handed to every service callback: the HTTP status (null when the request never got an
 * answer) and a message for display.
 */
public class NetworkError {
    public Integer statusCode;
    public String message;

    public NetworkError(Integer statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /** An answer with an error status; the server's error body is read for its message. */
    public static NetworkError fromResponse(retrofit2.Response<?> response) {
        // Fallback text such as "Request failed with status 404", kept when the body is empty or
        // unreadable.
        String message = "Request failed with status " + response.code();
        try {
            okhttp3.ResponseBody body = response.errorBody();
            if (body != null) {
                // string() consumes the body, so it can be read only once; a parse failure is
                // caught below.
                ErrorResponse error = new com.google.gson.Gson().fromJson(body.string(), ErrorResponse.class);
                if (error != null && error.message != null) {
                    message = error.message;
                }
            }
        } catch (Exception e) {
            // keep the status message
        }
        return new NetworkError(response.code(), message);
    }

    /** A request that got no answer (no connection, timeout, unreadable body). */
    public static NetworkError fromThrowable(Throwable t) {
        // A null statusCode marks a request with no answer. getMessage may be null, and toString
        // then gives at least the class name.
        return new NetworkError(null, t.getMessage() != null ? t.getMessage() : t.toString());
    }
}
