// Stand-in for the stark base library's RxUtil: doBackground runs on an I/O thread, and its
// result reaches accept on the main thread; a failure, a null or no result reaches it as null.
package stark.common.basic.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxUtil {

    public interface Callback<T> {
        void doBackground(ObservableEmitter<T> emitter);

        void accept(T t);
    }

    public static <T> void create(Callback<T> callback) {
        boolean[] delivered = {false};
        Observable.<T>create(emitter -> {
                    callback.doBackground(emitter);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    delivered[0] = true;
                    callback.accept(t);
                }, error -> callback.accept(null), () -> {
                    if (!delivered[0]) {
                        callback.accept(null);
                    }
                });
    }
}
