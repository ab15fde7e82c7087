/*
 * Lists BackgroundModel items in item_background rows, handing each model to the row's binding as
 * variable 2.
 */
package adapter;

import app.imgedit.bean.BackgroundModel;
import app.imgedit.databinding.BackgroundItemBinding;

import baseadapter.BaseItemAdapter;

import xun.image.magic.R;

public class BackgroundAdapter extends BaseItemAdapter<BackgroundModel, BackgroundItemBinding> {

    public BackgroundAdapter() {
        super(R.layout.item_background, 2);
    }
}
