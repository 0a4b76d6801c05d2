/*
 * Strategy whose SizeList holds no sizes at all.
 */
package com.dalvevan.cleaner.fctn.fll.strategy;

public class EmptyStrategy implements Strategy{
    @Override
    public SizeList buildSizes() {
        return new SizeList();
    }
}
