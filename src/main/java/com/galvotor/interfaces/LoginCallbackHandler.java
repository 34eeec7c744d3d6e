/*
 * Callbacks for the outcome of a login: success, failure with a message, or cancellation.
 */
package com.galvotor.interfaces;

public interface LoginCallbackHandler {
    void onAuthentication();

    void onAuthenticationFailed(String errorMessage);

    void onAuthenticationCancelled();
}
