/*
 * Checks SettingManager against the "screenshot" SharedPreferences file. It verifies the defaults
 * on a cleared file and the key each setter writes. Enum settings are stored by constant name, and
 * a stored name that matches no constant makes the getter throw rather than fall back to a
 * default.
 */
package com.valtaza.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    /** The "screenshot" preferences, as SettingManager holds them across tests. */
    private static android.content.SharedPreferences prefs() {
        // Reads the same SharedPreferences object SettingManager writes, so the test can look at
        // raw keys.
        return utils.SpUtils.getInstance("screenshot").sp;
    }

    @Test
    public void storesEachSettingInTheScreenshotPreferences() {
        // Clearing first makes the defaults visible whatever an earlier test stored; commit()
        // writes at once, before the getters read.
        prefs().edit().clear().commit();
        assertFalse(SettingManager.getRecMute());
        assertFalse(SettingManager.getIsLandscape());
        assertEquals(30, SettingManager.getFrameRate());
        assertEquals(2 * 1024 * 1024, SettingManager.getBitrate());
        assertEquals(ResolutionMode.RES_720P, SettingManager.getResolutionMode());
        assertEquals(PqMode.HD, SettingManager.getPqMode());

        SettingManager.setRecMute(true);
        SettingManager.setIsLandscape(true);
        SettingManager.setFrameRate(60);
        SettingManager.setBitrate(8_000_000);
        SettingManager.setResolutionMode(ResolutionMode.RES_1080P);
        SettingManager.setPqMode(PqMode.SD);

        // Raw reads pin the key names and stored forms, such as "rec_mute", "v_frame_rate" and
        // "RES_1080P"; getter reads check the round trip.
        assertTrue(prefs().getBoolean("rec_mute", false));
        assertTrue(SettingManager.getIsLandscape());
        assertEquals(60, prefs().getInt("v_frame_rate", 0));
        assertEquals(8_000_000, SettingManager.getBitrate());
        assertEquals("RES_1080P", prefs().getString("resolution_mode", null));
        assertEquals(PqMode.SD, SettingManager.getPqMode());
    }

    @Test
    public void aStoredNameThatIsNoConstantThrows() {
        // "RES_4K" and "ULTRA" name no constant of ResolutionMode or PqMode.
        prefs().edit().putString("resolution_mode", "RES_4K").putString("pq_mode", "ULTRA").commit();
        assertThrows(IllegalArgumentException.class, SettingManager::getResolutionMode);
        assertThrows(IllegalArgumentException.class, SettingManager::getPqMode);
    }
}
