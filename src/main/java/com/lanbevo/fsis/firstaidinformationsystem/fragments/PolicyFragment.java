/*
 * Loads the policy text from a remote endpoint and shows it in a WebView, reusing the
 * fragment_faqs layout. The response's "data" string is wrapped in a minimal HTML page with a
 * justified paragraph. A failed request, unsuccessful status or parse error shows a no-internet
 * message instead, and the spinner is hidden in every case.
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

public class PolicyFragment extends Fragment {

        Toolbar toolbar;

    WebView policy;


    View view;
    TextView noInternetMessage;
    CircularProgressView pd;
    public PolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
        // The shared activity toolbar may have been retitled by another fragment, so the title is
        // set again on each start.
        toolbar.setTitle(R.string.policies);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_faqs, container, false);
        toolbar=getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.policies);
        noInternetMessage=view.findViewById(R.id.noInternetMessage);
        pd=view.findViewById(R.id.loading);



        policy = view.findViewById(R.id.faqs);

        // The request runs every time the view is created, so returning to this screen fetches the
        // policy again.
        BackgroundThread thread=new BackgroundThread("https://api.example/api/policy",null,"GET");
        thread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the WebView stays empty and only the message is shown.
                pd.setVisibility(View.GONE);

                noInternetMessage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Response response,String policyResponse) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json=new JSONObject(policyResponse);
                        String text = "<html><body><p align=\"justify\">";

                        // The "data" value is inserted as raw HTML, so markup inside it is
                        // rendered; for example "<b>Rules</b>" gives <html><body><p
                        // align="justify"><b>Rules</b></p></body></html>.
                        text += json.getString("data");

                        text+= "</p></body></html>";

                        // A null base URL and history URL are passed; the page is decoded as
                        // UTF-8.
                        policy.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);



                    } catch (JSONException e) {
                        e.printStackTrace();
                        noInternetMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    noInternetMessage.setVisibility(View.VISIBLE);
                }
                // The spinner is hidden after every response, including unsuccessful statuses and
                // parse errors, which show the failure message.
                pd.setVisibility(View.GONE);

            }
        });
        thread.execute();




        return view;
    }



}
