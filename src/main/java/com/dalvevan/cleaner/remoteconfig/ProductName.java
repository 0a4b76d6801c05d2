/*
 * Supplies a fixed product name string that never varies at runtime.
 */
package com.dalvevan.cleaner.remoteconfig;

public class ProductName {
  public static String getProductName() {
    return "supercleaner";
  }
}
