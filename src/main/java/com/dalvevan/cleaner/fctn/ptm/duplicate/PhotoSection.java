/*
 * Section item for SimilarPhotoAdapter carrying a PhotoInfo; its only constructor leaves the item
 * null.
 */
package com.dalvevan.cleaner.fctn.ptm.duplicate;

import com.dalvevan.cleaner.fctn.ptm.duplicate.entity.PhotoInfo;
import com.chad.library.adapter.base.entity.SectionEntity;

public class PhotoSection extends SectionEntity<PhotoInfo> {

  protected PhotoSection() {
    super(null);
  }
}
