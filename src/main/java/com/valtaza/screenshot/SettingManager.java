/*
 * Static getters and setters for options kept in the SharedPreferences file named "screenshot"
 * through SpUtils. Setters write with apply, which saves asynchronously. With no stored value, the
 * getters give false for mute and landscape, 30 for frame rate, 2 * 1024 * 1024 = 2,097,152 for
 * bitrate, RES_720P for resolution and HD for the pq mode.
 */
package com.valtaza.screenshot;

import androidx.annotation.Keep;

import utils.SpUtils;

@Keep
public class SettingManager {

    private static final String SP_NAME = "screenshot";
    private static SpUtils sSpUtils = SpUtils.getInstance(SP_NAME);

    public static boolean getRecMute() {
        return sSpUtils.sp.getBoolean("rec_mute", false);
    }

    public static void setRecMute(boolean recMute) {
        sSpUtils.sp.edit().putBoolean("rec_mute", recMute).apply();
    }

    public static boolean getIsLandscape() {
        return sSpUtils.sp.getBoolean("is_landscape", false);
    }

    public static void setIsLandscape(boolean isLandscape) {
        sSpUtils.sp.edit().putBoolean("is_landscape", isLandscape).apply();
    }

    public static int getFrameRate() {
        return sSpUtils.sp.getInt("v_frame_rate", 30);
    }

    public static void setFrameRate(int frameRate) {
        sSpUtils.sp.edit().putInt("v_frame_rate", frameRate).apply();
    }

    public static int getBitrate() {
        return sSpUtils.sp.getInt("v_bitrate", 2 * 1024 * 1024);
    }

    public static void setBitrate(int bitrate) {
        sSpUtils.sp.edit().putInt("v_bitrate", bitrate).apply();
    }

    public static ResolutionMode getResolutionMode() {
        // Enum values are stored by name(), so valueOf throws IllegalArgumentException if the
        // stored string is not the name of a current constant.
        return ResolutionMode.valueOf(sSpUtils.sp.getString("resolution_mode", ResolutionMode.RES_720P.name()));
    }

    public static void setResolutionMode(ResolutionMode resolutionMode) {
        sSpUtils.sp.edit().putString("resolution_mode", resolutionMode.name()).apply();
    }

    public static PqMode getPqMode() {
        return PqMode.valueOf(sSpUtils.sp.getString("pq_mode", PqMode.HD.name()));
    }

    public static void setPqMode(PqMode pqMode) {
        sSpUtils.sp.edit().putString("pq_mode", pqMode.name()).apply();
    }
}
