package com.valtaza.screenshot.activity;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.base.BaseNoModelActivity;

/**
 * Base of the activities that show a saved long screenshot, whose path the starting intent carries.
 */
public abstract class BaseShowRetActivity<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    public static final String EXTRA_IMG_PATH = "img_path";

    protected String imgPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imgPath = getIntent().getStringExtra(EXTRA_IMG_PATH);
        super.onCreate(savedInstanceState);
    }
}
