/*
 * Stores key-value pairs in a ConcurrentHashMap shared through the public map field and getMap;
 * put, remove, removeItem and clear pass straight to it, and null keys or values throw
 * NullPointerException.
 */
package com.mm.android.devicedatamodule.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCache<T1,T2> {

    public Map<T1,T2> map;

    public BaseCache(){
        this.map = new ConcurrentHashMap<>();
    }

    public Map<T1, T2> getMap() {
        return map;
    }


    public void put(T1 t1,T2 t2){
        map.put(t1,t2);
    }

    public void removeItem(T1 t1){
        map.remove(t1);
    }

    public void remove(T1 t1){
        map.remove(t1);
    }
    public void clear(){
        map.clear();
    }
}
