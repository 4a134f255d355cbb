/*
 * Checks how network failures become ApiException codes and messages, and which server answers
 * reach onSuccess. The handled helper feeds one Throwable through ErrorHandler's resume function
 * and reads the single error the resulting Flowable emits. The result helper subscribes an
 * ApiObserver to a real request and waits until either callback has filled its slot. The second
 * test depends on its order of steps: the running server answers first, then the server is
 * stopped, then the active network is removed, so each later request fails for a different reason.
 */
package com.norrovex.game.network;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonParseException;
import com.norrovex.game.AppTestBase;
import com.norrovex.game.app.App;
import com.norrovex.game.model.Response;
import com.norrovex.game.network.exception.ApiException;
import com.norrovex.game.network.exception.NoNetworkException;
import com.norrovex.game.service.RequestHelper;
import com.norrovex.xiaojia.R;

import org.junit.Test;

import java.net.ConnectException;

import io.reactivex.Flowable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** ErrorHandler's codes and ResponseTransformer's code rule, on requests to the API stand-in. */
public class NetworkRulesTest extends AppTestBase {

    /**
     * The cast suppresses the unchecked warning on the Publisher that apply returns;
     * errors().get(0) reads the first error the test subscriber recorded and casts it to
     * ApiException.
     */
    @SuppressWarnings("unchecked")
    private static ApiException handled(Throwable t) throws Exception {
        return (ApiException) Flowable.fromPublisher(ErrorHandler.errorResumeFunction().apply(t)).test().errors().get(0);
    }

    private static Object[] result(Flowable<Response<Object>> request) throws Exception {
        // A one-element array lets the anonymous observer write back from its callbacks, because
        // an inner class can only capture effectively final locals; null means no callback has run
        // yet.
        Object[] out = new Object[1];
        request.subscribe(new ApiObserver<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                out[0] = response;
            }

            @Override
            public void onFailure(ApiException e) {
                out[0] = e;
            }
        });
        // The request completes asynchronously, so the method waits until either onSuccess or
        // onFailure has stored a value before returning it.
        waitUntil(() -> out[0] != null);
        return out;
    }

    @Test
    public void errorHandlerCodes() throws Exception {
        App app = App.getInstance();
        ApiException json = handled(new JsonParseException("bad"));
        assertEquals(-1, json.code);
        assertEquals(app.getString(R.string.loading_error_net), json.message);
        ApiException connect = handled(new ConnectException());
        assertEquals(-1, connect.code);
        assertEquals(app.getString(R.string.error_server_unknown), connect.message);
        assertEquals(-90001, handled(new NoNetworkException()).code);
        ApiException own = new ApiException(7, "own");
        // An ApiException that is already built passes through as the same instance, so its code 7
        // and message are not rewritten.
        assertSame(own, handled(own));
        ApiException other = handled(new IllegalStateException("boom"));
        assertEquals(-90000, other.code);
        // Any other throwable gets -90000 and its toString() text, so the class name comes before
        // the message.
        assertEquals("java.lang.IllegalStateException: boom", other.message);
    }

    @Test
    public void responseTransformerPassesCodeOneOnlyAndChecksNetwork() throws Exception {
        // A code of 1 arrives as the Response through onSuccess; the rename that follows is
        // answered with 401 and arrives through onFailure as an ApiException that carries the
        // server's own message.
        Response<?> ok = (Response<?>) result(RequestHelper.register(true, "a@b.c", "secret1"))[0];
        assertEquals(1, ok.code);

        ApiException refused = (ApiException) result(RequestHelper.updateNickname("nick"))[0];
        assertEquals(401, refused.code);
        assertEquals("Please log in again", refused.message);

        // With the server stopped, the failed connection maps to -1; with the active network info
        // then cleared, the same call reports -90001 instead, so the no-network check comes ahead
        // of the connection failure.
        server.stop();
        assertEquals(-1, ((ApiException) result(RequestHelper.logout())[0]).code);

        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-90001, ((ApiException) result(RequestHelper.logout())[0]).code);
    }
}
