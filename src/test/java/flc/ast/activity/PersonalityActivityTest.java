/*
 * Checks with Robolectric that the ivSettingSwitch view starts in the state
 * MoreUiUtil.isPersonalRecommendOpened() reports, that a click flips it and shows the matching
 * toast, that a newly created activity shows the flipped state, and that the back view finishes
 * the activity.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtaza.more.MoreUiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class PersonalityActivityTest {

    @Test
    public void theSwitchFlipsToastsAndIsKept() {
        boolean stored = MoreUiUtil.isPersonalRecommendOpened();
        PersonalityActivity activity = Robolectric.setupActivity(PersonalityActivity.class);
        assertEquals(stored, activity.findViewById(R.id.ivSettingSwitch).isSelected());

        activity.findViewById(R.id.ivSettingSwitch).performClick();
        // Runs any work posted to the main looper, so a deferred selection change or toast is in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!stored, activity.findViewById(R.id.ivSettingSwitch).isSelected());
        String said = activity.getString(stored ? R.string.more_pr_closed : R.string.more_pr_opened);
        assertTrue(ShadowToast.showedCustomToast(said, android.R.id.message));

        // A second activity reads the stored flag again, so seeing !stored here shows the click
        // saved the change, not just the view state.
        PersonalityActivity again = Robolectric.setupActivity(PersonalityActivity.class);
        assertEquals(!stored, again.findViewById(R.id.ivSettingSwitch).isSelected());
        again.findViewById(R.id.ivSettingBack).performClick();
        assertTrue(again.isFinishing());
    }
}
