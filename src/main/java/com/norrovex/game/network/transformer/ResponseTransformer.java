package com.norrovex.game.network.transformer;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.norrovex.game.model.Response;
import com.norrovex.game.network.ErrorHandler;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.util.NetworkUtil;

import org.reactivestreams.Publisher;

/**
 * Apply this transformer to all network observables to do these things:<br>
 * <ol>
 * <li>Chain an observable {@link Response} after the network connectivity observable.</li>
 * <li>Turn responses whose code is not 1 into errors.</li>
 * <li>Perform error handling if any.</li>
 * <li>Perform threading.</li>
 * </ol>
 */
public class ResponseTransformer<T> implements FlowableTransformer<Response<T>, Response<T>> {

    /**
     * Private constructor, please use {@link ResponseTransformer#create()} to create a
     * {@link ResponseTransformer} instance.
     */
    private ResponseTransformer() {
    }

    /**
     * Create a {@link ResponseTransformer}.
     *
     * @return A response transformer, never null.
     */
    public static ResponseTransformer create() {
        // Each call builds a new instance. The raw return type leaves the element type to the
        // assignment at the call site.
        return new ResponseTransformer<>();
    }

    @Override
    public Publisher<Response<T>> apply(Flowable<Response<T>> upstream) {

        // The code check (note 2) sits above the error function (note 3), so an ApiException from
        // a non-1 code also reaches the error handler.
        return NetworkUtil.observeConnectivity()
                .flatMap((Function) ((Function<Boolean, Publisher>) b -> passThrough(upstream, b))) // note 1
                .flatMap((Function) new ResponseMapper<T>()) // note 2
                .onErrorResumeNext(ErrorHandler.errorResumeFunction()) // note 3
                .subscribeOn(Schedulers.io()) // note 4
                .observeOn(AndroidSchedulers.mainThread()); // note 5
    }

    // note 1: The connectivity state is ignored; the upstream API call is always used.
    private static Publisher passThrough(Flowable upstream, Boolean b) throws Exception {
        // The value of b is never read. Every connectivity emission maps to the same upstream
        // object.
        return upstream;
    }

    // note 2: Pass on responses with code 1; turn any other code from the server into an
    // ApiException error.
    protected static class ResponseMapper<T> implements Function {

        @Override
        public Object apply(Object o) throws Exception {
            // The cast is unchecked, so an item that is not a Response throws ClassCastException
            // here.
            return mapToResult((Response) o);
        }

        public Flowable<Response<T>> mapToResult(Response<T> response) throws Exception {
            // Only exactly 1 counts as success. Zero, negative and every other code become an
            // ApiException carrying the server's code and msg. A null response throws
            // NullPointerException on this read.
            if (response.code == 1) {
                // The server reported success.
                return Flowable.just(response);
            } else {
                // The server reported a failure.
                return Flowable.error(new ApiException(response));
            }
        }
    }

    // note 3: If any error occurs in the pipeline above, resume with the error handler's function.

    // note 4: Configure the thread that this asynchronous job operates on.

    // note 5: Where to receive the actual response body or network errors.
}
