/*
 * Shows an image and lets three sliders recolour it through a ColorMatrix, then saves the result
 * as PNG. initView loads a preview no larger than half the screen with Glide and fits it to the
 * view. Each slider change rebuilds adjustBitmap from BitmapSaver.getBitmap(imageUrl) using the
 * matrix for that slider alone, and shows it. The confirm button saves adjustBitmap, or the source
 * when no slider has moved.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.valtaza.imgedit.view.imagezoom.ZoomImageViewBase;

import databinding.ActivityAdjustBinding;

import imageutil.BitmapSaver;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.concurrent.ExecutionException;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import xun.image.magic.R;

public class AdjustActivity extends BaseAC<ActivityAdjustBinding> implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Path or URL of the image. Every load and save here reads it, so it must be set before the
     * activity starts.
     */
    public static String imageUrl;
    /**
     * Latest slider output. It is null until the first onProgressChanged and is replaced on each
     * later change.
     */
    private Bitmap adjustBitmap;

    @Override
    public void initData() {
        mDataBinding.sbBrightness.setOnSeekBarChangeListener(this);
        mDataBinding.sbSaturation.setOnSeekBarChangeListener(this);
        mDataBinding.sbContrast.setOnSeekBarChangeListener(this);
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.eventContainer);

        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Half the screen in each dimension bounds the size Glide decodes, so the preview
                // may be smaller than the bitmap that is later saved.
                int w = DensityUtil.getWith(mContext) / 2;
                int h = DensityUtil.getHeight(mContext) / 2;
                try {
                    // get() blocks until decoding ends. On failure the exception is printed and
                    // nothing is emitted, so accept never runs and no preview is set.
                    emitter.onNext(Glide.with(mContext).asBitmap().load(imageUrl).submit(w, h).get());
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.ivAdjustImage.setImageBitmap(bitmap);
                    mDataBinding.ivAdjustImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                }
            }
        });
        mDataBinding.ivAdjustBack.setOnClickListener(this);
        mDataBinding.ivAdjustConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivAdjustBack) {
            finish();
        } else {
            // Confirm is not handled here but passed to the base class; onClickCallback handles
            // its id.
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivAdjustConfirm) {
            showDialog(getString(R.string.saving));
            RxUtil.create(new RxUtil.Callback<File>() {
                @Override
                public void doBackground(ObservableEmitter<File> emitter) {
                    // Saves the last slider result. adjustBitmap is only assigned in
                    // onProgressChanged, so before any slider moves the unchanged source is saved.
                    emitter.onNext(BitmapSaver.saveBitmap(adjustBitmap != null ? adjustBitmap
                            : BitmapSaver.getBitmap(imageUrl), Bitmap.CompressFormat.PNG));
                }

                @Override
                public void accept(File file) {
                    if (file != null) {
                        ToastUtils.showShort(R.string.save_success);
                    }
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_adjust;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every change starts over from the source, so earlier slider effects are not kept: only
        // the matrix of the slider just moved shows in the result.
        adjustBitmap = Bitmap.createBitmap(BitmapSaver.getBitmap(imageUrl).copy(Bitmap.Config.ARGB_8888, true));

        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();

        switch (seekBar.getId()) {
            case R.id.sbSaturation:
                // Progress 100 gives scale 1.0 (unchanged), 50 gives half saturation and 0 gives
                // greyscale.
                colorMatrix.setSaturation((float) (progress / 100.0));
                mDataBinding.tvSaturation.setText(progress + "%");
                break;
            case R.id.sbContrast: {
                // Scales RGB around zero rather than mid-grey: progress 0 gives 0.5, 64 gives 1.0
                // (unchanged) and 128 gives 1.5, while alpha keeps factor 1.
                float contrastScale = (float) (0.5 + progress / 128.0);
                colorMatrix.set(new float[]{
                        contrastScale, 0, 0, 0, 0,
                        0, contrastScale, 0, 0, 0,
                        0, 0, contrastScale, 0, 0,
                        0, 0, 0, 1, 0
                });
                mDataBinding.tvContrast.setText(progress + "%");
                break;
            }
            // Example for the shift below: progress 127 leaves colours unchanged, 200 adds 73 to
            // each channel and 0 subtracts 127, with results clamped to 0–255.
            case R.id.sbBrightness:
                // Shift each RGB channel by (progress - 127)
                colorMatrix.set(new float[]{
                        1, 0, 0, 0, progress - 127,
                        0, 1, 0, 0, progress - 127,
                        0, 0, 1, 0, progress - 127,
                        0, 0, 0, 1, 0
                });
                mDataBinding.tvBrightness.setText(progress + "%");
                break;
        }

        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        Canvas canvas = new Canvas(adjustBitmap);
        // The filtered source is drawn at the origin over its own copy, so the matrix result
        // covers the copied pixels wherever the source is opaque.
        canvas.drawBitmap(BitmapSaver.getBitmap(imageUrl), 0, 0, paint);

        // From here on, the view shows the BitmapSaver-based image instead of the Glide preview.
        mDataBinding.ivAdjustImage.setImageBitmap(adjustBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
