/*
 * Unchecked framework exception; the no-argument form leaves its message null.
 */
package com.lc.stl.exception;

public class EmptyException extends LfException {
    public EmptyException() {
    }

    public EmptyException(String message) {
        super(message);
    }
}
