/*
 * Crops a picture and saves the cropped part. initView loads the picture named by the static
 * imageUrl at half the screen size on a background thread and puts it in the crop view. On
 * confirm, onSave takes the crop view's cropped image, writes it as PNG in the background and
 * shows a success toast only when a file comes back. The back button closes the screen.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import app.imgedit.databinding.TailorBaseBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.concurrent.ExecutionException;

import imageutil.BitmapSaver;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import xun.image.magic.R;

/**
 * 裁剪
 */
public class TailorActivity extends BaseAC<TailorBaseBinding> implements View.OnClickListener {

    /**
     * Must be set before the screen starts. Only initView reads it, and onSave works from whatever
     * image the crop view holds.
     */
    public static String imageUrl;

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // Half the screen size bounds the loaded bitmap. On failure the trace is printed
                // and nothing is emitted, so the crop view stays empty.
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
                    mDataBinding.cropImageView.setImageBitmap(bitmap);
                }
            }
        });

        mDataBinding.ivTailorBack.setOnClickListener(this);
        mDataBinding.ivTailorConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivTailorBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivTailorConfirm) {
            onSave();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_tailor;
    }

    @Override
    public void initData() {

    }

    public void onSave() {
        // The dialog is shown before the background work starts and is closed in accept, whether
        // or not a file was written.
        showDialog(getString(R.string.saving));
        //得到新的剪切后的图片
        RxUtil.create(new RxUtil.Callback<File>() {
            @Override
            public void doBackground(ObservableEmitter<File> emitter) {
                // The cropped bitmap is fetched and saved on the background thread. A null result
                // skips the save.
                emitter.onNext(BitmapSaver.saveBitmap(mDataBinding.cropImageView.getCroppedImage(), Bitmap.CompressFormat.PNG));
            }

            @Override
            public void accept(File file) {
                // The toast depends only on saveBitmap having returned a file.
                if (file != null) {
                    Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        });
    }
}
