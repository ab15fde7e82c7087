/*
 * Appends a ColorModel built from a colour string and a selected flag.
 */
package util;

import java.util.List;

import app.imgedit.bean.ColorModel;

public class ColorListUtil {

    public static void addColor(String color, boolean selected, List<ColorModel> list) {
        list.add(new ColorModel(color, selected));
    }
}
