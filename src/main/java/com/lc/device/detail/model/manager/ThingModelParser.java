/*
 * Builds a ThingModel from JSON that comes either from the app's things.json asset or from a
 * caller-supplied string. getThingModel parses the top level with fastjson, copies schema and
 * profile directly, and passes each of the five arrays (properties, files, bizProperties, events,
 * services) to parseObject. parseObject removes the nested dataType, inputData and outputData keys
 * from each element and converts them separately. It then binds the remaining flat fields with
 * JsonHelper and injects the converted values by reflection into fields of the same names.
 * parseDataType and parseObject call each other for array and struct types, so nesting goes as
 * deep as the JSON does.
 */
package com.lc.device.detail.model.manager;

import core.global.context.env.AppContextProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lc.btl.helper.JsonHelper;
import com.lc.device.detail.model.DataType;
import com.lc.device.detail.model.Profile;
import com.lc.device.detail.model.Property;
import com.lc.device.detail.model.ThingEvent;
import com.lc.device.detail.model.ThingFile;
import com.lc.device.detail.model.ThingModel;
import com.lc.device.detail.model.ThingService;
import com.lc.device.detail.model.datatype.ArrayType;
import com.lc.device.detail.model.datatype.BooleanType;
import com.lc.device.detail.model.datatype.DoubleType;
import com.lc.device.detail.model.datatype.EnumType;
import com.lc.device.detail.model.datatype.FloatType;
import com.lc.device.detail.model.datatype.IntType;
import com.lc.device.detail.model.datatype.TextType;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ThingModelParser {
    /**
     * Opens things.json from the application context's assets and reads it in one read into a
     * buffer sized by available(), then decodes the bytes as UTF-8.
     */
    private String getThingModelJson() throws Exception{
        InputStream is=AppContextProvider.getContext().getAssets().open("things.json");
        int lenght=is.available();
        byte[]  buffer=new byte[lenght];
        is.read(buffer);
        is.close();
        String json =new String(buffer, StandardCharsets.UTF_8);
        return json;
    }

    /**
     * Turns one dataType object into a DataType whose specs hold an object chosen by type. Most
     * types bind the specs string to their datatype class, "date" gets a bare Object, "array"
     * reads size and recurses on item, and "struct" reads specs as a Property array. Any other
     * type leaves specs null, and a null type makes the String switch throw NullPointerException.
     */
    private DataType parseDataType(JSONObject json){
        if(json==null){
            return null;
        }
        DataType dataType=new DataType();
        String type=json.getString("type");
        String specsJson=json.getString("specs");
        dataType.setType(type);
        Object specs=null;
        switch (type){
            case "float":
                specs= JsonHelper.fromJson(specsJson, FloatType.class);
                break;
            case "double":
                specs=JsonHelper.fromJson(specsJson,DoubleType.class);
                break;
            case "int":
                specs=JsonHelper.fromJson(specsJson,IntType.class);
                break;
            case "bool":
                specs=JsonHelper.fromJson(specsJson,BooleanType.class);
                break;
            case "date":
                specs=new Object();
                break;
            case "text":
                specs=JsonHelper.fromJson(specsJson,TextType.class);
                break;
            case "enum":
                specs=JsonHelper.fromJson(specsJson, EnumType.class);
                break;
            case "array":
                ArrayType dt=new ArrayType();
                specs=dt;
                // For arrays, specs is a JSON object rather than a bindable string, so it is read
                // with get and cast. For example, specs {"size":3,"item":{"type":"int"}} gives an
                // ArrayType of size 3 whose item is an int DataType.
                JSONObject specsJsonObject=(JSONObject)json.get("specs");
                dt.setSize(specsJsonObject.getIntValue("size"));
                JSONObject itemJson=(JSONObject)specsJsonObject.get("item");
                DataType item=parseDataType(itemJson);
                dt.setItem(item);
                break;
            case "struct":
                // Struct members are Property entries that may carry their own dataType, so this
                // recurses through parseObject.
                specs=parseObject(json.getJSONArray("specs"),Property.class);
                break;
        }
        dataType.setSpecs(specs);
        return dataType;
    }

    /**
     * Returns an empty list rather than null for a missing array, so callers can store the result
     * directly. Every element must be a JSON object, or the cast throws ClassCastException.
     */
    private <T> List<T> parseObject(JSONArray jsonArray, Class<T> t){
        if(jsonArray==null){
            return new ArrayList<>();
        }
        List<T> pros=new ArrayList<T>();
        for(Object obj:jsonArray){
            JSONObject jsonObject=(JSONObject)obj;

            DataType dataType=null;
            // The nested key is removed before binding, so JsonHelper sees only flat fields, and
            // the parsed value is injected afterwards. The removal changes the caller's JSONObject
            // in place.
            if(jsonObject.containsKey("dataType")){
                JSONObject dataTypeJson=(JSONObject)jsonObject.get("dataType");
                jsonObject.remove("dataType");
                dataType=parseDataType(dataTypeJson);
            }
            List<Property> inputData=null;
            if(jsonObject.containsKey("inputData")){
                JSONArray inputDataJson=jsonObject.getJSONArray("inputData");
                // For an element whose identifier is "get", the inputData key is still removed but
                // its list is never parsed. inputData stays null, so no inputData field is
                // injected for that element.
                boolean isGetServer="get".equals(jsonObject.getString("identifier"));
                if(!isGetServer){
                    inputData=parseObject(inputDataJson,Property.class);
                 }
                jsonObject.remove("inputData");
             }
            List<Property> outputData=null;
            if(jsonObject.containsKey("outputData")){
                JSONArray outputDataJson=jsonObject.getJSONArray("outputData");
                outputData=parseObject(outputDataJson,Property.class);
                jsonObject.remove("outputData");
            }
            String jsonData=JsonHelper.toJson(jsonObject);
            T item=JsonHelper.fromJson(jsonData,t);
            // getDeclaredField searches only t itself, not its superclasses. If t has no field
            // with this name, the exception is printed and the item is still added without the
            // value.
            try{
                if(dataType!=null){
                    Field dataTypeField=t.getDeclaredField("dataType");
                    dataTypeField.setAccessible(true);
                    dataTypeField.set(item,dataType) ;
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(inputData!=null){
                    Field inputDataField=t.getDeclaredField("inputData");
                    inputDataField.setAccessible(true);
                    inputDataField.set(item,inputData);

                 }

            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if(outputData!=null){
                    Field outputDataField=t.getDeclaredField("outputData");
                    outputDataField.setAccessible(true);
                    outputDataField.set(item,outputData) ;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            pros.add(item);
        }
        return pros;
    }

    /**
     * Builds the model from the bundled asset using the same mapping as the String overload.
     * Arrays missing from the JSON become empty lists.
     */
    public ThingModel getThingModel() throws Exception{
        ThingModel  thingModel=new ThingModel();
        String thingModelJson=getThingModelJson();
        JSONObject jsonObject=JSON.parseObject(thingModelJson);
        thingModel.setSchema(jsonObject.getString("schema"));
        Profile profile=JsonHelper.fromJson(jsonObject.getString("profile"),Profile.class);
        thingModel.setProfile(profile);
        JSONArray properties=jsonObject.getJSONArray("properties");
        thingModel.setProperties(parseObject(properties,Property.class));


        JSONArray files=jsonObject.getJSONArray("files");
        thingModel.setFiles(parseObject(files,ThingFile.class));


        JSONArray bizProperties=jsonObject.getJSONArray("bizProperties");
        thingModel.setBizProperties(parseObject(bizProperties,Property.class));


        JSONArray events=jsonObject.getJSONArray("events");
        thingModel.setEvents(parseObject(events,ThingEvent.class));


        JSONArray services=jsonObject.getJSONArray("services");
        thingModel.setServices(parseObject(services,ThingService.class));
        return  thingModel;
    }


    /**
     * Applies the same mapping to a caller-supplied JSON string, so a model can be built without
     * the asset file.
     */
    public ThingModel getThingModel(String customJson) throws Exception{
        ThingModel  thingModel=new ThingModel();

        JSONObject jsonObject=JSON.parseObject(customJson);
        thingModel.setSchema(jsonObject.getString("schema"));
        Profile profile=JsonHelper.fromJson(jsonObject.getString("profile"),Profile.class);
        thingModel.setProfile(profile);
        JSONArray properties=jsonObject.getJSONArray("properties");
        thingModel.setProperties(parseObject(properties,Property.class));


        JSONArray files=jsonObject.getJSONArray("files");
        thingModel.setFiles(parseObject(files,ThingFile.class));


        JSONArray bizProperties=jsonObject.getJSONArray("bizProperties");
        thingModel.setBizProperties(parseObject(bizProperties,Property.class));


        JSONArray events=jsonObject.getJSONArray("events");
        thingModel.setEvents(parseObject(events,ThingEvent.class));


        JSONArray services=jsonObject.getJSONArray("services");
        thingModel.setServices(parseObject(services,ThingService.class));
        return  thingModel;
    }

}
