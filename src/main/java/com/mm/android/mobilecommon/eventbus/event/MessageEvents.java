/*
 * Nests an ExitEditModeEvent subclass of the message event, written fully qualified since the
 * simple names clash, adding an arbitrary content object taken in the constructor.
 */
package com.mm.android.mobilecommon.eventbus.event;

/** Message events nested under one name. */
public class MessageEvents {

    public static class ExitEditModeEvent extends com.mm.android.mobilecommon.eventbus.event.message.ExitEditModeEvent {
        private final Object content;

        public ExitEditModeEvent(String code, Object content) {
            super(code);
            this.content = content;
        }

        public Object getContent() {
            return content;
        }
    }
}
