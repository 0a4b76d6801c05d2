/*
 * Binds sectioned PhotoSection data to two layouts: header rows show their header text as HTML,
 * and photo rows load the image file with Glide and show a checked or unchecked icon. The adapter
 * starts with no data. Taps on the selection icon go to the adapter's child-click listener and do
 * not change the checked state here.
 */
package com.dalvevan.cleaner.fctn.ptm.duplicate;

import android.text.Html;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.dalvevan.cleaner.fctn.ptm.duplicate.entity.PhotoInfo;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.polaris.supercleaner.R;

import java.io.File;

public class SimilarPhotoAdapter extends BaseSectionQuickAdapter<PhotoSection, BaseViewHolder> {

  protected SimilarPhotoAdapter() {
    super(R.layout.item_similar_photo, R.layout.item_similar_photo_header, null);
  }

  @Override
  public void convertHead(BaseViewHolder helper, PhotoSection item) {
    helper.setText(R.id.tv_header, Html.fromHtml(item.header));
  }

  @Override
  public void convert(BaseViewHolder helper, PhotoSection item) {
    PhotoInfo photoInfo = item.t;
    ImageView ivPhoto = helper.getView(R.id.iv_photo);
    Glide.with(ivPhoto.getContext())
        .load(new File(photoInfo.getFilePath()))
        .into(ivPhoto);

    ImageView checkBox = helper.getView(R.id.iv_select);
    checkBox.setImageResource(photoInfo.isChecked()?R.drawable.ic_check_circle_blue:R.drawable.ic_radio_unchecked_blue);
    helper.addOnClickListener(R.id.iv_select);
  }
}
