/*
 * Shows one switch for the personal recommendation setting. initView reads the stored value into
 * recommendOpened and sets the switch's selected state from it. Each switch tap flips both, shows
 * a toast naming the new state and writes the value back through MoreUiUtil. The back button
 * closes the screen.
 */
package flc.ast.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.more.MoreUiUtil;

import app.imgedit.databinding.PersonalityBinding;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.event.EventStatProxy;

import xun.image.magic.R;

/**
 * 个性推荐
 */
public class PersonalityActivity extends BaseNoModelActivity<PersonalityBinding> {

    /**
     * Local copy of the stored setting. It is always changed together with the switch's selected
     * state, so the two stay equal.
     */
    private boolean recommendOpened;

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        recommendOpened = MoreUiUtil.isPersonalRecommendOpened();
        mDataBinding.ivSettingSwitch.setSelected(recommendOpened);
        mDataBinding.ivSettingBack.setOnClickListener(this);
        mDataBinding.ivSettingSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivSettingBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSettingSwitch) {
            // The toast and the store both use the flipped value, so a tap on an opened switch
            // closes it and reports it closed.
            recommendOpened = !recommendOpened;
            mDataBinding.ivSettingSwitch.setSelected(recommendOpened);
            ToastUtils.showShort(recommendOpened ? R.string.more_pr_opened : R.string.more_pr_closed);
            MoreUiUtil.setPersonalRecommendOpened(recommendOpened);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_personality;
    }

    @Override
    public void initData() {
    }
}
