/*
 * Receives an OkHttp request outcome: onFailure on I/O error, or onResponse with the body string.
 */
package com.lanbevo.fsis.firstaidinformationsystem.interfaces;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Response response, String result) throws IOException;
}
