/*
 * Strategy producing a SizeList with two entries of 333.
 */
package com.dalvevan.cleaner.fctn.fll.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fixed333Strategy implements Strategy {
    private static final Integer[]sizes =new Integer[]{333,333};
    @Override
    public SizeList buildSizes() {
        // A new modifiable list is built each call, since setSizes empties the list it is given.
        List<Integer>list = new ArrayList<>();
        list.addAll(Arrays.asList(sizes));
        SizeList sizeList = new SizeList();
        sizeList.setSizes(list);
        return sizeList;
    }
}
