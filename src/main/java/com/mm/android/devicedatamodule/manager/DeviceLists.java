package com.mm.android.devicedatamodule.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

/**
 * The lists the stores keep by device id (aps, channels): an item is found and replaced by its id,
 * and handed in and out as a copy.
 */
final class DeviceLists {
    private DeviceLists() {
    }

    /** Puts a copy of each item in its device's list, in place of the one with its id. */
    static <T> void insert(Map<String, List<T>> lists, List<T> items, Function<T, String> deviceOf, Function<T, String> idOf, UnaryOperator<T> copy) {
        for (T item : items) {
            if (item == null) {
                continue;
            }
            List<T> list = lists.get(deviceOf.apply(item));
            if (list == null) {
                list = new ArrayList<>();
                lists.put(deviceOf.apply(item), list);
            }
            remove(list, idOf.apply(item), idOf);
            list.add(copy.apply(item));
        }
    }

    /** Copies of the list's items; null for no list. */
    static <T> List<T> copies(List<T> list, UnaryOperator<T> copy) {
        if (list == null) {
            return null;
        }
        List<T> copies = new ArrayList<>();
        for (T item : list) {
            copies.add(copy.apply(item));
        }
        return copies;
    }

    static <T> T find(List<T> list, String id, Function<T, String> idOf) {
        if (list != null && id != null) {
            for (T item : list) {
                if (id.equals(idOf.apply(item))) {
                    return item;
                }
            }
        }
        return null;
    }

    static <T> void remove(List<T> list, String id, Function<T, String> idOf) {
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            String itemId = idOf.apply(it.next());
            if (itemId != null && itemId.equals(id)) {
                it.remove();
            }
        }
    }
}
