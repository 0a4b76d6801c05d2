/*
 * Orders game entries alphabetically, ignoring case. Entries that differ only in case compare as
 * equal.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import java.util.Comparator;

class GameNameComparator implements Comparator<String>
{
    final GMBSTAA outer;

    GameNameComparator(GMBSTAA caca)
    {
        this.outer = caca;
    }

    @Override
    public int compare(String f1, String f2) {
        return f1.compareToIgnoreCase(f2);
    }
}
