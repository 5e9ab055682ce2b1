// Stand-in for Fetch 2 (com.tonyodev.fetch2, not served): why a download or a request failed.
package com.tonyodev.fetch2;

/**
 * Fetch's Error is an enum; this one carries any message.
 */
public class Error {
    public final String message;
    public final Throwable throwable;

    public Error(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public Throwable b() {
        return throwable;
    }

    @Override
    public String toString() {
        return message;
    }
}
