package com.valtaza.more;

import utils.SpUtils;

/**
 * The personal-recommendation switch, stored across starts; on until the user turns it off.
 */
public class MoreUiUtil {

    private static final String KEY_PERSONAL_RECOMMEND = "personal_recommend";

    public static boolean isPersonalRecommendOpened() {
        return SpUtils.getInstance("more").sp.getBoolean(KEY_PERSONAL_RECOMMEND, true);
    }

    public static void setPersonalRecommendOpened(boolean opened) {
        SpUtils.getInstance("more").sp.edit().putBoolean(KEY_PERSONAL_RECOMMEND, opened).apply();
    }
}
