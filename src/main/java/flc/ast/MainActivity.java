/*
 * Entry screen that wires every id in BUTTONS to one click handler. Picking a picture copies the
 * chosen content into a new work-folder file and remembers its path. The editor buttons pass that
 * path through each editor's static imageUrl field before starting it. The personality, screenshot
 * and screen-record buttons need no picture.
 */
package flc.ast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.valtaza.screenshot.ScreenRecAction;
import com.valtaza.screenshot.ScreenRecordService;
import com.valtaza.screenshot.ScreenShotEntry;

import java.io.FileNotFoundException;

import flc.ast.activity.AdjustActivity;
import flc.ast.activity.FilterActivity;
import flc.ast.activity.GraffitiActivity;
import flc.ast.activity.PersonalityActivity;
import flc.ast.activity.StickerActivity;
import flc.ast.activity.TailorActivity;
import flc.ast.activity.TextActivity;

import stark.common.basic.utils.WorkPathUtil;

import xun.image.magic.R;

/**
 * The launcher: picks a picture, copied into the work folder, and opens each job with it.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that ties onActivityResult to the picker started in onClick.
     */
    private static final int REQ_PICK_IMAGE = 1;
    private static final int[] BUTTONS = {R.id.btnPickImage, R.id.btnAdjust, R.id.btnFilter, R.id.btnGraffiti,
            R.id.btnSticker, R.id.btnText, R.id.btnTailor, R.id.btnPersonality, R.id.btnScreenshot, R.id.btnScreenRecord};
    /**
     * Path of the last picture copied in; null until a copy succeeds, and editors won't open while
     * it is null.
     */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each id in BUTTONS must exist in activity_main, as findViewById's result is used
        // unchecked.
        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPickImage:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_PICK_IMAGE);
                break;
            case R.id.btnPersonality:
                startActivity(new Intent(this, PersonalityActivity.class));
                break;
            case R.id.btnScreenshot:
                ScreenShotEntry.start();
                break;
            case R.id.btnScreenRecord:
                ScreenShotEntry.screenRecExcCmd(ScreenRecordService.class, ScreenRecAction.SHOW_FLOAT);
                break;
            default:
                // The six editor buttons (adjust, filter, graffiti, sticker, text, tailor) end up
                // here.
                openEditor(v.getId());
        }
    }

    private void openEditor(int buttonId) {
        if (imagePath == null) {
            Toast.makeText(this, R.string.pick_image_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Class<? extends Activity> editor;
        switch (buttonId) {
            case R.id.btnAdjust:
                // The path goes through the editor's static field rather than the intent, so it
                // has to be set before startActivity.
                AdjustActivity.imageUrl = imagePath;
                editor = AdjustActivity.class;
                break;
            case R.id.btnFilter:
                FilterActivity.imageUrl = imagePath;
                editor = FilterActivity.class;
                break;
            case R.id.btnGraffiti:
                GraffitiActivity.imageUrl = imagePath;
                editor = GraffitiActivity.class;
                break;
            case R.id.btnSticker:
                StickerActivity.imageUrl = imagePath;
                editor = StickerActivity.class;
                break;
            case R.id.btnText:
                TextActivity.imageUrl = imagePath;
                editor = TextActivity.class;
                break;
            default:
                // Of the listened buttons, only btnTailor reaches this branch.
                TailorActivity.imageUrl = imagePath;
                editor = TailorActivity.class;
        }
        startActivity(new Intent(this, editor));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked content is copied into a work-folder file so the editors get a file path
            // instead of a content URI.
            String path = WorkPathUtil.generatePngFilePath();
            try {
                if (FileIOUtils.writeFileFromIS(path, getContentResolver().openInputStream(data.getData()))) {
                    // Only a successful write replaces imagePath; on failure, or when the stream
                    // can't be opened, the previous picture stays selected.
                    imagePath = path;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
