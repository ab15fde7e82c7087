/*
 * Lists ColorModel swatches in item_color rows, handing each model to the row's binding as
 * variable 3.
 */
package adapter;

import app.imgedit.bean.ColorModel;
import app.imgedit.databinding.ColorItemBinding;

import baseadapter.BaseItemAdapter;

import xun.image.magic.R;

public class ColorAdapter extends BaseItemAdapter<ColorModel, ColorItemBinding> {

    public ColorAdapter() {
        super(R.layout.item_color, 3);
    }
}
