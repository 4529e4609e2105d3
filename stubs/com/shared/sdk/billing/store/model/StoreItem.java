package com.shared.sdk.billing.store.model;

/**
 * Stand-in for the shared SDK's store item: a SKU with its title, description and points.
 */
public class StoreItem {

    private final String sku;
    private final String title;
    private final String description;
    private final int points;

    public StoreItem(String sku, String title, String description, int points) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.points = points;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPoints() {
        return points;
    }
}
