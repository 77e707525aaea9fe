/*
 * Orders regions by String.compareTo on their names: case-sensitive, and a null name throws.
 */
package comparator;

import com.soltato.all.myobjects.RegionItem;

import java.util.Comparator;

/**
 * Sorts regions by name.
 */
public class RegionNameComparator implements Comparator<RegionItem> {

    @Override
    public int compare(RegionItem a, RegionItem b) {
        return a.name.compareTo(b.name);
    }
}
