package com.dalvevan.cleaner.uttt.model;

/**
 * Memory figures; total and used share one unit.
 */
public class MemoryUsage {
    public long total;
    public long used;
}
