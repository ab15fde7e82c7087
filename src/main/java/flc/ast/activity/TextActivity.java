/*
 * Adds one line of styled text over a picture and saves it. initView loads the picture named by
 * the static imageUrl at half the screen size and loads the font once. Tapping add opens a bottom
 * dialog whose edit box feeds the trimmed text straight into the text view, and the color list
 * built in initData sets the text color. On confirm, onSave hides the help box and reloads the
 * full-size picture. It maps the view's screen space back onto that picture, draws the text at its
 * current position, scale and rotation, and writes a PNG.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valtaza.imgedit.view.imagezoom.ZoomImageViewBase;

import adapter.ColorAdapter;

import baseadapter.BaseItemAdapter;

import app.imgedit.bean.ColorModel;

import app.imgedit.databinding.TextBaseBinding;

import util.ColorListUtil;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import imageutil.BitmapSaver;

import listener.OnItemClickListener;

import mathutil.Matrix3;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import xun.image.magic.R;

/**
 * 文字
 */
public class TextActivity extends BaseAC<TextBaseBinding> implements View.OnClickListener {

    public static String imageUrl;
    /**
     * Applied to the edit box of each dialog the add button opens.
     */
    private Typeface typeface;
    /**
     * A new dialog is built on every add tap, and onDestroy dismisses the latest one.
     */
    private Dialog mDialogText;
    /**
     * Edit box of the newest dialog. The confirm button reads it, and the text view is given it.
     */
    private EditText etTextContext;
    //记录选中的颜色
    private int selectedColorPosition;
    /**
     * Backing list for the color adapter, created in initView and filled in initData.
     */
    private List<ColorModel> textColorBeanList;

    private void getTextColorData() {
        // This is the only entry marked selected, which matches selectedColorPosition starting at 0.
        // Keep the two in line if the order changes.
        ColorListUtil.addColor("#FFFFFFFF", true, textColorBeanList);
        ColorListUtil.addColor("#FF8799A3", false, textColorBeanList);
        ColorListUtil.addColor("#FFE54D42", false, textColorBeanList);
        ColorListUtil.addColor("#FFF37B1D", false, textColorBeanList);
        ColorListUtil.addColor("#FFFBBD08", false, textColorBeanList);
        ColorListUtil.addColor("#FF8DC63F", false, textColorBeanList);
        ColorListUtil.addColor("#FF39B54A", false, textColorBeanList);
        ColorListUtil.addColor("#FF4CDAD7", false, textColorBeanList);
        ColorListUtil.addColor("#FF0081FF", false, textColorBeanList);
        ColorListUtil.addColor("#FF6739B6", false, textColorBeanList);
    }

