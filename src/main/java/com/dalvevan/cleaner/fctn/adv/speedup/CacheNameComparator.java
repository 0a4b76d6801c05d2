/*
 * Orders cache names alphabetically, ignoring case, so "apple" sorts before "Banana". The stored
 * GMALAA reference is not used.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import java.util.Comparator;

class CacheNameComparator implements Comparator<String>
{
    final GMALAA outer;

    CacheNameComparator(GMALAA caca)
    {
        this.outer = caca;
    }

    @Override
    public int compare(String f1, String f2) {
        return f1.compareToIgnoreCase(f2);
    }
}
