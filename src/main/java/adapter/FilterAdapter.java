/*
 * Lists TextItemModel entries in item_text rows, handing each model to the row's binding as
 * variable 1.
 */
package adapter;

import app.imgedit.bean.TextItemModel;
import app.imgedit.databinding.TextItemBinding;

import baseadapter.BaseItemAdapter;

import xun.image.magic.R;

public class FilterAdapter extends BaseItemAdapter<TextItemModel, TextItemBinding> {

    public FilterAdapter() {
        super(R.layout.item_text, 1);
    }
}
