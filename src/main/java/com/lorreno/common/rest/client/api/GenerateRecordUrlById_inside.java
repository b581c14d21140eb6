package com.lorreno.common.rest.client.api;

/**
 * Media REST call that turns a cloud record id into its play URL.
 */
public class GenerateRecordUrlById_inside {

    /** Reply: the play URL (or an error code as text) and the token that goes with it. */
    public static class ResponseData {
        public String url = "";
        public String token = "";
    }
}
