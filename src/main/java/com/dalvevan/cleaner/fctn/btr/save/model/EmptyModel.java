/*
 * Class with no fields or methods, so its instances carry no data.
 */
package com.dalvevan.cleaner.fctn.btr.save.model;

public class EmptyModel {
}
