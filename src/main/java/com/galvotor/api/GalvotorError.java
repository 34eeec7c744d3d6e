package com.galvotor.api;

/**
 * Thrown by every service call that did not get a 2xx answer; a code of 0 means the request did
 * not reach the server.
 */
public class GalvotorError extends RuntimeException {
    /**
     * Unchecked, so service methods need not declare it.
     */
    private final int mCode;
    private final String mErrorBody;

    public GalvotorError(int code, String errorBody, Throwable cause) {
        // The message reads, e.g., "HTTP 422: <body>", or "HTTP 0: null" when there is no answer.
        super("HTTP " + code + ": " + errorBody, cause);
        mCode = code;
        mErrorBody = errorBody;
    }

    public int getCode() {
        return mCode;
    }

    public boolean isClientError() {
        // True for 400 to 499 only; 0 is never a client error.
        return mCode >= 400 && mCode < 500;
    }

    public String getErrorBody() {
        return mErrorBody;
    }
}
