/*
 * Wraps Retrofit's RxJava 2 adapter, which is built to subscribe every call on the IO scheduler.
 * For each service method it reads the annotations once. When the delegate yields an Observable,
 * it adds an envelope check for AutoApi methods that ask for filtering, then moves delivery to the
 * chosen scheduler. For return types the RxJava adapter does not handle it returns null, so
 * Retrofit tries its other factories.
 */
package com.quararen.renovace2;

import com.galmeto.annotation.AutoApi;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.quararen.renovace2.thread.RenovaceThread;
import com.quararen.renovace2.thread.ThreadStrategy;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Service calls as RxJava 2 Observables: the request runs on the IO scheduler, the result comes on the thread that
 * the method's RenovaceThread names (the main thread by default), and an AutoApi method fails with a
 * RenovaceException when the envelope's code is not 200.
 */
public final class RenovaceCallAdapterFactory extends CallAdapter.Factory {
    /**
     * createWithScheduler makes every call subscribe on Schedulers.io(), so requests do not run on
     * the caller's thread.
     */
    private final RxJava2CallAdapterFactory rx = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final CallAdapter<Object, Object> delegate = (CallAdapter<Object, Object>) rx.get(returnType, annotations, retrofit);
        if (delegate == null) {
            return null;
        }
        RenovaceThread thread = find(annotations, RenovaceThread.class);
        AutoApi autoApi = find(annotations, AutoApi.class);
        // The check applies only when AutoApi is present and its filterCommonParseModel flag is
        // true; without AutoApi, bodies pass through unchecked.
        final boolean filter = autoApi != null && autoApi.filterCommonParseModel();
        // Only NEW_THREAD changes delivery; a missing RenovaceThread, or MAIN, means the Android
        // main thread.
        final Scheduler observeOn = thread != null && thread.observeThread() == ThreadStrategy.NEW_THREAD
                ? Schedulers.newThread() : AndroidSchedulers.mainThread();
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return delegate.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = delegate.adapt(call);
                // Flowable, Single, Maybe and Completable results are returned exactly as the
                // delegate made them, without the envelope check or observeOn.
                if (!(adapted instanceof Observable)) {
                    return adapted;
                }
                @SuppressWarnings("unchecked")
                Observable<Object> observable = (Observable<Object>) adapted;
                if (filter) {
                    // The map sits before observeOn, so the check runs on the IO thread and a
                    // thrown RenovaceException reaches onError on the delivery scheduler.
                    observable = observable.map(RenovaceCallAdapterFactory::checkEnvelope);
                }
                return observable.observeOn(observeOn);
            }
        };
    }

    /**
     * Example: a CommonParseModel with code 500 and message "busy" becomes RenovaceException(500,
     * "busy"). Code 200, or a body of any other class, is returned unchanged.
     */
    static Object checkEnvelope(Object body) {
        if (body instanceof CommonParseModel && ((CommonParseModel<?>) body).code != 200) {
            throw new RenovaceException(((CommonParseModel<?>) body).code, ((CommonParseModel<?>) body).message);
        }
        if (body instanceof CommonListResult && ((CommonListResult<?>) body).code != 200) {
            throw new RenovaceException(((CommonListResult<?>) body).code, ((CommonListResult<?>) body).message);
        }
        return body;
    }

    /**
     * Returns the first annotation of the given type, or null when the method lacks it.
     */
    private static <A extends Annotation> A find(Annotation[] annotations, Class<A> type) {
        for (Annotation annotation : annotations) {
            if (type.isInstance(annotation)) {
                return type.cast(annotation);
            }
        }
        return null;
    }
}
