package com.shared.sdk.billing.store.model;

/**
 * Stand-in for the shared SDK's store result: success or a failure message.
 */
public class StoreResult {

    private final boolean failure;
    private final String message;

    public StoreResult(boolean failure, String message) {
        this.failure = failure;
        this.message = message;
    }

    public boolean isFailure() {
        return failure;
    }

    public String getMessage() {
        return message;
    }
}
