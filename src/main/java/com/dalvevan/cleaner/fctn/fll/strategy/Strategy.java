package com.dalvevan.cleaner.fctn.fll.strategy;

/**
 * Builds the size list according to the strategy.
 */
public interface Strategy {
    /**
     * Each implementation here returns a fresh SizeList; empty means no sizes.
     */
    SizeList buildSizes();
}
