package com.shared.sdk.billing.store.service;

/**
 * Stand-in for the shared SDK's billing service: only its failure type is used.
 */
public class BillingService {

    public static class Failure {
        private final String message;

        public Failure(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
