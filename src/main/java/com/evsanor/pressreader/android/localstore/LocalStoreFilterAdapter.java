/*
 * Declares an abstract source of services and the Item value class that the banner builder,
 * adapter and listener exchange. An Item carries its button kind and title, the filter it applies,
 * a count and display flags. Equality and hashing cover all of these, so two items are equal only
 * when every field matches.
 */
package com.evsanor.pressreader.android.localstore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;
import java.util.Objects;

public abstract class LocalStoreFilterAdapter {

    protected abstract List<Service> getServices();

    public static class Item {

        /**
         * Button kinds read by the banner adapter; the free button also uses TYPES.
         */
        public static final int TYPES = 1;
        public static final int COUNTRY = 2;
        public static final int CATEGORY = 3;
        public static final int COUNTRIES = 6;
        public static final int LANGUAGES = 7;

        public final int type;
        public final String title;
        /**
         * Assigned after construction by the builder, which clones a base filter per item.
         */
        public NewspaperFilter filter;
        public boolean enabled = true;
        public boolean isFirst;
        public boolean isLast;
        public int count;

        public Item(int type, String title) {
            this.type = type;
            this.title = title;
        }

        /**
         * Leaves the title null.
         */
        public Item(int type) {
            this(type, null);
        }

        /**
         * Requires the exact same class, so a subclass instance never equals an Item. Mutable
         * fields such as filter and count take part, so changing them alters equality.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Item item = (Item) o;

            if (type != item.type) {
                return false;
            }
            if (isFirst != item.isFirst) {
                return false;
            }
            if (isLast != item.isLast) {
                return false;
            }
            if (count != item.count) {
                return false;
            }
            if (enabled != item.enabled) {
                return false;
            }
            if (!Objects.equals(title, item.title)) {
                return false;
            }
            return Objects.equals(filter, item.filter);
        }

        /**
         * Uses the same seven fields as equals, so equal items hash alike; changing count, flags
         * or filter changes the hash of an item already stored in a hash-based collection.
         */
        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (isFirst ? 1 : 0);
            result = 31 * result + (isLast ? 1 : 0);
            result = 31 * result + count;
            result = 31 * result + (filter != null ? filter.hashCode() : 0);
            result = 31 * result + (enabled ? 1 : 0);
            return result;
        }
    }

}
