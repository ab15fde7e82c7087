/*
 * Checks the screenshot module's binding mapper through one of its layouts. Inflating through
 * DataBindingUtil gives a binding whose view field is filled. Then the mapper is called directly:
 * a tag resolves to its layout id, a view with no tag throws RuntimeException, a wrong tag throws
 * IllegalArgumentException, and a layout id the mapper does not claim gives null.
 */
package com.valtaza.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import binding.ActivityShowRetBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xun.image.magic.R;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void bindsItsLayoutOnlyByTheRootTag() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = R.layout.activity_sst_def_show_ret;
        ActivityShowRetBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false);
        assertNotNull(binding.ivRet);

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals(layout, mapper.getLayoutId("layout/activity_sst_def_show_ret_0"));
        View view = new View(context);
        // A bare View has no tag, so the mapper throws before it tries any binding.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, layout));
        view.setTag("layout/other_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, layout));
        // The float layout is not one this mapper binds, so the result is null even though the
        // view has a tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.sst_float_style_one));
    }
}
