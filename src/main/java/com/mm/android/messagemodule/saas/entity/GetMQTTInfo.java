/*
 * Describes the SaaS request that fetches MQTT connection settings. build sends requestData to the
 * "client/auth/get" endpoint, and createResponse supplies the parser. The parsed ResponseData is
 * then exposed through the MQTTConfig interface.
 */
package com.mm.android.messagemodule.saas.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.lc.btl.helper.JsonHelper;
import com.lc.lib.mqtt.api.MQTTConfig;
import com.lc.lib.mqtt.bean.MQTTHosts;
import com.mm.android.mobilecommon.entity.DataInfo;

import org.json.JSONObject;

public class GetMQTTInfo extends SaasApiRequest {
    public RequestData requestData = new RequestData();

    @Override
    public boolean build() {
        // requestData is serialized with Gson when build runs, so identifier must be set before
        // build is called.
        return buildSaasApi("client/auth/get", new Gson().toJson(this.requestData), "");
    }


    @Override
    public SaasApiResponse createResponse() {
        return new GetMQTTInfoResponse();
    }


    public static class GetMQTTInfoResponse extends SaasApiResponse {
        public MQTTConfig data;

        @Override
        public void parseData(JSONObject jsonObject) {
            try {
                // The object handed to parseData is mapped onto ResponseData, and the cast holds
                // because ResponseData implements MQTTConfig. On a JsonParseException the error is
                // logged and data stays null.
                data = (MQTTConfig) JsonHelper.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class RequestData extends DataInfo {
        public String identifier;
    }

    /**
     * Holds the broker hosts, credentials and client id read through the MQTTConfig getters; salt
     * is read through getSalt.
     */
    public static class ResponseData extends DataInfo implements MQTTConfig {
        public MQTTHosts mqttServer;
        public String username;
        public String password;
        public String clientId;
        public String salt;

        @Override
        public MQTTHosts getMqttServer() {
            return mqttServer;
        }

        @Override
        public String getUsername() {
            return username;
        }

        public String getSalt() {
            return salt;
        }

        @Override
        public String getPassword() {

            return password;

        }

        @Override
        public String getClientId() {
            return clientId;
        }
    }
}
