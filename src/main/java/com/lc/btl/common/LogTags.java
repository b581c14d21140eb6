/*
 * Shared named loggers, one per area of the library. Interface fields are static constants, so
 * each logger is created once when LogTags is first initialized.
 */
package com.lc.btl.common;

import core.common.base.log.LogManager;

public interface LogTags {


    LogManager NETWORK = LogManager.create("network");

    LogManager TASK = LogManager.create("task");

    LogManager IMG = LogManager.create("img");

    LogManager UTIL = LogManager.create("util");

    LogManager PARSE = LogManager.create("parse");

    LogManager FRAMEWORK = LogManager.create("framework");

}
