/*
 * Fetches the user's profile through the SaaS method user.info.GetUserInfo: names, contact
 * details, avatar, region, linked third-party accounts and flags. build sends a body with no real
 * parameters. The Response from createResponse decodes the reply with Gson into ResponseData and
 * its two nested element types.
 */
package com.telberen.client.api.user.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserInfo extends SaasApiRequest {
    public static class RequestData {
        // placeholder field, the request carries no parameters
        public int _nouse;
    }

    public static class ResponseData {
        public static class GeoArea {
            public String cityCode;
            public String cityName;
            public String provinceCode;
            public String provinceName;
        }
        public static class ThirdAccountsElement {
            public String type;
            public String nickname;
        }

        /**
         * Preset so that a reply without a geoArea key still yields a non-null object whose
         * strings are null. Gson keeps this initializer because ResponseData has a no-argument
         * constructor.
         */
        public GeoArea geoArea = new GeoArea();
        public String nickname;
        public String birthday;
        public String email;
        public String avatarMD5;
        /**
         * Likewise starts empty, so an absent thirdAccounts key gives a list of size 0 rather than
         * null. Each entry in the JSON array becomes one ThirdAccountsElement, in array order.
         */
        public List<ThirdAccountsElement> thirdAccounts = new ArrayList<ThirdAccountsElement>();
        public String phone;
        /**
         * Held as a long so that ids beyond the int range decode without overflow.
         */
        public long userId;
        public String country;
        public String gender;
        public boolean hasPwd;
        public boolean terminalManageState;
        public String avatarUrl;
        public int role;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException, including a type mismatch such as text where role
                // expects a number, the error is printed and data stays null.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    public GetUserInfo() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Serializes the placeholder to {"_nouse":0} and returns the boolean from buildSaasApi as
        // is.
        return buildSaasApi("user.info.GetUserInfo", gson.toJson(data), "84717");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
