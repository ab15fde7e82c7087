// Stand-in for the stark base library's generated mapper: none of its layouts are used here.
package stark.common.basic;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
