/*
 * Unchecked framework exception with an optional message; the no-argument constructor sets none.
 */
package com.lc.stl.exception;

public class NetworkResultParserException extends LfException {
    public NetworkResultParserException() {
    }

    public NetworkResultParserException(String message) {
        super(message);
    }
}
