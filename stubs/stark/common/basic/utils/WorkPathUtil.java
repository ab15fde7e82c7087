// Stand-in for the stark base library's WorkPathUtil: a new PNG path in the app's work folder,
// the app's own pictures folder on external storage.
package stark.common.basic.utils;

import android.os.Environment;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class WorkPathUtil {

    public static String generatePngFilePath() {
        File dir = new File(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "work");
        dir.mkdirs();
        long stamp = System.currentTimeMillis();
        File file = new File(dir, stamp + ".png");
        while (file.exists()) {
            file = new File(dir, ++stamp + ".png");
        }
        return file.getAbsolutePath();
    }
}
