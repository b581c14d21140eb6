package com.lc.stl.exception;

/**
 * Base of the framework's own exceptions.
 */
public class LfException extends RuntimeException {
    public LfException() {
    }

    public LfException(String message) {
        super(message);
    }
}
