/* Stand-in for React Native (com.facebook.react), the JS host a JVM cannot run: only the members the project calls. */
package com.facebook.react.bridge;

/** Marker of the interfaces whose calls go to JS. */
public interface JavaScriptModule {
}
