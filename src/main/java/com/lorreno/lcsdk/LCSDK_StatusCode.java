package com.lorreno.lcsdk;

/**
 * Status codes and modes of the player SDK wrapper.
 */
public class LCSDK_StatusCode {

    /** Stream of a channel: main (HD) or the first sub stream (SD). */
    public enum STREAMMODE {
        STREAM_MAIN(0),
        STREAM_SUB1(1);

        private final int value;

        STREAMMODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How a handle-based stream logs in to the device. */
    public enum DHSTREAM_HANDLER_MODE {
        DHHANDLER_COMPAT,
        DHHANDLER_P2P,
        DHHANDLER_DIRECT
    }

    /**
     * Progress events posted to a play window's handler while a play URL is fetched. Their
     * values start at Start, above the message numbers of the URL replies.
     */
    public enum LogEventStatus {
        Start(100, "start"),
        getP2PPortBegin(101, "getP2PPortBegin"),
        getP2PPortOK(102, "getP2PPortOK"),
        getP2PPortFail(103, "getP2PPortFail"),
        getMTSUrlBegin(104, "getMTSUrlBegin"),
        getMTSUrlOK(105, "getMTSUrlOK"),
        getMTSUrlFail(106, "getMTSUrlFail");

        private final int value;
        private final String msg;

        LogEventStatus(int value, String msg) {
            this.value = value;
            this.msg = msg;
        }

        public int getValue() {
            return value;
        }

        public String getMsg() {
            return msg;
        }
    }
}
