/*
 * Turns a layout resource id into its generated binding, for the layouts that belong to this app
 * module. Each such layout has a local number from 1 to 13. getDataBinder switches on that number
 * and, before constructing the binding, checks the root view's "layout/<name>_0" tag. Ids it does
 * not know give null, so the mappers from collectDependencies can try them. getLayoutId runs the
 * same mapping backwards, from a tag to a resource id, and convertBrIdToString knows only id 0.
 */
package xun.image.magic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each layout of the app module to its binding; any other layout id is passed to the mappers
 * from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers feed the switch in getDataBinder; each must be unique and above zero.
   */
  private static final int LAYOUT_ACTIVITYADJUST = 1;

  private static final int LAYOUT_ACTIVITYFILTER = 2;

  private static final int LAYOUT_ACTIVITYPERSONALITY = 3;

  private static final int LAYOUT_ACTIVITYSETTING = 4;

  private static final int LAYOUT_ITEMBACKGROUND = 5;

  private static final int LAYOUT_ITEMCHECK = 6;

  private static final int LAYOUT_ITEMCOLOR = 7;

  private static final int LAYOUT_ITEMICON = 8;

  private static final int LAYOUT_ITEMTEXT = 9;

  private static final int LAYOUT_ACTIVITYTAILOR = 10;

  private static final int LAYOUT_ACTIVITYGRAFFITI = 11;

  private static final int LAYOUT_ACTIVITYSTICKER = 12;

  private static final int LAYOUT_ACTIVITYTEXT = 13;

  /**
   * Maps R.layout ids to the local numbers above; a missing key reads as 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray();

  static {
    // The local id must be above zero, because SparseIntArray.get returns 0 for an unknown key and
    // getDataBinder treats 0 as "not ours".
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_adjust, LAYOUT_ACTIVITYADJUST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_filter, LAYOUT_ACTIVITYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_personality, LAYOUT_ACTIVITYPERSONALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_background, LAYOUT_ITEMBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_check, LAYOUT_ITEMCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_color, LAYOUT_ITEMCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_icon, LAYOUT_ITEMICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text, LAYOUT_ITEMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tailor, LAYOUT_ACTIVITYTAILOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sticker, LAYOUT_ACTIVITYSTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text, LAYOUT_ACTIVITYTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_graffiti, LAYOUT_ACTIVITYGRAFFITI);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the three mappers added, which cover the base adapters, the shared
    // basic module and the screenshot module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new stark.common.basic.DataBinderMapperImpl());
    result.add(new com.valtaza.screenshot.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_adjust gives 1, while a layout from another module gives 0
    // and reaches the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout of this module inflated without its root tag is an error, not a miss, so it
      // throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADJUST: {
          // Only the exact tag passes; a view tagged, for example, "layout/other_0" throws
          // IllegalArgumentException rather than falling through to null.
          if ("layout/activity_adjust_0".equals(tag)) {
            return new databinding.ActivityAdjustBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_adjust is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILTER: {
          if ("layout/activity_filter_0".equals(tag)) {
            return new databinding.ActivityFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONALITY: {
          if ("layout/activity_personality_0".equals(tag)) {
            // activity_personality is bound by SettingSwitchBinding and activity_setting by
            // SettingBinding; the classes come from two packages, databinding and
            // app.imgedit.databinding.
            return new app.imgedit.databinding.SettingSwitchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_personality is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new app.imgedit.databinding.SettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKGROUND: {
          if ("layout/item_background_0".equals(tag)) {
            return new app.imgedit.databinding.BackgroundItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_background is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHECK: {
          if ("layout/item_check_0".equals(tag)) {
            return new app.imgedit.databinding.CheckItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOLOR: {
          if ("layout/item_color_0".equals(tag)) {
            return new app.imgedit.databinding.ColorItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMICON: {
          if ("layout/item_icon_0".equals(tag)) {
            return new app.imgedit.databinding.IconItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXT: {
          if ("layout/item_text_0".equals(tag)) {
            return new app.imgedit.databinding.TextItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAILOR: {
          if ("layout/activity_tailor_0".equals(tag)) {
            return new app.imgedit.databinding.TailorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tailor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTICKER: {
          if ("layout/activity_sticker_0".equals(tag)) {
            return new app.imgedit.databinding.StickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sticker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXT: {
          if ("layout/activity_text_0".equals(tag)) {
            return new app.imgedit.databinding.TextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGRAFFITI: {
          if ("layout/activity_graffiti_0".equals(tag)) {
            return new databinding.ActivityGraffitiBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_graffiti is invalid. Received: " + tag);
        }
      }
    }
    // Reached only by ids missing from the lookup, because every known case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout, a first view without a tag still throws, but every id ends at the null
    // below.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the value that means no layout.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_text_0" gives R.layout.activity_text.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 is registered, so any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>();

    static {
      // Id 0 is the "_all" entry, which stands for every bindable property.
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>();

    static {
      // Tags pair one to one with the keys of INTERNAL_LAYOUT_ID_LOOKUP, so a layout added in one
      // table must also be added in the other.
      sKeys.put("layout/activity_adjust_0", R.layout.activity_adjust);
      sKeys.put("layout/activity_filter_0", R.layout.activity_filter);
      sKeys.put("layout/activity_personality_0", R.layout.activity_personality);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/item_background_0", R.layout.item_background);
      sKeys.put("layout/item_check_0", R.layout.item_check);
      sKeys.put("layout/item_color_0", R.layout.item_color);
      sKeys.put("layout/item_icon_0", R.layout.item_icon);
      sKeys.put("layout/item_text_0", R.layout.item_text);
      sKeys.put("layout/activity_tailor_0", R.layout.activity_tailor);
      sKeys.put("layout/activity_sticker_0", R.layout.activity_sticker);
      sKeys.put("layout/activity_text_0", R.layout.activity_text);
      sKeys.put("layout/activity_graffiti_0", R.layout.activity_graffiti);
    }
  }
}
