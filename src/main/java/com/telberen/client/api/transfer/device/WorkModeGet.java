/*
 * Reads a device's work mode settings through transfer.device.WorkModeGet. The request sends
 * content.chan and content.sn as strings. The reply maps to the mode string and its detail object,
 * a modes list, defModesDetails pairing each mode string with its own Detail, and detailSet
 * holding string lists per setting plus a range object. build serializes data, and parseData on
 * the Response from createResponse fills the whole tree.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//
// transfer.device.WorkModeGet
//
public class WorkModeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        return buildSaasApi("transfer.device.WorkModeGet", new Gson().toJson(data), "3421");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public Content content = new Content();
        public static class Content {
            /**
             * Both are strings, so a channel number must be given as text, e.g. chan "1".
             */
            public String chan;
            public String sn;
        }
    }

    public static class ResponseData {
        /**
         * Each element uses its own nested Detail class, which has the same fields as
         * ResponseData.Detail but is a separate type, so one cannot be assigned to the other
         * directly.
         */
        public List<DefModesDetailsElement> defModesDetails = new ArrayList<>();
        public String mode;
        /**
         * Has no initializer, so a reply without detail leaves it null, as with detailSet.
         */
        public Detail detail;
        public List<String> modes = new ArrayList<>();
        /**
         * Differs from detail: a list of strings, empty when the key is absent.
         */
        public List<String> details = new ArrayList<>();
        public DetailSet detailSet;
        public static class DefModesDetailsElement {
            public String mode;
            public Detail detail;
            public static class Detail {
                public String linkWhiteLight;
                /**
                 * Default Gson uses field names as JSON keys, so this spelling must match the
                 * reply's key letter for letter; renaming the field leaves the value null.
                 */
                public String pirInerval;
                public String pirRecord;
                public String resolution;
                public String stayTime;
                public String wakeUpSens;
            }
        }
        public static class Detail {
            public String linkWhiteLight;
            public String pirInerval;
            public String pirRecord;
            public String resolution;
            public String stayTime;
            public String wakeUpSens;
        }
        public static class DetailSet {
            public List<String> resolution = new ArrayList<>();
            public List<String> pirRecord = new ArrayList<>();
            public List<String> stayTime = new ArrayList<>();
            /**
             * Unlike the string lists beside it, this is an object, null when the key is absent.
             */
            public PirInerval pirInerval;
            public List<String> wakeUpSens = new ArrayList<>();
            public static class PirInerval {
                /**
                 * An Integer list; a value such as 30 stays 30, while a non-integer such as 2.5
                 * fails the parse and reaches the catch in parseData.
                 */
                public List<Integer> range = new ArrayList<>();
                /**
                 * A primitive int, so it reads 0 when the reply omits it.
                 */
                public int rangePoint;
            }
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject obj) {
            try {
                data = new Gson().fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null when the reply does not parse
                e.printStackTrace();
            }
        }
    }
}
