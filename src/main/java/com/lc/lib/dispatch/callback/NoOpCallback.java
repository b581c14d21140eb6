package com.lc.lib.dispatch.callback;

/**
 * Untyped callback that handlers receive; invoke takes an ActionResult. INSTANCE drops every result.
 */
public interface NoOpCallback {
    void invoke(Object o);

    NoOpCallback INSTANCE = new NoOpCallback() {
        @Override
        public void invoke(Object o) {
        }
    };
}
