/*
 * Unchecked framework exception; the no-argument form leaves its message null.
 */
package com.lc.stl.exception;

public class ViewNotBindException extends LfException {
    public ViewNotBindException() {
    }

    public ViewNotBindException(String message) {
        super(message);
    }
}
