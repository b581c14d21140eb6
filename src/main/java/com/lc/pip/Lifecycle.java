/*
 * Declares a start and stop pair for components to implement.
 */
package com.lc.pip;

public interface Lifecycle {

    void start();

    void stop();
}
