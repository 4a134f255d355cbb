/*
 * Carries a numeric code and message text for a failed request, set directly or copied from a
 * Response's code and msg fields.
 */
package com.norrovex.game.network.exception;

import com.norrovex.game.model.Response;

public class ApiException extends Throwable {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ApiException(Response response) {
        this.code = response.code;
        this.message = response.msg;
    }
}
