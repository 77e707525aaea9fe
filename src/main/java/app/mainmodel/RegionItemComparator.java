package app.mainmodel;

import com.soltato.all.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Sorts ascending by s_mb.a; boxing to Double means Double.compareTo is used, which sorts NaN
 * after every number.
 */
public final class RegionItemComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        RegionItem regionItem = (RegionItem) o;
        RegionItem regionItem2 = (RegionItem) o1;
        Double valueOf = Double.valueOf(regionItem.s_mb.a);
        Double valueOf2 = Double.valueOf(regionItem2.s_mb.a);
        return valueOf.compareTo(valueOf2);
    }
}
