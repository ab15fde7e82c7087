/*
 * Lets the user place stickers over a picture and save the result. initView loads the picture
 * named by the static imageUrl on a background thread at half the screen size and shows it fit to
 * screen. initData fills the horizontal sticker list, and each tap adds the chosen sticker's
 * bitmap to the sticker view. On confirm, onSave reloads the full-size picture and draws every
 * sticker layer onto it through the inverted screen matrix. It then shows and stores the result as
 * PNG and clears the placed stickers.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtaza.imgedit.view.StickerView;
import com.valtaza.imgedit.view.imagezoom.ZoomImageViewBase;

import adapter.StickerAdapter;

import baseadapter.BaseItemAdapter;

import app.imgedit.bean.CheckModel;

import app.imgedit.databinding.StickerBaseBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import imageutil.BitmapSaver;

import listener.OnItemClickListener;

import mathutil.Matrix3;

import sticker.StickerItem;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import xun.image.magic.R;

/**
 * 贴纸
 */
public class StickerActivity extends BaseAC<StickerBaseBinding> implements View.OnClickListener {

    /**
     * Path or address of the picture to edit. It must be set before the screen starts, because
     * initView reads it to load the preview and onSave reads it to reload the full-size picture.
     */
    public static String imageUrl;
    /**
     * Index of the sticker last marked selected. It starts at 0 even though no entry is marked
     * until the first tap.
     */
    private int selectedPosition;
    /**
     * Backing list for the sticker adapter. initView creates it, so initView must run before
     * initData calls getStickerData.
     */
    private List<CheckModel> stickerBeans;

    /**
     * Adds eight sticker entries built from drawables, all unselected.
     */
    private void getStickerData() {
        stickerBeans.add(new CheckModel(R.drawable.sticker1, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker2, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker3, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker4, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker5, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker6, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker7, false));
        stickerBeans.add(new CheckModel(R.drawable.sticker8, false));
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        selectedPosition = 0;
        stickerBeans = new ArrayList<>();
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // The preview is requested at half the screen's width and height. onSave does not
                // reuse it and reloads the full picture instead.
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
                    mDataBinding.ivStickerImage.setImageBitmap(bitmap);
                    mDataBinding.ivStickerImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                }
            }
        });
        mDataBinding.ivStickerBack.setOnClickListener(this);
        mDataBinding.ivStickerConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivStickerBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivStickerConfirm) {
            onSave();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_sticker;
    }

    @Override
    public void initData() {
        getStickerData();
        mDataBinding.rvSticker.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        StickerAdapter stickerAdapter = new StickerAdapter();
        mDataBinding.rvSticker.setAdapter(stickerAdapter);
        stickerAdapter.setNewInstance(stickerBeans);
        stickerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                // Clearing the old flag before setting the new one keeps at most one entry marked.
                // Tapping the same sticker again still adds another copy to the sticker view.
                stickerAdapter.getItem(selectedPosition).selected = false;
                stickerAdapter.getItem(position).selected = true;
                selectedPosition = position;
                stickerAdapter.notifyDataSetChanged();
                // A fresh bitmap is decoded from the drawable on every tap, so layers do not share
                // one bitmap.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerAdapter.getItem(position).img);
                mDataBinding.stickerView.addBitmap(bitmap);
            }
        });
    }

    public void onSave() {
        // The help tool is hidden first, and the drawing starts 50 ms later on a background thread
        // while the saving dialog stays up.
        showDialog(getString(R.string.saving));
        mDataBinding.stickerView.setShowHelpToolFlag(false);
        mDataBinding.stickerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RxUtil.create(new RxUtil.Callback<Bitmap>() {
                    @Override
                    public void doBackground(ObservableEmitter<Bitmap> emitter) {
                        //Matrix，该类的作用是进行数学上的矩阵变化，针对图片的变化。
                        Matrix matrix = mDataBinding.ivStickerImage.getImageViewMatrix();
                        //对原图进行复制保存到新位图上
                        Bitmap bitmap = Bitmap.createBitmap(BitmapSaver.getBitmap(imageUrl))
                            .copy(Bitmap.Config.ARGB_8888, true);
                        //画布
                        Canvas canvas = new Canvas(bitmap);
                        // The view matrix maps the shown picture's pixels to the screen, and the
                        // shown picture is the copy loaded at half the screen size, so the matrix
                        // first takes full-size pixels to it. Its inverse maps screen positions
                        // back onto the full-size bitmap.
                        matrix.preScale((float) mDataBinding.ivStickerImage.getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                                (float) mDataBinding.ivStickerImage.getDrawable().getIntrinsicHeight() / bitmap.getHeight());
                        // The view matrix, after the preScale, is copied out as nine values,
                        // inverted and loaded into dMatrix, so dMatrix maps screen positions onto
                        // full-size pixels. For example, if the shown copy is 540 wide and the
                        // full picture 2160 wide, the x factor is 0.25. A view scale of 1.5 then
                        // gives 0.375 overall, and the inverse scales screen positions by about
                        // 2.67.
                        float[] f = new float[9];
                        matrix.getValues(f);
                        Matrix3 inverse = new Matrix3(f).inverse();
                        Matrix dMatrix = new Matrix();
                        dMatrix.setValues(inverse.getValues());
                        // Layers are drawn in the map's insertion order, so stickers added later
                        // land on top of earlier ones.
                        LinkedHashMap<Integer, StickerItem> bank = mDataBinding.stickerView.getBank();
                        for (Integer id : bank.keySet()) {
                            StickerItem layer = bank.get(id);
                            // A layer's matrix places it on screen, and appending dMatrix carries
                            // it on into bitmap pixels. The layer's own matrix object is changed
                            // in place.
                            layer.matrix.postConcat(dMatrix);
                            canvas.drawBitmap(layer.bitmap, layer.matrix, null);
                        }
                        //将Bitmap设置到emitter
                        emitter.onNext(bitmap);
                    }

                    @Override
                    public void accept(Bitmap bitmap) {
                        // The finished picture replaces the preview, and the placed stickers are
                        // cleared because they are now part of its pixels. The success toast
                        // appears only when saveBitmap returns a file.
                        if (bitmap != null) {
                            mDataBinding.ivStickerImage.setImageBitmap(bitmap);
                            mDataBinding.ivStickerImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                            StickerView stickerView = mDataBinding.stickerView;
                            stickerView.stickers.clear();
                            stickerView.invalidate();
                            if (BitmapSaver.saveBitmap(bitmap, Bitmap.CompressFormat.PNG) != null) {
                                Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs whether or not a file was saved, so the saving dialog closes in
                        // both cases.
                        dismissDialog();
                    }
                });
            }
        }, 50);
    }
}
