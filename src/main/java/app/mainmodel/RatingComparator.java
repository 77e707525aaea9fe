package app.mainmodel;

import model.Attraction;

import java.util.Comparator;

/**
 * Sorts ascending by rating, with null ratings first; two null ratings compare equal.
 */
public final class RatingComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        Attraction attraction = (Attraction) o;
        Attraction attraction2 = (Attraction) o1;
        Integer num = attraction.rating;
        Integer num2 = attraction2.rating;
        if (num != null || num2 != null) {
            if (num2 == null) {
                return 1;
            }
            if (num == null) {
                return -1;
            }
            return num.compareTo(num2);
        }
        return 0;
    }
}
