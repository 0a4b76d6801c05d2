/*
 * Strategy producing a SizeList with two entries of 1000.
 */
package com.dalvevan.cleaner.fctn.fll.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fixed1000Strategy implements Strategy{
    private static final Integer[]sizes = {1000,1000};
    @Override
    public SizeList buildSizes() {
        // A fresh ArrayList is used because setSizes clears its argument, and clearing the
        // fixed-size Arrays.asList view would throw.
        List<Integer>list = new ArrayList<>();
        list.addAll(Arrays.asList(sizes));
        SizeList sizeList = new SizeList();
        sizeList.setSizes(list);
        return sizeList;
    }
}
