/*
 * Collects DownloadItems into SelectionItems, each given a sequential id and a display label, and
 * hands them out as an array.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The found items offered for choosing, each with an id in the order found and a label.
 */
class Selection {

    interface ItemLabeler {
        String getLabel(DownloadItem item);
    }

    static class SelectionItem {
        private final int id;
        private final DownloadItem item;
        private final String label;

        SelectionItem(int id, DownloadItem item, String label) {
            this.id = id;
            this.item = item;
            this.label = label;
        }

        int getId() {
            return id;
        }

        DownloadItem getItem() {
            return item;
        }

        String getLabel() {
            return label;
        }
    }

    private final ItemLabeler labeler;
    private final List<SelectionItem> items = new ArrayList<SelectionItem>();

    Selection(ItemLabeler labeler) {
        this.labeler = labeler;
    }

    /**
     * The labeler's label wins; without one the item's title, then its link, names it.
     */
    void addItem(DownloadItem item) {
        String label = labeler.getLabel(item);
        if (label == null) {
            label = item.getTitle();
        }
        // An empty label, even one from the labeler, skips the title and goes straight to the
        // link. With no referrer and no URI, String.valueOf yields the text "null".
        if (label == null || label.length() == 0) {
            Object link = item.getReferrerUri() != null ? item.getReferrerUri() : item.getUri();
            label = String.valueOf(link);
        }
        // The id is the list size before adding, so ids run 0, 1, 2 in the order items are added.
        items.add(new SelectionItem(items.size(), item, label));
    }

    SelectionItem[] getItems() {
        // A new array is built on each call, so callers can't change the list through it.
        return items.toArray(new SelectionItem[0]);
    }
}
