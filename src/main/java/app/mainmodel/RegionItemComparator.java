package app.mainmodel;

import com.soltato.all.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Sorts ascending by s_mb.a; boxing to Double means Double.compareTo is used, which sorts NaN
 * after every number.
 */
public final class RegionItemComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        RegionItem firstRegion = (RegionItem) first;
        RegionItem secondRegion = (RegionItem) second;
        Double firstSize = Double.valueOf(firstRegion.s_mb.a);
        Double secondSize = Double.valueOf(secondRegion.s_mb.a);
        return firstSize.compareTo(secondSize);
    }
}
