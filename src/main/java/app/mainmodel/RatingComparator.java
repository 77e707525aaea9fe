/*
 * Orders attractions by ascending rating, placing a null rating before every number and treating
 * two nulls as equal; ratings 120, null and 50 sort as null, 50, 120. Both arguments must be
 * Attraction.
 */
package app.mainmodel;

import model.Attraction;

import java.util.Comparator;

public final class RatingComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Attraction firstAttraction = (Attraction) first;
        Attraction secondAttraction = (Attraction) second;
        Integer firstRating = firstAttraction.rating;
        Integer secondRating = secondAttraction.rating;
        if (firstRating != null || secondRating != null) {
            if (secondRating == null) {
                return 1;
            }
            if (firstRating == null) {
                return -1;
            }
            return firstRating.compareTo(secondRating);
        }
        return 0;
    }
}
