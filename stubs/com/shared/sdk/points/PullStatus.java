package com.shared.sdk.points;

/**
 * Stand-in for the shared SDK's pull status: success or a message.
 */
public class PullStatus {

    private final boolean success;
    private final String message;

    public PullStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