    /**
     * Each call builds a new dialog and edit box and hands the box to the text view, so the newest
     * dialog's watcher drives the shown text.
     */
    private void showTextDialog() {
        mDialogText = new Dialog(mContext, R.style.DialogRemoveStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
        TextView tvTextCancel = view.findViewById(R.id.tvTextCancel);
        TextView tvTextConfirm = view.findViewById(R.id.tvTextConfirm);
        etTextContext = view.findViewById(R.id.etTextContext);
        etTextContext.setTypeface(typeface);
        mDataBinding.textView.setEditText(etTextContext);
        etTextContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the text view at once with leading and trailing spaces
                // removed, so cancelling the dialog does not undo what was typed.
                mDataBinding.textView.setText(s.toString().trim());
            }
        });

        tvTextCancel.setOnClickListener(this);
        tvTextConfirm.setOnClickListener(this);
        mDialogText.setContentView(view);
        Window window = mDialogText.getWindow();
        // Pinned to the bottom of the screen and stretched to the display's full width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = this.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        mDialogText.show();
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        //存放字体颜色
        selectedColorPosition = 0;
        // Must exist before getTextColorData adds to it in initData.
        textColorBeanList = new ArrayList<>();
        // Requests the picture at half the screen size on a background thread. On failure the
        // trace is printed, nothing is emitted and the image view stays empty.
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                int width = DensityUtil.getWith(mContext) / 2;
                int height = DensityUtil.getHeight(mContext) / 2;
                try {
                    Bitmap bitmap = Glide.with(mContext).asBitmap().load(imageUrl).submit(width, height).get();
                    emitter.onNext(bitmap);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.ivTextImage.setImageBitmap(bitmap);
                    mDataBinding.ivTextImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                }
            }
        });
        mDataBinding.ivTextBack.setOnClickListener(this);
        mDataBinding.ivTextConfirm.setOnClickListener(this);
        mDataBinding.tvTextAdd.setOnClickListener(this);
        //只需要加载一次
        typeface = Typeface.createFromAsset(getAssets(), "fonts/sdc.ttf");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTextBack:
                finish();
                break;
            case R.id.tvTextAdd:
                showTextDialog();
                break;
            case R.id.tvTextCancel:
                mDialogText.dismiss();
                break;
            case R.id.tvTextConfirm:
                String textContext = etTextContext.getText().toString();
                // The check uses the untrimmed text, so input of only spaces passes while the text
                // view shows it trimmed to empty. Empty input shows a hint and leaves the dialog
                // open.
                if (TextUtils.isEmpty(textContext)) {
                    ToastUtils.showShort(R.string.add_text_tips);
                    return;
                }
                mDialogText.dismiss();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivTextConfirm) {
            onSave();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_text;
    }

    @Override
    public void initData() {
        // Fills the list initView created, so initView must have run first.
        getTextColorData();
        mDataBinding.rvText.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter();
        mDataBinding.rvText.setAdapter(colorAdapter);
        colorAdapter.setNewInstance(textColorBeanList);
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                // Only one color is marked selected at a time. selectedColorPosition tracks which one.
                colorAdapter.getItem(selectedColorPosition).selected = false;
                colorAdapter.getItem(position).selected = true;
                selectedColorPosition = position;
                colorAdapter.notifyDataSetChanged();
                // The text view's color changes as soon as an entry is tapped.
                mDataBinding.textView.setTextColor(Color.parseColor(colorAdapter.getItem(position).color));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after the first add tap, hence the null check.
        if (mDialogText != null) {
            mDialogText.dismiss();
        }
    }

    public void onSave() {
        showDialog(getString(R.string.saving));
        // The help box is turned off first, and the drawing starts 50 ms later on a background
        // thread while the saving dialog stays up.
        mDataBinding.textView.setShowHelpBox(false);
        //创建一张画布，记录贴图、文字
        mDataBinding.textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxUtil.create(new RxUtil.Callback<File>() {
                    @Override
                    public void doBackground(ObservableEmitter<File> emitter) {
                        Matrix matrix = mDataBinding.ivTextImage.getImageViewMatrix();
                        Bitmap bitmap = Bitmap.createBitmap(BitmapSaver.getBitmap(imageUrl))
                            .copy(Bitmap.Config.ARGB_8888, true);
                        // The view shows a resized copy, so map the full-size picture's pixels instead.
                        matrix.preScale((float) mDataBinding.ivTextImage.getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                            (float) mDataBinding.ivTextImage.getDrawable().getIntrinsicHeight() / bitmap.getHeight());
                        Canvas canvas = new Canvas(bitmap);
                        // The inverse of the adjusted view matrix takes screen positions back to
                        // full-size pixels.
                        float[] f = new float[9];
                        matrix.getValues(f);
                        Matrix3 inverse = new Matrix3(f).inverse();
                        float[] floats = inverse.getValues();
                        // Indices follow Android Matrix's value order: 0 and 4 hold the scales, 2
                        // and 5 the translations. Only these four are used. The casts drop the
                        // fraction toward zero, so a translation of -12.7 becomes -12.
                        int dx = (int) floats[2];
                        int dy = (int) floats[5];
                        float scaleX = floats[0];
                        float scaleY = floats[4];
                        // Translating and then scaling puts a point drawn at screen x at dx + x *
                        // scaleX in the bitmap. For example, dx -120, scale 2.67 and x 300 give
                        // about 681. save and restore keep this transform from outlasting the
                        // text.
                        canvas.save();
                        canvas.translate(dx, dy);
                        canvas.scale(scaleX, scaleY);

                        mDataBinding.textView.drawText(canvas, mDataBinding.textView.layoutX,
                            mDataBinding.textView.layoutY, mDataBinding.textView.scale,
                            mDataBinding.textView.rotateAngle);
                        canvas.restore();


                        //将Bitmap设置到emitter
                        emitter.onNext(BitmapSaver.saveBitmap(bitmap, Bitmap.CompressFormat.PNG));
                    }

                    @Override
                    public void accept(File file) {
                        // The toast appears only when saveBitmap returned a file.
                        if (file != null) {
                            Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                        }
                        // Always runs, so the saving dialog closes even when no file was saved.
                        dismissDialog();
                    }
                });
            }
        }, 50);
    }
}
