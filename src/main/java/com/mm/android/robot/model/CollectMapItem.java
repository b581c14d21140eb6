/*
 * A plain mutable holder for one map's identity and the locations and tags of its three files.
 * Fields start null, or 0 for mapId, until the setters fill them, and nothing here checks them or
 * ties them together.
 */
package com.mm.android.robot.model;

/**
 * A map the robot keeps (the current one or a collected one): its id and name and the download URLs
 * and tags of its map, area and full-map files.
 */
public class CollectMapItem {
    private String deviceId;
    private String productId;
    /**
     * channelId has no setter, so every instance reports "0".
     */
    private String channelId = "0";
    private int mapId;
    private String mapName;
    private String mapUrl;
    /**
     * Each ETag field sits next to the URL of the same file and is only stored and returned here.
     */
    private String mapETag;
    private String areaUrl;
    private String areaETag;
    private String fullMapUrl;
    private String fullMapETag;

    /**
     * getId and getName are a second view of mapId and mapName, for callers that want a long id
     * and a plain name. getId widens the int, so map 7 gives 7L, and both follow any setMapId or
     * setMapName call.
     */
    public long getId() {
        return mapId;
    }

    public String getName() {
        return mapName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapUrl() {
        return mapUrl;
    }

    public void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public String getMapETag() {
        return mapETag;
    }

    public void setMapETag(String mapETag) {
        this.mapETag = mapETag;
    }

    public String getAreaUrl() {
        return areaUrl;
    }

    public void setAreaUrl(String areaUrl) {
        this.areaUrl = areaUrl;
    }

    public String getAreaETag() {
        return areaETag;
    }

    public void setAreaETag(String areaETag) {
        this.areaETag = areaETag;
    }

    public String getFullMapUrl() {
        return fullMapUrl;
    }

    public void setFullMapUrl(String fullMapUrl) {
        this.fullMapUrl = fullMapUrl;
    }

    public String getFullMapETag() {
        return fullMapETag;
    }

    public void setFullMapETag(String fullMapETag) {
        this.fullMapETag = fullMapETag;
    }
}
