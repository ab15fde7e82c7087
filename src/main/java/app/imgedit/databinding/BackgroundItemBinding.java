/*
 * Binds one BackgroundModel to a frame and the image inside it. setVariable stores the model and
 * sets bit 1 of mDirtyFlags, invalidateAll sets bit 2, and executeBindings, scheduled through
 * requestRebind, reads and clears those bits under the object lock before it updates the views.
 * The model's selected flag decides whether the frame gets a drawable background or none, and its
 * image resource is loaded with Glide. mDirtyFlags is shared by these methods, and every access to
 * it is synchronized.
 */
package app.imgedit.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;

import app.imgedit.base.ItemBaseBinding;
import app.imgedit.bean.BackgroundModel;

import stark.common.basic.view.RoundImageView;

import xun.image.magic.R;

public class BackgroundItemBinding extends ItemBaseBinding {

    /**
     * Bit 1 means the item changed and bit 2 means a full refresh; the starting -1 is replaced by
     * 2 when the constructor calls invalidateAll.
     */
    public long mDirtyFlags = -1;

    @NonNull
    public final FrameLayout layoutBackground;
    @NonNull
    public final RoundImageView ivImage;

    public BackgroundItemBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        super(b, root,
                0,
                2);
        // mapBindings walks the root's view tree and returns the tagged views in a two-slot array:
        // the frame at index 0 and the image at index 1.
        Object[] bindings = mapBindings(b, root, 2, null, null);
        layoutBackground = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        layoutBackground.setTag(null);
        ivImage = (RoundImageView) bindings[1];
        ivImage.setTag(null);
        setRootTag(root);
        // Schedules a first pass with no item yet, so the frame gets no background and the image
        // loads resource 0 until setVariable supplies a model.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 2 is accepted; any other id leaves the item untouched and returns false.
        if (2 == variableId) {
            this.item = (BackgroundModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Reading and clearing under the lock means a setVariable that lands during this pass
        // keeps its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer img = null;
        Drawable background = null;
        int imgUnboxed = 0;
        boolean selected = false;
        BackgroundModel model = (BackgroundModel) this.item;

        // Mask 0x3 covers both bits: 1 from setVariable or 2 from invalidateAll gives a non-zero
        // result and refreshes the views, while 0 skips all work.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                img = model.img;
                selected = model.selected;
            }
            // A null model, or a model whose img is null, unboxes to 0.
            imgUnboxed = ViewDataBinding.safeUnbox(img);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(selected) {
                background = layoutBackground.getResources().getDrawable(R.drawable.graffiti_bitmap_bg);
            }
            // Passing null when the model is not selected removes a background set by an earlier
            // pass.
            this.layoutBackground.setBackground(background);
            Glide.with(this.ivImage).load(imgUnboxed).into(this.ivImage);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

}
