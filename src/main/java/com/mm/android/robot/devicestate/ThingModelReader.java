/*
 * Answers ref lookups against one thing model held in a shared instance, which is set through
 * setThingModel and read by callers such as RobotStatusCache. Every lookup first needs a model
 * whose profile identifier equals the one given, then scans the model's events, files, properties
 * or services by identifier. On any miss, the single-ref lookups return an empty string and the
 * map lookups return an empty, non-null map, so callers can test for emptiness without null
 * checks. Refs are returned as text.
 */
package com.mm.android.robot.devicestate;

import android.text.TextUtils;

import com.lc.device.detail.model.DataType;
import com.lc.device.detail.model.Property;
import com.lc.device.detail.model.ThingEvent;
import com.lc.device.detail.model.ThingFile;
import com.lc.device.detail.model.ThingModel;
import com.lc.device.detail.model.ThingService;
import com.lc.device.detail.model.datatype.StructType;
import com.mm.android.mobilecommon.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThingModelReader {

    /**
     * The model every lookup reads; it is null until setThingModel is called and is replaced whole
     * by later calls.
     */
    private ThingModel thingModel;

    private static volatile ThingModelReader instance;

    private ThingModelReader(){

    }

    /**
     * Double-checked lazy creation of the single reader; the volatile instance field makes the
     * published object fully visible to other threads.
     */
    public static ThingModelReader getInstance(){

        if (instance == null) {
            synchronized (ThingModelReader.class) {
                if (instance == null) {
                    instance = new ThingModelReader();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the ref of each struct member to refs, keyed by member identifier; a non-struct type, a
     * null argument or an empty member list adds nothing. A member identifier equal to a key
     * already in refs overwrites that entry.
     */
    private void putStructFields(Map<String, String> refs, DataType dataType) {
        if (refs == null || dataType == null) {
            return;
        }

        String type = dataType.getType();
        if (!"struct".equals(type)) {
            return;
        }

        // The specs are re-serialized and parsed as a list of struct member properties
        ArrayList<Property> structProperties = (StructType) JsonUtils.fromJson(JsonUtils.toJson(dataType.getSpecs()), StructType.class);

        if (structProperties == null || structProperties.size() == 0) {
            return;
        }

        for (Property property : structProperties) {
            if (property == null) {
                continue;
            }

            refs.put(property.getIdentifier(), property.getRef() + "");
        }
    }

    /**
     * Maps every event identifier to its ref without filtering; getErrorInfo uses it to pick out
     * error events by prefix.
     */
    public Map<String, String > getEventRefs(String profileIdentifier){
        Map<String ,String > refs = new HashMap<>();
        if (thingModel == null){
            return refs;
        }

        // TextUtils.equals treats two nulls as equal, so a null profileIdentifier matches only a
        // profile whose identifier is also null.
        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return refs;
        }

        if (thingModel.getEvents() == null ||  thingModel.getEvents().size() == 0){
            return refs;
        }

        for (ThingEvent event : thingModel.getEvents()) {
            refs.put(event.getIdentifier(), String.valueOf(event.getRef()));
        }
        return refs;
    }

    /**
     * Returns the named event's ref under the event identifier, plus each input's ref under its
     * own identifier. Inputs are put after the event, so an input sharing the event's identifier
     * replaces the event ref; if several events share the identifier, later ones overwrite earlier
     * entries.
     */
    public Map<String, String > getEventInputRefs(String profileIdentifier, String event){
        Map<String ,String > refs = new HashMap<>();
        if (thingModel == null){
            return refs;
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return refs;
        }

        if (thingModel.getEvents() == null ||  thingModel.getEvents().size() == 0){
            return refs;
        }

        for (ThingEvent serviceItem : thingModel.getEvents()) {
            if (serviceItem == null) {
                continue;
            }

            if (!TextUtils.equals(event, serviceItem.getIdentifier())) {
                continue;
            }

            refs.put(event, String.valueOf(serviceItem.getRef()));

            List<Property> inputData = serviceItem.getInputData();
            if (inputData != null && inputData.size() > 0){
                for (Property inputParam : inputData) {
                    if (inputParam == null) {
                        continue;
                    }
                    refs.put(inputParam.getIdentifier(), String.valueOf(inputParam.getRef()));
                }
            }
        }
        return refs;
    }


    /**
     * Returns the ref of the first file whose identifier matches fileModel, or an empty string.
     */
    public String getFileRef(String profileIdentifier, String fileModel){
        if (thingModel == null){
            return "";
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return "";
        }

        if (thingModel.getFiles() == null ||  thingModel.getFiles().size() == 0){
            return "";
        }

        for (ThingFile fileItem : thingModel.getFiles()) {
            if (fileItem == null) {
                continue;
            }

            if (!TextUtils.equals(fileModel, fileItem.getIdentifier())) {
                continue;
            }

            int ref = fileItem.getRef();
            return String.valueOf(ref);
        }
        return "";
    }

    /**
     * Reverse lookup: returns the identifier of the first event whose ref equals ref, or an empty
     * string when none does.
     */
    public String getEventIdentifier(String profileIdentifier, int ref){
        if (thingModel == null) {
            return "";
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return "";
        }

        List<ThingEvent> events = thingModel.getEvents();
        if (events == null || events.size() <= 0) {
            return "";
        }

        for (ThingEvent event : events) {
            if (event.getRef() == ref) {
                return event.getIdentifier();
            }
        }

        return "";
    }


    /**
     * Returns the first matching property's ref, or an empty string; later properties with the
     * same identifier are never reached.
     */
    public String getPropertyRef(String profileIdentifier, String propertyModel) {
        if (thingModel == null){
            return "";
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return "";
        }

        if (thingModel.getProperties() == null ||  thingModel.getProperties().size() == 0){
            return "";
        }

        for (Property propertyItem : thingModel.getProperties()) {
            if (propertyItem == null) {
                continue;
            }

            if (!TextUtils.equals(propertyModel, propertyItem.getIdentifier())) {
                continue;
            }

            int ref = propertyItem.getRef();
            return String.valueOf(ref);
        }
        return "";
    }

    /**
     * Unlike getPropertyRef, this keeps scanning after a match, and for a struct property it also
     * adds the members' refs through putStructFields. Example: map_switch as a struct with members
     * map_name and map_url yields the keys map_switch, map_name and map_url.
     */
    public Map<String, String> getPropertyRefs(String profileIdentifier, String propertyModel) {
        Map<String, String> properties = new HashMap<>();

        if (thingModel == null){
            return properties;
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return properties;
        }

        if (thingModel.getProperties() == null ||  thingModel.getProperties().size() == 0){
            return properties;
        }

        for (Property propertyItem : thingModel.getProperties()) {
            if (propertyItem == null) {
                continue;
            }

            if (!TextUtils.equals(propertyModel, propertyItem.getIdentifier())) {
                continue;
            }

            int ref = propertyItem.getRef();
            properties.put(propertyModel, String.valueOf(ref));

            putStructFields(properties, propertyItem.getDataType());
        }

        return properties;
    }


    /**
     * Builds one flat map for the named service: its ref under serviceModel, then the input
     * parameter refs, then the output parameter refs, each keyed by parameter identifier. Because
     * outputs are put last, an identifier used for both an input and an output ends up with the
     * output's ref.
     */
    public Map<String, String> getServiceRefs(String profileIdentifier, String serviceModel){
        Map<String, String> services = new HashMap<>();
        if (thingModel == null){
            return services;
        }

        if (thingModel.getProfile() == null ||
                !TextUtils.equals(profileIdentifier,thingModel.getProfile().getIdentifier())){
            return services;
        }

        if (thingModel.getServices() == null ||  thingModel.getServices().size() == 0){
            return services;
        }

        for (ThingService serviceItem : thingModel.getServices()) {
            if (serviceItem == null) {
                continue;
            }

            if (!TextUtils.equals(serviceModel, serviceItem.getIdentifier())) {
                continue;
            }

            services.put(serviceModel, String.valueOf(serviceItem.getRef()));

            List<Property> inputData = serviceItem.getInputData();
            if (inputData != null && inputData.size() > 0){
                for (Property inputParam : inputData) {
                    if (inputParam == null) {
                        continue;
                    }
                    services.put(inputParam.getIdentifier(), String.valueOf(inputParam.getRef()));
                }
            }

            List<Property> outputData = serviceItem.getOutputData();
            if (outputData != null && outputData.size() > 0){
                for (Property outputParam : outputData) {
                    if (outputParam == null) {
                        continue;
                    }
                    services.put(outputParam.getIdentifier(), String.valueOf(outputParam.getRef()));
                }
            }
        }

        return services;
    }

    public ThingModel getThingModel() {
        return thingModel;
    }

    /**
     * Setting a new model does not update RobotStatusCache; its refresh must be called again for
     * the cached refs to follow.
     */
    public void setThingModel(ThingModel thingModel) {
        this.thingModel = thingModel;
    }

}
