/*
 * Pair of double fields, a and i, both starting at zero.
 */
package com.soltato.all.myobjects;

public class RegionItemSize {
    public double a;
    public double i;

    public RegionItemSize() {
        a = 0;
        i = 0;
    }
}
