package androidx.databinding;

/**
 * The app's merged mapper, as the build generates it: the app module's mapper and, through its
 * dependencies, every library module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new xun.image.magic.DataBinderMapperImpl());
    }
}
