/*
 * Lets the user pick one of thirteen preset filters from a horizontal list and saves the filtered
 * image as PNG. initView creates filterBeans and loads a half-screen preview with Glide; initData
 * fills filterBeans, so it must run after initView. Each list click moves the selected flag, then
 * applies the filter at the clicked position to a fresh copy of BitmapSaver.getBitmap(imageUrl).
 * The new result replaces and recycles the previous mFilterBitmap. onSave writes a copy of
 * mFilterBitmap, or the source when no filter result exists yet.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.FilterAdapter;

import app.imgedit.bean.TextItemModel;

import com.bumptech.glide.Glide;
import com.valtaza.imgedit.fliter.PhotoProcessing;
import com.valtaza.imgedit.view.imagezoom.ZoomImageViewBase;

import databinding.ActivityFilterBinding;

import imageutil.BitmapSaver;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import listener.OnItemClickListener;

import baseadapter.BaseItemAdapter;

import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

import xun.image.magic.R;

public class FilterActivity extends BaseAC<ActivityFilterBinding> implements View.OnClickListener {
    /**
     * Source path read by every load, filter and save here; set it before starting the activity.
     */
    public static String imageUrl;
    /**
     * Created in initView and filled by addFilterData; the same list is handed to the adapter.
     */
    private List<TextItemModel> filterBeans;
    /**
     * Latest filter result, owned by this activity and recycled when the next result arrives.
     */
    private Bitmap mFilterBitmap;
    /**
     * Index of the item flagged selected; list clicks keep it in step with the adapter.
     */
    private int selectedPosition = 0;

    private void addFilterData() {
        // R.array.filters must hold at least 13 strings. Item i pairs the name filters[i] with the
        // thumbnail filter_(i+1).
        String[] filters = getResources().getStringArray(R.array.filters);
        filterBeans.add(new TextItemModel(filters[0], R.drawable.filter_1, false));
        filterBeans.add(new TextItemModel(filters[1], R.drawable.filter_2, false));
        filterBeans.add(new TextItemModel(filters[2], R.drawable.filter_3, false));
        filterBeans.add(new TextItemModel(filters[3], R.drawable.filter_4, false));
        filterBeans.add(new TextItemModel(filters[4], R.drawable.filter_5, false));
        filterBeans.add(new TextItemModel(filters[5], R.drawable.filter_6, false));
        filterBeans.add(new TextItemModel(filters[6], R.drawable.filter_7, false));
        filterBeans.add(new TextItemModel(filters[7], R.drawable.filter_8, false));
        filterBeans.add(new TextItemModel(filters[8], R.drawable.filter_9, false));
        filterBeans.add(new TextItemModel(filters[9], R.drawable.filter_10, false));
        filterBeans.add(new TextItemModel(filters[10], R.drawable.filter_11, false));
        filterBeans.add(new TextItemModel(filters[11], R.drawable.filter_12, false));
        filterBeans.add(new TextItemModel(filters[12], R.drawable.filter_13, false));
    }

    @Override
    public void initData() {

        addFilterData();
        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter();
        mDataBinding.rvFilter.setAdapter(filterAdapter);
        filterAdapter.setNewInstance(filterBeans);
        filterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter<?, ?> adapter, View view, int position) {
                // selectedPosition starts at 0 while no item is flagged selected, so the first click
                // just clears item 0.
                filterAdapter.getItem(selectedPosition).selected = false;
                filterAdapter.getItem(position).selected = true;
                selectedPosition = position;
                // notifyDataSetChanged redraws every row, so both the cleared item and the newly
                // selected item update.
                filterAdapter.notifyDataSetChanged();

                RxUtil.create(new RxUtil.Callback<Bitmap>() {
                    @Override
                    public void doBackground(ObservableEmitter<Bitmap> emitter) {
                        // Each filter starts from a fresh mutable ARGB_8888 copy of the source, so
                        // filters do not stack: choosing position 3 after position 1 shows only
                        // filter 3.
                        Bitmap bitmap = Bitmap.createBitmap(BitmapSaver.getBitmap(imageUrl).copy(Bitmap.Config.ARGB_8888, true));

                        // The list position is passed straight to PhotoProcessing as the filter
                        // index, so the list order must match its filter numbering.
                        PhotoProcessing.applyFilter(bitmap, position);

                        emitter.onNext(bitmap);
                    }

                    @Override
                    public void accept(Bitmap bitmap) {
                        if (bitmap != null) {
                            // The old result is recycled only once a new one is ready, just before
                            // the view switches to the new one.
                            if (mFilterBitmap != null && !mFilterBitmap.isRecycled()) {
                                mFilterBitmap.recycle();
                            }
                            mFilterBitmap = bitmap;
                            mDataBinding.ivFilterImage.setImageBitmap(mFilterBitmap);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.eventContainer);

        filterBeans = new ArrayList<>();
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                int w = DensityUtil.getWith(mContext) / 2;
                int h = DensityUtil.getHeight(mContext) / 2;
                try {
                    // Decodes at most half the screen size for display. On failure nothing is
                    // emitted and no preview is set.
                    emitter.onNext(Glide.with(mContext).asBitmap().load(imageUrl).submit(w, h).get());
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void accept(Bitmap bitmap) {
                if (bitmap != null) {
                    mDataBinding.ivFilterImage.setImageBitmap(bitmap);
                    mDataBinding.ivFilterImage.setDisplayType(ZoomImageViewBase.DisplayType.FIT_TO_SCREEN);
                }
            }
        });

        mDataBinding.ivFilterBack.setOnClickListener(this);
        mDataBinding.ivFilterConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFilterBack) {
            finish();
        } else {
            // Confirm is passed to the base class; onClickCallback matches its id and calls
            // onSave.
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivFilterConfirm) {
            onSave();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_filter;
    }

    public void onSave() {
        showDialog(getString(R.string.saving));
        // A copy is saved, since a filter result arriving meanwhile recycles mFilterBitmap.
        Bitmap filterBitmap = mFilterBitmap != null ? mFilterBitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
        RxUtil.create(new RxUtil.Callback<File>() {
            @Override
            public void doBackground(ObservableEmitter<File> emitter) {
                // mFilterBitmap is only set once a filter result has arrived, so before any
                // filter is picked the unchanged source is saved.
                emitter.onNext(BitmapSaver.saveBitmap(filterBitmap != null ? filterBitmap
                        : BitmapSaver.getBitmap(imageUrl), Bitmap.CompressFormat.PNG));
            }

            @Override
            public void accept(File file) {
                if (file != null) {
                    // The dialog closes for any emitted result, but the toast appears only for a
                    // non-null file.
                    Toast.makeText(mContext, getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        });
    }
}
