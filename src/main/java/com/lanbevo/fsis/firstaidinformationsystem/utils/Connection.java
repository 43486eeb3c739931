/*
 * Sends asynchronous HTTP requests carrying a bearer token. fetchJson decides where the parameters
 * go: a query string for GET, or a form body for POST and PUT. run then builds the OkHttp request
 * and enqueues it. Responses reach the caller only through its Callback, while a malformed URL is
 * thrown back before any request is sent.
 */
package com.lanbevo.fsis.firstaidinformationsystem.utils;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Utility class for making http calls to the server
 */
public class Connection
{

    /**
     * Shared by all calls; run replaces it with a freshly built client each time, so every request
     * gets the timeouts set there.
     */
    static OkHttpClient client;
    SharedPreferences sharedPreferences;

    /**
     * Compile-time constants, which lets fetchJson use them as switch case labels.
     */
    public static final String GET="GET";
    public static final String POST="POST";
    public static final String PUT="PUT";

    private static OkHttpClient getConnection(){


        if(client==null){
            client= new OkHttpClient();
        }
        return client;
    }

    private  static void run(
            URL url,
            RequestBody requestBody,
            String method,
            Callback networkListener, String authToken) throws IOException
    {
        Log.i("inside post","hello from post run");
        // Connect and write time out after 10 seconds and reads after 30 seconds; a timeout
        // reaches the Callback as a failure.
        client= new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        Request.Builder requestBuilder=new Request.Builder();

        // A null authToken is concatenated as the text "Bearer null".
        requestBuilder.addHeader("Authorization","Bearer " + authToken).addHeader("Accept","application/json;");
        requestBuilder.url(url);

        if(method.equals(GET))
        {
            requestBuilder.get();
        }
        else if(method.equals(POST))
        {
            if(requestBody!=null)
                requestBuilder.post(requestBody);
        }
        else
        {
            // Any method other than GET or POST is sent as PUT; with a null body neither branch
            // sets one, which leaves the builder's default GET.
            if(requestBody!=null)
                requestBuilder.put(requestBody);
        }

        Request request=requestBuilder.build();

        // enqueue returns at once, and OkHttp invokes the Callback later on its own thread, so
        // this method never sees the response.
        client.newCall(request).enqueue(networkListener);
    }



    /**
     * Only GET puts the parameters in the query string; POST and PUT send them as a form body. A
     * null method string throws NullPointerException in the switch.
     */
    public static void fetchJson(String url, Map<String, String> parms, String method,
                                 Callback callback, String authToken) throws IOException
    {
        Log.i("inside connection",method);

        // A string switch matches with equals, case-sensitively, so a method such as "get" or
        // "DELETE" matches no case and sends nothing.
        switch (method)
        {
            case GET :
                URL url_for_get=buildUrlForGet(url, parms);
                run(url_for_get, null, GET, callback, authToken);
                break;

            case POST:
            case PUT:
                Log.i("inside post","hello from post");
                URL url_for_post=new URL(url);
                RequestBody requestBody=getRequestBody(parms);
                run(url_for_post, requestBody, method, callback, authToken);
                break;
        }
    }

    /**
     * A null or empty map gives an empty form body, so the request keeps its method.
     */
    private  static RequestBody getRequestBody(Map<String, String> params)
    {

        FormBody.Builder formBody=new FormBody.Builder();

        if(params!=null) {
            for(Map.Entry<String, String> params_element : params.entrySet())
            {
                formBody.add(params_element.getKey(), params_element.getValue());

            }
            return formBody.build();
        }
        return formBody.build();

    }

    private static URL buildUrlForGet(String url, Map<String, String> params) throws MalformedURLException
    {
        Uri.Builder uriBuilder = Uri.parse(url+"?").buildUpon();

        if (params!= null)
        {
            for(Map.Entry<String, String> params_element : params.entrySet())
            {
                uriBuilder.appendQueryParameter(params_element.getKey(), params_element.getValue());
            }
        }

        return new URL(uriBuilder.build().toString());

    }

}
