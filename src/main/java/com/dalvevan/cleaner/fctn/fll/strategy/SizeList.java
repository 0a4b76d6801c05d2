package com.dalvevan.cleaner.fctn.fll.strategy;

import java.util.ArrayList;
import java.util.List;

public class SizeList {
    private List<Integer> sizes = new ArrayList<>();

    /**
     * Returns the internal list itself, so callers' edits change this object.
     */
    public List<Integer> getSizes() {
        return sizes;
    }

    /** Copies the given sizes and then clears the source list. */
    public void setSizes(List<Integer> sizes) {
        this.sizes.clear();
        this.sizes.addAll(sizes);
        sizes.clear();
    }
}
