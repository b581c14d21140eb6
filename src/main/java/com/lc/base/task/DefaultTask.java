/*
 * ApiTask whose delegate is an ErrorHandlingTask, installed at construction.
 */
package com.lc.base.task;

import com.lc.btl.task.ApiTask;

public class DefaultTask<Result> extends ApiTask<Result> {
    public DefaultTask() {
        setDelegate(new ErrorHandlingTask<Result>());
    }
}
