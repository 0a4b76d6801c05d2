package com.dalvevan.cleaner.fctn.fll.strategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Type4Strategy implements Strategy {
    private static final Integer[] sizes = new Integer[]{250, 250};
    @Override
    public SizeList buildSizes() {
        List<Integer> list = new ArrayList<>();
        list.addAll(Arrays.asList(sizes));
        SizeList sizeList = new SizeList();
        sizeList.setSizes(list);
        return sizeList;
    }
}
