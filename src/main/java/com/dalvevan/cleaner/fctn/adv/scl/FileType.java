package com.dalvevan.cleaner.fctn.adv.scl;

public enum FileType {
    Image, Video, Audio, Document, APK, Others, ALL
}
