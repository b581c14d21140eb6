package com.lc.stl.exception;

/**
 * A request the server refused, with its error code and description.
 */
public class BusinessException extends LfException {
    public int errorCode;
    public String errorDescription;

    public BusinessException(int errorCode) {
        this(errorCode, null);
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
