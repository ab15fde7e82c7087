/*
 * Shows one ColorModel as a coloured circle inside a frame. setVariable with id 3 stores the model
 * in colorInfo and sets dirty bit 1, invalidateAll sets bit 2, and executeBindings reads and
 * clears the bits under the lock before it applies them. The model's colour string is parsed into
 * the circle's fill, and a selected model also gives the frame a highlight drawable.
 */
package app.imgedit.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.imgedit.bean.ColorModel;
import app.imgedit.util.ColorConstants;

import stark.common.basic.view.CircleRelativeLayout;

import xun.image.magic.R;

public class ColorItemBinding extends CircleBaseBinding {

    public long mDirtyFlags = -1;

    @NonNull
    public final FrameLayout layoutColor;

    public ColorItemBinding(@NonNull DataBindingComponent b, @NonNull View root) {
        // mapBindings runs before the private constructor so that its array can supply the circle
        // view to the super call, which has to come first.
        this(b, root, mapBindings(b, root, 2, null, null));
    }

    private ColorItemBinding(DataBindingComponent b, View root, Object[] bindings) {
        super(b, root,
                0,
                (CircleRelativeLayout) bindings[1]);
        circleLayout.setTag(null);
        layoutColor = (FrameLayout) bindings[0];
        layoutColor.setTag(null);
        setRootTag(root);
        // Sets dirty bit 2 and schedules the first executeBindings.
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
        // Only id 3 stores a ColorModel; any other id is left alone and returns false.
        if (3 == variableId) {
            this.colorInfo = (ColorModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            notifyPropertyChanged(3);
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ColorModel colorInfo = this.colorInfo;
        String color = null;
        boolean selected = false;
        Drawable background = null;

        // Mask 0x3 is non-zero after either setVariable (1) or invalidateAll (2).
        if ((dirtyFlags & 0x3L) != 0) {
            if (colorInfo != null) {
                color = colorInfo.color;
                selected = colorInfo.selected;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(selected) {
                background = layoutColor.getResources().getDrawable(R.drawable.graffiti_color_bg);
            }
            // only read, the value is not used
            int colorConstant = ColorConstants.COLOR;
            // Color.parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException on a string it cannot read.
            circleLayout.setColor(Color.parseColor(color));
            // A null background clears the highlight when the model is not selected.
            this.layoutColor.setBackground(background);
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
