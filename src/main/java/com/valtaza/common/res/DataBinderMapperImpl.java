package com.valtaza.common.res;

/**
 * The common resources module's mapper: that module has no layouts.
 */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
