package com.evlanex.YinTongJinRong.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口请求在 io 线程执行，结果回到主线程：.compose(CommonSchedulers.io2main())
 * The transformer is raw on purpose: some APIs are declared as a raw Observable<HttpData>, and a raw
 * transformer lets every HttpObserver subscribe after it. Callers use both CommonSchedulers.io2main()
 * and CommonSchedulers.INSTANCE.io2main().
 */
public class CommonSchedulers {

    public static final CommonSchedulers INSTANCE = new CommonSchedulers();

    private CommonSchedulers() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObservableTransformer io2main() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
