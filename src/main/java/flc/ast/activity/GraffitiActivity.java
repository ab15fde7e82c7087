/*
 * Lets the user paint over an image with a colour brush, a pattern brush or an eraser, then merges
 * the painting into the source and saves it as PNG. initView creates both lists and loads a
 * half-screen preview. initData fills the lists, sets the brush to width 20 and the first colour,
 * and wires both pickers, so it must run after initView. Each tab click hides both pickers and
 * shows its own, and choosing a colour or a pattern also turns the eraser off. onSave maps the
 * paint layer from view coordinates onto the source bitmap through the inverse of the preview's
 * image matrix.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.BackgroundAdapter;
import adapter.ColorAdapter;

import app.imgedit.bean.BackgroundModel;
import app.imgedit.bean.ColorModel;

import com.bumptech.glide.Glide;
import com.valtaza.imgedit.view.imagezoom.ZoomImageViewBase;

import databinding.ActivityGraffitiBinding;

import imageutil.BitmapSaver;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import listener.OnItemClickListener;

import mathutil.Matrix3;

import baseadapter.BaseItemAdapter;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import util.ColorListUtil;

import xun.image.magic.R;

public class GraffitiActivity extends BaseAC<ActivityGraffitiBinding> implements View.OnClickListener {
    /**
     * Source path read by the preview load and by onSave; set it before starting the activity.
     */
    public static String imageUrl;
    /**
     * Brush colours stored as #AARRGGBB strings; item 0 sets the starting brush colour.
     */
    private List<ColorModel> graffitiColorBeanList;
    /**
     * Index of the flagged colour, kept in step with the adapter by colour clicks.
     */
    private int selectedColorPosition = 0;
    /**
     * Pattern drawables offered as mosaic brushes; none is flagged selected at first.
     */
    private List<BackgroundModel> graffitiBitmapBeans;
    /**
     * Index of the flagged pattern, kept in step with the adapter by pattern clicks.
     */
    private int selectedBitmapPosition = 0;
    /**
     * Each tap on the eraser button flips it and sets mosaicView's eraser to the opposite value.
     */
    private boolean eraserOff;

    @Override
    public void initData() {
        getGraffitiColorData();
        getGraffitiBitmapData();
        // The colour tab starts selected. Only tab clicks change list visibility here, so which
        // list shows first depends on the layout.
        mDataBinding.tvGraffitiColor.setSelected(true);
        mDataBinding.mosaicView.setWidth(20);
        // Reads item 0, so getGraffitiColorData must already have run above.
        mDataBinding.mosaicView.setColor(Color.parseColor(graffitiColorBeanList.get(0).color));
        mDataBinding.rvGraffitiColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ColorAdapter colorAdapter = new ColorAdapter();
        mDataBinding.rvGraffitiColor.setAdapter(colorAdapter);
        colorAdapter.setNewInstance(graffitiColorBeanList);
        colorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                // selectedColorPosition starts at 0, which matches the first colour added as selected.
                colorAdapter.getItem(selectedColorPosition).selected = false;
                colorAdapter.getItem(position).selected = true;
                selectedColorPosition = position;
                colorAdapter.notifyDataSetChanged();
                mDataBinding.mosaicView.setColor(Color.parseColor(colorAdapter.getItem(position).color));
                // Picking a colour leaves eraser mode. The field, the button state and the view
                // are reset together, so the next eraser tap turns erasing back on.
                eraserOff = true;
                mDataBinding.ivGraffitiEraser.setSelected(false);
                mDataBinding.mosaicView.setEraser(false);
            }
        });
        mDataBinding.rvGraffitiBitmap.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        BackgroundAdapter bitmapAdapter = new BackgroundAdapter();
        mDataBinding.rvGraffitiBitmap.setAdapter(bitmapAdapter);
        bitmapAdapter.setNewInstance(graffitiBitmapBeans);
        bitmapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                // selectedBitmapPosition starts at 0 while no pattern is flagged selected, so the first
                // click just clears item 0.
                bitmapAdapter.getItem(selectedBitmapPosition).selected = false;
                bitmapAdapter.getItem(position).selected = true;
                selectedBitmapPosition = position;
                bitmapAdapter.notifyDataSetChanged();

                // The chosen pattern drawable is converted to a bitmap and handed to mosaicView as
                // its mosaic source.
                mDataBinding.mosaicView.setMosaicBitmap(BitmapSaver.drawableToBitmap(
                        getDrawable(bitmapAdapter.getItem(position).img)));
                // As with colours, picking a pattern also turns the eraser off.
                eraserOff = true;
                mDataBinding.ivGraffitiEraser.setSelected(false);
                mDataBinding.mosaicView.setEraser(false);
            }
        });
    }

    private void getGraffitiBitmapData() {
        // Eight patterns, all unselected; list position i maps to graffiti_(i+1).
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_1, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_2, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_3, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_4, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_5, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_6, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_7, false));
        graffitiBitmapBeans.add(new BackgroundModel(R.drawable.graffiti_8, false));
    }

    private void getGraffitiColorData() {
        // Colours use #AARRGGBB as Color.parseColor accepts. Only the first is flagged selected,
        // matching selectedColorPosition 0 and the starting brush colour.
        ColorListUtil.addColor("#FFFFFFFF", true, graffitiColorBeanList);
        ColorListUtil.addColor("#FF8799A3", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FFE54D42", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FFF37B1D", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FFFBBD08", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FF8DC63F", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FF39B54A", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FF4CDAD7", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FF0081FF", false, graffitiColorBeanList);
        ColorListUtil.addColor("#FF6739B6", false, graffitiColorBeanList);
    }

    private void initControl() {
        // Clears both tabs and hides both lists, so the tab that was clicked can then show just
        // its own list.
        mDataBinding.tvGraffitiColor.setSelected(false);
        mDataBinding.tvGraffitiBitmap.setSelected(false);
        mDataBinding.rvGraffitiColor.setVisibility(View.GONE);
        mDataBinding.rvGraffitiBitmap.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.eventContainer);

        graffitiColorBeanList = new ArrayList<>();
        graffitiBitmapBeans = new ArrayList<>();
        // Starts with the eraser off, so the first eraser tap switches it on.
        eraserOff = true;
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                int w = DensityUtil.getWith(mContext) / 2;
                int h = DensityUtil.getHeight(mContext) / 2;
                try {
                    emitter.onNext(Glide.with(mContext).asBitmap().load(imageUrl).submit(w, h).get());
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.ivGraffitiImage.setImageBitmap(bitmap);
                    mDataBinding.ivGraffitiImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                }
            }
        });
        mDataBinding.ivGraffitiBack.setOnClickListener(this);
        mDataBinding.ivGraffitiConfirm.setOnClickListener(this);
        mDataBinding.ivGraffitiEraser.setOnClickListener(this);
        mDataBinding.tvGraffitiColor.setOnClickListener(this);
        mDataBinding.tvGraffitiBitmap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGraffitiBack:
                finish();
                break;
            case R.id.ivGraffitiEraser:
                // The field, the button's selected state and mosaicView's eraser always change
                // together here. The first tap after start, or after any colour or pattern pick,
                // turns erasing on.
                if (eraserOff) {
                    eraserOff = false;
                    mDataBinding.ivGraffitiEraser.setSelected(true);
                    mDataBinding.mosaicView.setEraser(true);
                } else {
                    eraserOff = true;
                    mDataBinding.ivGraffitiEraser.setSelected(false);
                    mDataBinding.mosaicView.setEraser(false);
                }
                break;
            case R.id.tvGraffitiColor:
                initControl();
                mDataBinding.tvGraffitiColor.setSelected(true);
                mDataBinding.rvGraffitiColor.setVisibility(View.VISIBLE);
                break;
            case R.id.tvGraffitiBitmap:
                initControl();
                mDataBinding.tvGraffitiBitmap.setSelected(true);
                mDataBinding.rvGraffitiBitmap.setVisibility(View.VISIBLE);
                break;
            default:
                // Confirm and any other ids go to the base class; onClickCallback handles confirm.
                super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivGraffitiConfirm) {
            onSave();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_graffiti;
    }

    public void onSave() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<File>() {
            @Override
            public void doBackground(ObservableEmitter<File> emitter) {
                // The preview's image matrix; the preScale below is applied to m.
                Matrix m = mDataBinding.ivGraffitiImage.getImageViewMatrix();
                // Paints on a mutable ARGB_8888 copy, so the bitmap BitmapSaver returned is not
                // drawn on.
                Bitmap bitmap = Bitmap.createBitmap(BitmapSaver.getBitmap(imageUrl)).
                        copy(Bitmap.Config.ARGB_8888, true);
                // Example for the rescale below: a preview drawable 540 wide over a 1080-wide file
                // gives a preScale of 0.5, so file pixel 1000 lands on preview pixel 500 before
                // the view matrix places it on screen.
                Canvas canvas = new Canvas(bitmap);
                // Glide may load the preview at another size than the file: make m map the file.
                m.preScale((float) mDataBinding.ivGraffitiImage.getDrawable().getIntrinsicWidth() / bitmap.getWidth(),
                        (float) mDataBinding.ivGraffitiImage.getDrawable().getIntrinsicHeight() / bitmap.getHeight());
                // Invert the on-screen image matrix to map the drawing layer onto the source bitmap
                float[] imageMatrixValues = new float[9];
                m.getValues(imageMatrixValues);
                float[] values = new Matrix3(imageMatrixValues).inverse().getValues();

                // Only the translation (indices 2 and 5) and scale (indices 0 and 4) of the
                // inverse are used. Any rotation or skew terms are dropped, and the offsets are
                // cut to whole pixels.
                int offsetX = (int) values[2];
                int offsetY = (int) values[5];
                float scaleX = values[0];
                float scaleY = values[4];
                // Save and restore bracket the transform. Translate then scale maps a layer point
                // x to scaleX*x + offsetX, the same form as the inverse matrix; with scale 2 and
                // offset -100, view x 300 lands on source x 500.
                canvas.save();
                canvas.translate(offsetX, offsetY);
                canvas.scale(scaleX, scaleY);
                // With no paint layer yet, the copy of the source is saved unchanged.
                if (mDataBinding.mosaicView.getPaintBit() != null) {
                    canvas.drawBitmap(mDataBinding.mosaicView.getPaintBit(), 0, 0, null);
                }
                canvas.restore();

                emitter.onNext(BitmapSaver.saveBitmap(bitmap, Bitmap.CompressFormat.PNG));
            }

            @Override
            public void accept(File file) {
                if (file != null) {
                    // As in the other editors, the dialog closes for any emitted result, but the
                    // toast appears only for a non-null file.
                    Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        });
    }
}
