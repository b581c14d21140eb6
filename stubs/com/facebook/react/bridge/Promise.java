/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
