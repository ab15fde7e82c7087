/*
 * Abstract binding base for a crop screen that stores its container, its crop image view, and its
 * back and confirm icons as public final fields, passing the root and the local field count to
 * ViewDataBinding.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

import stark.common.basic.view.container.StkRelativeLayout;

public abstract class TailorBaseBinding extends ViewDataBinding {

    public final StkRelativeLayout container;

    public final CropImageView cropImageView;

    public final ImageView ivTailorBack;

    public final ImageView ivTailorConfirm;


    public TailorBaseBinding(Object b, View root, int localFieldCount, StkRelativeLayout container, CropImageView cropImageView, ImageView ivTailorBack, ImageView ivTailorConfirm) {
        super(b, root, localFieldCount);
        this.container = container;
        this.cropImageView = cropImageView;
        this.ivTailorBack = ivTailorBack;
        this.ivTailorConfirm = ivTailorConfirm;
    }
}
