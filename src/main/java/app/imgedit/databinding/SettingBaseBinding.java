/*
 * Gives callers typed handles on the settings layout's nine views: the StkRelativeLayout root, an
 * inner RelativeLayout, and seven image views for the mine-setting, back, feedback, praise,
 * privacy, protocol and share entries. The constructor lets ViewDataBinding set itself up first
 * and then only stores the references it is handed; it does no binding or listening of its own.
 */
package app.imgedit.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Holds the settings screen's views, each set once by the subclass constructor.
 */
public abstract class SettingBaseBinding extends ViewDataBinding {

    public final StkRelativeLayout container;

    public final RelativeLayout container5;

    public final ImageView ivMineSetting;

    public final ImageView ivSettingBack;

    public final ImageView ivSettingFeedback;

    public final ImageView ivSettingPraise;

    public final ImageView ivSettingPrivacy;

    public final ImageView ivSettingProtocol;

    public final ImageView ivSettingShare;

    public SettingBaseBinding(Object b, View root, int localFieldCount, StkRelativeLayout container, RelativeLayout container5, ImageView ivMineSetting, ImageView ivSettingBack, ImageView ivSettingFeedback, ImageView ivSettingPraise, ImageView ivSettingPrivacy, ImageView ivSettingProtocol, ImageView ivSettingShare) {
        super(b, root, localFieldCount);
        // Each field is final and assigned exactly once here, so all nine references stay fixed
        // for the binding's life.
        this.container = container;
        this.container5 = container5;
        this.ivMineSetting = ivMineSetting;
        this.ivSettingBack = ivSettingBack;
        this.ivSettingFeedback = ivSettingFeedback;
        this.ivSettingPraise = ivSettingPraise;
        this.ivSettingPrivacy = ivSettingPrivacy;
        this.ivSettingProtocol = ivSettingProtocol;
        this.ivSettingShare = ivSettingShare;
    }
}
