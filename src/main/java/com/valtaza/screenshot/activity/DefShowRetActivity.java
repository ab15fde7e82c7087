/*
 * Result screen that inflates activity_sst_def_show_ret and, in initView, decodes the file at the
 * inherited imgPath straight into ivRet.
 */
package com.valtaza.screenshot.activity;

import android.graphics.BitmapFactory;

import binding.ActivityShowRetBinding;

import xun.image.magic.R;

/**
 * Shows the saved picture in a scrolling view.
 */
public class DefShowRetActivity extends BaseShowRetActivity<ActivityShowRetBinding> {

    @Override
    protected int onCreate() {
        return R.layout.activity_sst_def_show_ret;
    }

    @Override
    protected void initView() {
        // decodeFile gives null for a missing or undecodable file, and the image view then shows
        // nothing.
        mDataBinding.ivRet.setImageBitmap(BitmapFactory.decodeFile(imgPath));
    }

    @Override
    protected void initData() {
    }
}
