/*
 * Gives callers typed handles on the text screen's seven views: a zoomable picture, a
 * TextStickerView holding the movable text, a list, an add label, and back and confirm images, all
 * inside a StkRelativeLayout root. The constructor only stores what it is handed.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.valtaza.imgedit.view.TextStickerView;
import com.valtaza.imgedit.view.imagezoom.ImageViewTouch;

import flc.ast.view.TypefaceTextView;

import stark.common.basic.view.container.StkRecycleView;
import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Holds the text screen's views, each set once by the subclass constructor.
 */
public abstract class TextBaseBinding extends ViewDataBinding {

    public final StkRelativeLayout container;

    public final ImageView ivTextBack;

    public final ImageView ivTextConfirm;

    /**
     * Pinch zooms and drags pan the picture through its own touch handling.
     */
    public final ImageViewTouch ivTextImage;

    public final StkRecycleView rvText;

    public final TypefaceTextView tvTextAdd;

    /**
     * Its layoutX, layoutY, scale and rotateAngle fields say where the text sits over the picture.
     */
    public final TextStickerView textView;

    public TextBaseBinding(Object b, View root, int localFieldCount, StkRelativeLayout container, ImageView ivTextBack, ImageView ivTextConfirm, ImageViewTouch ivTextImage, StkRecycleView rvText, TypefaceTextView tvTextAdd, TextStickerView textView) {
        super(b, root, localFieldCount);
        this.container = container;
        this.ivTextBack = ivTextBack;
        this.ivTextConfirm = ivTextConfirm;
        this.ivTextImage = ivTextImage;
        this.rvText = rvText;
        this.tvTextAdd = tvTextAdd;
        this.textView = textView;
    }
}
