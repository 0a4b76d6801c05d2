/*
 * Pairs a text label with a float weight in two public mutable fields.
 */
package com.dalvevan.cleaner.uttt.model;

public class ScoredLabel {
    public String label;
    public float weight;
}
