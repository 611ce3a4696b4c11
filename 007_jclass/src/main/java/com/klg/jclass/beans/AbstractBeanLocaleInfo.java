package com.klg.jclass.beans;

import java.util.ListResourceBundle;

/**
 * A locale bundle of bean texts: each Item gives a property or event name its display name and
 * description. getObject(name) returns the Item.
 */
public abstract class AbstractBeanLocaleInfo extends ListResourceBundle {

    /**
     * An Item is stored as the bundle value under its name.
     */
    public static class Item {
        protected final String name;
        protected final String displayName;
        protected final String description;

        public Item(String name, String displayName, String description) {
            this.name = name;
            this.displayName = displayName;
            this.description = description;
        }

        public String getDisplayName() { return displayName; }

        public String getDescription() { return description; }
    }

    protected abstract Item[] getItems();

    /**
     * Each entry is {name, Item}. ListResourceBundle throws NullPointerException for a null name
     * or Item.
     */
    protected Object[][] getContents() {
        Item[] items = getItems();
        Object[][] contents = new Object[items.length][];
        for (int i = 0; i < items.length; i++) {
            contents[i] = new Object[] { items[i].name, items[i] };
        }
        return contents;
    }
}
