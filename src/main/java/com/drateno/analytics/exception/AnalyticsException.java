package com.drateno.analytics.exception;

/**
 * Thrown by AnalyticsHelper when an event cannot be handed on (helper not initialised, unknown
 * order). The facade catches and prints it.
 */
public class AnalyticsException extends Exception {

    public AnalyticsException(String message) {
        super(message);
    }
}
