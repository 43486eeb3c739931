/*
 * Fetches the terms text with a GET request on a BackgroundThread and shows it as justified HTML
 * in a WebView, reusing the FAQ layout. The spinner is hidden after a response or a failure. The
 * no-internet message appears on a network failure, a non-success status or JSON that lacks a
 * "data" string. The toolbar title is set in onCreateView and again in each onStart.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsOfServiceFragment extends Fragment {

    Toolbar toolbar;
    View view;
    TextView noInternetMessage;
    CircularProgressView pd;
    WebView terms;

    @Override
    public void onStart() {
        super.onStart();
        toolbar.setTitle(R.string.terms_of_services);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle
            savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_faqs, container, false);
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.terms_of_services);
        noInternetMessage = view.findViewById(R.id.noInternetMessage);
        pd = view.findViewById(R.id.loading);
        terms = view.findViewById(R.id.faqs);


        // A GET request with no body, so null is passed for it.
        BackgroundThread thread = new BackgroundThread("https://service.example/api/terms_and_services", null, "GET");
        thread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                pd.setVisibility(View.GONE);
                noInternetMessage.setVisibility(View.VISIBLE);
            }


            @Override
            public void onResponse(Response response, String result) throws IOException {
                // isSuccessful is OkHttp's check for a 2xx status code.
                if (response.isSuccessful()) {
                    try {
                        // Expects an object with a "data" field; a missing key or a non-object
                        // body throws JSONException, which is handled below.
                        JSONObject json = new JSONObject(result);
                        // The data is inserted unescaped, so any markup in it is rendered.
                        // Example: data "Be safe" becomes <html><body><p align="justify">Be
                        // safe</p></body></html>.
                        String html = "<html><body><p align=\"justify\">"
                                +json.getString("data");
                        html+="</p></body></html>";
                        // With a null base URL the WebView uses about:blank as the page's origin.
                        terms.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noInternetMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    noInternetMessage.setVisibility(View.VISIBLE);
                }
                // Runs for success, error status and parse failure alike; onFailure hides the
                // spinner itself.
                pd.setVisibility(View.GONE);
            }
        });
        // The listener is attached before execute so the request's outcome has a receiver.
        thread.execute();
        return view;
    }


}
