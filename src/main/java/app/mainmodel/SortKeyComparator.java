/*
 * Orders categories by the keys from Category.getSortKey, compared with the key type's own
 * compareTo.
 */
package app.mainmodel;

import model.Category;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Category firstCategory = (Category) first;
        Category secondCategory = (Category) second;
        return Category.getSortKey(firstCategory).compareTo(Category.getSortKey(secondCategory));
    }
}
