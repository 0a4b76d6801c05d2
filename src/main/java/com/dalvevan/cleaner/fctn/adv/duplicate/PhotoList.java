/*
 * Serializable holder for a list of DuplicateItem photos, so the whole list can be serialized as
 * one object.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 照片或图片列表
 */
public class PhotoList implements Serializable {
    public ArrayList<DuplicateItem> photos;
}
