package com.app.core.task.base;

/**
 * The owner tasks are grouped under (a screen, a presenter) for cancel, pause and resume.
 */
public interface TaskOwner {
    String getOwnerKey();
}
