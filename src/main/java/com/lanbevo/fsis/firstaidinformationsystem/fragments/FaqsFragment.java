/*
 * Shows a FAQ page. It inflates the view, then starts a GET request through BackgroundThread, and
 * the spinner stays visible until the Callback answers. On success, the "data" field of the JSON
 * reply is wrapped in a justified HTML paragraph and loaded into the WebView. A network failure, a
 * non-success status or unparsable JSON shows the no-internet text instead.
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

public class FaqsFragment extends Fragment {

    CircularProgressView pd;
    View view;
    WebView faqs;
    TextView noInternetMessage;
    Toolbar toolbar;

    @Override
    public void onStart() {
        super.onStart();
        toolbar.setTitle("FAQs");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_faqs, container, false);

        // Looked up in the activity's layout, not in this fragment's view.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("FAQs");

        noInternetMessage = view.findViewById(R.id.noInternetMessage);
        pd = view.findViewById(R.id.loading);
        faqs = view.findViewById(R.id.faqs);

        // No parameters are passed, so the GET request carries no fields.
        BackgroundThread backgroundThread = new BackgroundThread("https://backend.example/api/faq", null, "GET");
        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The WebView is left empty in this case.
                pd.setVisibility(View.GONE);
                noInternetMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Response response, final String string) throws IOException {
                // A non-success status or an answer without the text shows the no-internet message.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(string);

                        // Example: a reply {"data":"Q and A"} becomes <html><body><p
                        // align="justify">Q and A</p></body></html>. The data text is inserted as
                        // HTML markup, not escaped.
                        String htmlText = "<html><body><p align=\"justify\">" + jsonObject.getString("data") + "</p></body></html>";
                        faqs.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        noInternetMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    noInternetMessage.setVisibility(View.VISIBLE);
                }
                // The spinner is hidden on every path through onResponse, including the error
                // paths.
                pd.setVisibility(View.GONE);
            }
        });
        backgroundThread.execute();

        return view;
    }
}
