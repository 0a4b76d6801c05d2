/*
 * Strategy producing a SizeList with two entries of 500.
 */
package com.dalvevan.cleaner.fctn.fll.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fixed500Strategy implements Strategy {
    private static final Integer[]sizes =new Integer[]{500,500};
    @Override
    public SizeList buildSizes() {
        // Copying into an ArrayList first lets setSizes clear it without touching the static
        // array.
        List<Integer>list = new ArrayList<>();
        list.addAll(Arrays.asList(sizes));
        SizeList sizeList = new SizeList();
        sizeList.setSizes(list);
        return sizeList;
    }
}
