/*
 * Result value that action handlers pass to callbacks: a code, a message, a payload, a success
 * flag and a progress value. The factories build a success with code 100 and an empty message, or
 * a failure with no payload.
 */
package com.lc.lib.dispatch.bean;

/**
 * Result a handler hands back: code 100 is success, 101 progress, anything else a failure.
 */
public class ActionResult<T> {
    public static final int CODE_SUCCESS = 100;

    private int code;
    private String msg;
    private T result;
    private boolean success;
    private int progress;

    /**
     * The no-argument constructor leaves the code at 0 and success false.
     */
    public ActionResult() {
    }

    public ActionResult(int code, String msg, T result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
        // The success flag is derived only here. setCode does not update it later, so it changes
        // only through setSuccess.
        this.success = code == CODE_SUCCESS;
    }

    public static <T> ActionResult<T> success(T result) {
        return new ActionResult<>(CODE_SUCCESS, "", result);
    }

    public static <T> ActionResult<T> failure(int code) {
        return new ActionResult<>(code, "", null);
    }

    public static <T> ActionResult<T> failure(int code, String msg) {
        return new ActionResult<>(code, msg, null);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
