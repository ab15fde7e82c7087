/*
 * Gives callers typed handles on a layout's container and its back and switch image views, so they
 * need no lookups by id; nothing here binds data or reacts to changes.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the switch-setting screen's views, each set once by the subclass constructor.
 */
public abstract class PersonalityBinding extends ViewDataBinding {

    public final RelativeLayout container;

    public final ImageView ivSettingBack;

    public final ImageView ivSettingSwitch;

    public PersonalityBinding(Object b, View root, int localFieldCount, RelativeLayout container, ImageView ivSettingBack, ImageView ivSettingSwitch) {
        // The count passes straight through to ViewDataBinding, and the three references are only
        // stored.
        super(b, root, localFieldCount);
        this.container = container;
        this.ivSettingBack = ivSettingBack;
        this.ivSettingSwitch = ivSettingSwitch;
    }
}
