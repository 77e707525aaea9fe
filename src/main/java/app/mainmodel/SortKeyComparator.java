package app.mainmodel;

import model.Category;

import java.util.Comparator;

/**
 * Sorts ascending by the key that Category.getSortKey returns for each category.
 */
public final class SortKeyComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        Category category = (Category) o;
        Category category2 = (Category) o1;
        return Category.getSortKey(category).compareTo(Category.getSortKey(category2));
    }
}
