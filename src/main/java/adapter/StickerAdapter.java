/*
 * Lists CheckModel images in item_check rows, handing each model to the row's binding as variable
 * 5.
 */
package adapter;

import app.imgedit.bean.CheckModel;
import app.imgedit.databinding.CheckItemBinding;

import baseadapter.BaseItemAdapter;

import xun.image.magic.R;

public class StickerAdapter extends BaseItemAdapter<CheckModel, CheckItemBinding> {

    public StickerAdapter() {
        super(R.layout.item_check, 5);
    }
}
