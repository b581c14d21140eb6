/*
 * Builds the device detail template and thing model from the TemplateNew.json and ThingModel.json
 * assets. getTemplates parses pages, their layouts and typed child components, and restriction
 * rules with actions, then stores the result in the static data field; getThingModel parses
 * schema, profile, properties, bizProperties, events and services. Keys that need typed handling
 * are pulled out of each JSON object before JsonHelper maps the rest, parsed separately and
 * attached afterwards. loadProp hands out the fixed values built by DataHelper.
 */
package com.lc.device.detail.model.manager;

import core.global.context.env.AppContextProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lc.btl.helper.JsonHelper;
import com.lc.device.detail.cache.TemplateRegistry;
import com.lc.device.detail.model.DataType;
import com.lc.device.detail.model.Layout;
import com.lc.device.detail.model.Page;
import com.lc.device.detail.model.Profile;
import com.lc.device.detail.model.Prop;
import com.lc.device.detail.model.Property;
import com.lc.device.detail.model.ThingEvent;
import com.lc.device.detail.model.ThingModel;
import com.lc.device.detail.model.ThingService;
import com.lc.device.detail.model.datatype.ArrayType;
import com.lc.device.detail.model.datatype.BooleanType;
import com.lc.device.detail.model.datatype.DoubleType;
import com.lc.device.detail.model.datatype.EnumType;
import com.lc.device.detail.model.datatype.FloatType;
import com.lc.device.detail.model.datatype.IntType;
import com.lc.device.detail.model.datatype.TextType;
import com.lc.device.detail.restriction.Restriction;
import com.lc.device.detail.restriction.KeyedValue;
import com.lc.device.detail.template.model.BaseModel;
import com.lc.device.detail.template.model.TemplateData;
import com.lc.device.detail.template.theme.Color;
import com.lc.device.detail.template.theme.Icon;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TemplatesModel {

    /**
     * Last result of getTemplates, replaced on every call, including calls whose parsing failed
     * part way; the local of the same name in getTemplates shadows it.
     */
    public static TemplateData data;

    /**
     * Returns null, not an empty list, for a null array. Each entry becomes a Prop with its name
     * and type, and its value is converted to a type chosen by the name; names not listed below
     * keep no value. Entry order is kept.
     */
    private List<Prop<?>> getProps(JSONArray propsArray) {
        if (propsArray == null) {
            return null;
        }
        List<Prop<?>> propList = new ArrayList<>();
        for (JSONObject prop : (Iterable<JSONObject>) (Iterable) propsArray) {
            Prop convert = new Prop<>();
            convert.setName(prop.getString("name"));
            convert.setType(prop.getString("type"));
            // fastjson's getString gives null for an absent key, and a String switch on null
            // throws NullPointerException, so every prop entry needs a name.
            switch (prop.getString("name")) {
                case "x":
                case "y":
                    convert.setValue(prop.getFloat("value"));
                    break;
                case "height":
                case "width":
                case "borderRadius":
                    // getIntValue yields 0 when the value is absent, so a width prop without a
                    // value gets 0 rather than no value.
                    convert.setValue(prop.getIntValue("value"));
                    break;
                case "textSize":
                    // Checked first so an absent text size leaves the value unset instead of
                    // becoming 0 through getIntValue.
                    if (prop.get("value") != null) {
                        convert.setValue(prop.getIntValue("value"));
                    }
                    break;
                case "textColor":
                case "borderColor":
                case "backgroundColor":
                case "functionColor":
                    // The nested object is written back to a string and mapped by JsonHelper into
                    // Color; an absent value leaves the prop unset.
                    if (prop.getJSONObject("value") != null) {
                        convert.setValue(JsonHelper.fromJson(prop.getJSONObject("value").toJSONString(), Color.class));
                    }
                    break;
                case "icon":
                    if (prop.getJSONObject("value") != null) {
                        convert.setValue(JsonHelper.fromJson(prop.getJSONObject("value").toJSONString(), Icon.class));
                    }
                    break;
                case "visible":
                case "enable":
                case "borderColorEnabled":
                    // getBoolean returns null for an absent value, so these props may hold null
                    // rather than false.
                    convert.setValue(prop.getBoolean("value"));
                    break;
                case "subpage":
                    convert.setValue(prop.getString("value"));
                    break;
                case "abilityId":
                    if (prop.get("value") != null) {
                        convert.setValue(prop.getString("value"));
                    }
                    break;
            }
            propList.add(convert);
        }
        return propList;
    }

    /**
     * Reads the whole TemplateNew.json asset into a buffer sized by available() and decodes it as
     * UTF-8; failures propagate to getTemplates, which catches them.
     */
    private String getTemplatesJson() throws Exception {
        InputStream inputStream = AppContextProvider.getContext().getAssets().open("TemplateNew.json");
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        String jsonStr = new String(buffer, StandardCharsets.UTF_8);
        return jsonStr;
    }

    /**
     * Same reading as getTemplatesJson for ThingModel.json; here failures reach the caller of
     * getThingModel.
     */
    private String getThingModelJson() throws Exception {
        InputStream inputStream = AppContextProvider.getContext().getAssets().open("ThingModel.json");
        byte[] buffer = new byte[inputStream.available()];
        inputStream.read(buffer);
        inputStream.close();
        String jsonStr = new String(buffer, StandardCharsets.UTF_8);
        return jsonStr;
    }

    /**
     * Turns each action into a KeyedValue with target as key and type as label, typing the value
     * by label: a boolean, a nested prop list through getProps, or a string. Other labels leave
     * the value unset. The array must not be null, since a for-each over null throws
     * NullPointerException.
     */
    private List<KeyedValue> parseAction(JSONArray jsonActionArray) {
        List<KeyedValue> actionList = new ArrayList<>();
        for (JSONObject jsonAction : (Iterable<JSONObject>) (Iterable) jsonActionArray) {
            KeyedValue action = new KeyedValue<>();
            action.setKey(jsonAction.getString("target"));
            action.setLabel(jsonAction.getString("type"));
            switch (action.getLabel()) {
                case "disabled-property":
                    action.setValue(jsonAction.getBoolean("value"));
                    break;
                case "set-component-property":
                    action.setValue(getProps(jsonAction.getJSONArray("value")));
                    break;
                case "change-device-prop":
                    action.setValue(jsonAction.getString("value"));
                    break;
            }
            actionList.add(action);
        }
        return actionList;
    }

    /**
     * Returns null for null input. Most types map the specs string straight to their spec class;
     * "date" gets a plain Object, struct and array read specs as a JSON array or object instead,
     * and an unknown type keeps specs unset.
     */
    private DataType parseDataType(JSONObject jsonDataType) {
        if (jsonDataType == null) {
            return null;
        }
        DataType dataType = new DataType();
        String type = jsonDataType.getString("type");
        String specs = jsonDataType.getString("specs");
        dataType.setType(type);
        switch (type) {
            case "text":
                dataType.setSpecs(JsonHelper.fromJson(specs, TextType.class));
                break;
            case "enum":
                dataType.setSpecs(JsonHelper.fromJson(specs, EnumType.class));
                break;
            case "date":
                dataType.setSpecs(new Object());
                break;
            case "bool":
                dataType.setSpecs(JsonHelper.fromJson(specs, BooleanType.class));
                break;
            case "int":
                dataType.setSpecs(JsonHelper.fromJson(specs, IntType.class));
                break;
            case "float":
                dataType.setSpecs(JsonHelper.fromJson(specs, FloatType.class));
                break;
            case "double":
                dataType.setSpecs(JsonHelper.fromJson(specs, DoubleType.class));
                break;
            case "struct":
                // Struct members are full property definitions, so they go through parseObject and
                // may carry their own dataType.
                dataType.setSpecs(parseObject(jsonDataType.getJSONArray("specs"), Property.class));
                break;
            // Recursive: for specs {"size":10,"item":{"type":"int",...}} this yields size 10 and
            // an item DataType of type int with IntType specs. A missing size becomes 0 and a
            // missing item gives a null item.
            case "array":
                ArrayType arrayType = new ArrayType();
                JSONObject arr = (JSONObject) jsonDataType.get("specs");
                arrayType.setSize(arr.getIntValue("size"));
                arrayType.setItem(parseDataType((JSONObject) arr.get("item")));
                dataType.setSpecs(arrayType);
                break;
        }
        return dataType;
    }

    /**
     * Returns an empty list for a null array, unlike getProps. For each object, dataType,
     * inputData and outputData are parsed by hand and removed from the JSON, the rest is mapped to
     * clazz by JsonHelper, and the parsed parts are written into fields of those names by
     * reflection. Removing the keys changes the caller's JSON, so parsing the same array twice
     * loses these parts.
     */
    private <T> List<T> parseObject(JSONArray jsonArray, Class<T> clazz) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        List<T> list = new ArrayList<>();
        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
            DataType dataType = null;
            List<Property> inputData = null;
            List<Property> outputData = null;
            if (jsonObject.containsKey("dataType")) {
                JSONObject jsonDataType = (JSONObject) jsonObject.get("dataType");
                jsonObject.remove("dataType");
                dataType = parseDataType(jsonDataType);
            }
            if (jsonObject.containsKey("inputData")) {
                JSONArray jsonInputData = jsonObject.getJSONArray("inputData");
                // For the entry whose identifier is "get", input data is dropped: the key is still
                // removed below, so no input data reaches the mapped object.
                if (!"get".equals(jsonObject.getString("identifier"))) {
                    inputData = parseObject(jsonInputData, Property.class);
                }
                jsonObject.remove("inputData");
            }
            if (jsonObject.containsKey("outputData")) {
                outputData = parseObject(jsonObject.getJSONArray("outputData"), Property.class);
                jsonObject.remove("outputData");
            }
            T t = JsonHelper.fromJson(JsonHelper.toJson(jsonObject), clazz);
            try {
                if (dataType != null) {
                    try {
                        // getDeclaredField sees only fields declared on clazz itself, not
                        // inherited ones; a missing field is printed and skipped, and the object
                        // is still added. Each field has its own try so one failure does not stop
                        // the others.
                        Field dataTypeField = clazz.getDeclaredField("dataType");
                        dataTypeField.setAccessible(true);
                        dataTypeField.set(t, dataType);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (inputData != null) {
                    try {
                        Field inputDataField = clazz.getDeclaredField("inputData");
                        inputDataField.setAccessible(true);
                        inputDataField.set(t, inputData);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (outputData != null) {
                    try {
                        Field outputDataField = clazz.getDeclaredField("outputData");
                        outputDataField.setAccessible(true);
                        outputDataField.set(t, outputData);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            list.add(t);
        }
        return list;
    }

    /**
     * For each page, main and props are taken out before Page is mapped, props go through
     * getProps, and main's children are removed before Layout is mapped. Each child is mapped into
     * the model class registered for its type, then given its props. A page without main or
     * children throws NullPointerException, which getTemplates catches.
     */
    private List<Page> parsePage(JSONArray pages) {
        List<Page> pageList = new ArrayList<>();
        for (JSONObject jsonPage : (Iterable<JSONObject>) (Iterable) pages) {
            JSONObject main = jsonPage.getJSONObject("main");
            JSONArray pageProps = jsonPage.getJSONArray("props");
            jsonPage.remove("main");
            jsonPage.remove("props");
            Page page = JsonHelper.fromJson(jsonPage.toJSONString(), Page.class);
            page.setProps(getProps(pageProps));
            JSONArray children = main.getJSONArray("children");
            main.remove("children");
            Layout layout = JsonHelper.fromJson(main.toJSONString(), Layout.class);
            List<BaseModel> modelList = new ArrayList<>();
            for (JSONObject child : (Iterable<JSONObject>) (Iterable) children) {
                List<Prop<?>> props = getProps(child.getJSONArray("props"));
                child.remove("props");
                String type = child.getString("type");
                // the component type decides which model class the child is parsed into
                BaseModel baseModel = (BaseModel) JsonHelper.fromJson(child.toJSONString(), TemplateRegistry.findTemplate(type).getModelClass());
                // Set after mapping because the props key was removed from the child beforehand.
                baseModel.setProps(props);
                modelList.add(baseModel);
            }
            layout.setChildren(modelList);
            page.setMain(layout);
            pageList.add(page);
        }
        return pageList;
    }

    /**
     * Returns null for a null array. Each restriction's action array is removed before mapping and
     * then parsed by parseAction, so a restriction without action fails there.
     */
    private List<Restriction> parseRestriction(JSONArray restrictions) {
        if (restrictions == null) {
            return null;
        }
        List<Restriction> restrictionList = new ArrayList<>();
        for (JSONObject jsonRestriction : (Iterable<JSONObject>) (Iterable) restrictions) {
            JSONArray action = jsonRestriction.getJSONArray("action");
            jsonRestriction.remove("action");
            Restriction restriction = JsonHelper.fromJson(jsonRestriction.toJSONString(), Restriction.class);
            restriction.setAction(parseAction(action));
            restrictionList.add(restriction);
        }
        return restrictionList;
    }

    /**
     * Fills id, version, pages and restrictions in that order; the first exception is printed and
     * stops the rest, so a page failure leaves restrictions unset while id and version stay
     * filled. The possibly partial result is still returned and stored.
     */
    public TemplateData getTemplates(boolean isMock) {
        TemplateData data = new TemplateData();
        try {
            JSONObject json = JSON.parseObject(getTemplatesJson());
            data.setId(json.getString("id"));
            data.setVersion(json.getString("version"));
            data.setPages(parsePage(json.getJSONArray("pages")));
            data.setRestriction(parseRestriction(json.getJSONArray("restriction")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        TemplatesModel.data = data;
        return data;
    }

    /**
     * Unlike getTemplates, exceptions propagate. Absent property, event or service arrays become
     * empty lists through parseObject.
     */
    public ThingModel getThingModel() throws Exception {
        ThingModel model = new ThingModel();
        JSONObject json = JSON.parseObject(getThingModelJson());
        model.setSchema(json.getString("schema"));
        model.setProfile(JsonHelper.fromJson(json.getString("profile"), Profile.class));
        model.setProperties(parseObject(json.getJSONArray("properties"), Property.class));
        model.setBizProperties(parseObject(json.getJSONArray("bizProperties"), Property.class));
        model.setEvents(parseObject(json.getJSONArray("events"), ThingEvent.class));
        model.setServices(parseObject(json.getJSONArray("services"), ThingService.class));
        return model;
    }

    /**
     * Unchecked cast: the caller's T must match the holder DataHelper builds for the name, or a
     * ClassCastException occurs where the result is used; unknown names give null.
     */
    public <T> T loadProp(String propName) {
        return (T) DataHelper.mock(propName);
    }

}
