/*
 * Mutable region record; the constructor sets the strings to empty, the four numbers to zero and
 * the removed flag to false.
 */
package com.soltato.all.myobjects;

public class RegionItem {
    public String name;
    public String id;
    public String country;
    public double c1;
    public double c2;
    public double c3;
    public double c4;
    public boolean isRemoved;
    /**
     * Left null by the constructor.
     */
    public RegionItemSize s_mb;

    public RegionItem() {
        name = "";
        id = "";
        country = "";
        c1 = 0;
        c2 = 0;
        c3 = 0;
        c4 = 0;
        isRemoved = false;
    }
}
