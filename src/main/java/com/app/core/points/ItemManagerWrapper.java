/*
 * Hands out Item objects by id, creating each on first request and caching it in a map.
 */
package com.app.core.points;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The items of the v2 point inventory, by id.
 */
public class ItemManagerWrapper {

    public static class Item {
        private final String id;

        Item(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final Map<String, Item> items = new HashMap<>();

    public ItemManagerWrapper(Context context) {
    }

    public Item findItem(String id) {
        // Never returns null. An unknown id, even null, gets a new Item, and later calls with that
        // id return the same instance.
        Item item = items.get(id);
        if (item == null) {
            item = new Item(id);
            items.put(id, item);
        }
        return item;
    }
}
