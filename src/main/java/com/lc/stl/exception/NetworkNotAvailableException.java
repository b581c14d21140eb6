/*
 * Unchecked framework exception with an optional message; the no-argument constructor sets none.
 */
package com.lc.stl.exception;

public class NetworkNotAvailableException extends LfException {
    public NetworkNotAvailableException() {
    }

    public NetworkNotAvailableException(String message) {
        super(message);
    }
}
