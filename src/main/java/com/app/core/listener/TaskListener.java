package com.app.core.listener;

/**
 * Something that follows a task; LfCallback.setListeners sorts it by the roles it implements.
 */
public interface TaskListener {
}
