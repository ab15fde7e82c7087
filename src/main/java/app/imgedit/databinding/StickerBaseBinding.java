/*
 * Abstract binding base holding the views of a sticker editing screen: a container, back and
 * confirm icons, a zoomable image, a sticker list and a sticker view. The constructor only stores
 * the views it receives and passes the root and the local field count to ViewDataBinding;
 * subclasses locate the views and decide their order.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.StickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

public abstract class StickerBaseBinding extends ViewDataBinding {

    public final StkRelativeLayout container;

    public final ImageView ivStickerBack;

    public final ImageView ivStickerConfirm;

    public final ImageViewTouch ivStickerImage;

    public final StkRecycleView rvSticker;

    public final StickerView stickerView;


    public StickerBaseBinding(Object b, View root, int localFieldCount, StkRelativeLayout container, ImageView ivStickerBack, ImageView ivStickerConfirm, ImageViewTouch ivStickerImage, StkRecycleView rvSticker, StickerView stickerView) {
        super(b, root, localFieldCount);
        this.container = container;
        this.ivStickerBack = ivStickerBack;
        this.ivStickerConfirm = ivStickerConfirm;
        this.ivStickerImage = ivStickerImage;
        this.rvSticker = rvSticker;
        this.stickerView = stickerView;
    }
}
