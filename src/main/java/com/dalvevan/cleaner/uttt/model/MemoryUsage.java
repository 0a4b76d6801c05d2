package com.dalvevan.cleaner.uttt.model;

/**
 * Memory figures; total, used and free share one unit.
 */
public class MemoryUsage {
    public long total;
    public long used;
    public long free;
}
