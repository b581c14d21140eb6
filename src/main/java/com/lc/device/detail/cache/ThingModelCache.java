/*
 * Keeps one shared cache of the current thing model and an index from property identifier to
 * Property. reset drops the shared instance, so the next getInstance starts with an empty index.
 */
package com.lc.device.detail.cache;

import com.lc.device.detail.model.Property;
import com.lc.device.detail.model.ThingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物模型相关缓存
 */
public class ThingModelCache {


    private ThingModel thingModel;

    /**
     * 通過標籤id獲取prop ，用于集合獲取
     */
    private Map<String ,Property> propertiesByIdentifier =new HashMap<>();

    private ThingModelCache() {
    }

    private volatile static ThingModelCache instance;

    public static ThingModelCache getInstance(){
        if (instance ==null){
            instance =new ThingModelCache();

        }
        return instance;
    }

    /**
     * 重設
     */
    public static void reset(){
        instance =null;
    }

    public void indexProperties(ThingModel model){
         if(model ==null){
             return;
         }
         this.thingModel =model;
        List<Property> properties = new ArrayList<>();
        // Business properties go in first, so an ordinary property with the same identifier
        // overwrites it in the index. Entries from previously indexed models are not removed.
        properties.addAll(model.getBizProperties());
        properties.addAll(model.getProperties());
        for (Property prop :properties) {
            propertiesByIdentifier.put(prop.getIdentifier(),prop);
        }
    }



}
