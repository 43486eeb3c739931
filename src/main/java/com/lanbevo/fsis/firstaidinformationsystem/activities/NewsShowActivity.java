/*
 * Shows one news article whose id arrives as an intent extra. The article is fetched with a GET
 * request and shown as an image, a title and HTML content in a WebView. A progress dialog covers
 * the request. Taps on links inside the article open BrowserActivity instead of loading in the
 * WebView.
 */
package com.lanbevo.fsis.firstaidinformationsystem.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.NewsItem;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsShowActivity extends AppCompatActivity {
    TextView news_title;
    NewsItem newsItem;
    AppCompatImageView news_image;
    WebView news_text;
    JSONObject news;
    Toolbar toolbar ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws. If there is no "id" key, getInt returns 0, and article 0 is requested.
        int ID=getIntent().getExtras().getInt("id");
        Log.d("news ID",String.valueOf(ID));
        setContentView(R.layout.activity_news_show);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        news_text=findViewById(R.id.news_text);
        news_title=findViewById(R.id.news_title);
        news_image=findViewById(R.id.news_image);
            BackgroundThread backgroundThread=new BackgroundThread("https://app-backend.example/api/app_user/news_data/"+ID,
                    null ,
                    "GET");
            backgroundThread.setBackgroundListener(this, new Callback() {
                // The dialog appears when the callback is built. Both callback methods dismiss it
                // first, so it also closes on an error status or bad JSON.
                ProgressDialog dialog= ProgressDialog.show(NewsShowActivity.this,"",getString(R.string.loading),true);
                @Override
                public void onFailure(Call call, IOException e) {
                dialog.dismiss();
                }

                @Override
                public void onResponse(Response response, String responseBody) throws IOException {
                    dialog.dismiss();
                    // On an unsuccessful status nothing is filled in, and the views stay empty.
                    if (response.isSuccessful()) {
                        try {
                            news =new JSONObject(responseBody);
                            // getString throws if "urlToImage" is missing. In that case the
                            // content and title steps below are skipped as well.
                            Picasso.get().load(news.getString("urlToImage"))
                                    .placeholder(R.drawable.loading_icon)
                                    .centerInside()
                                    .resize(600,500)
                                    .into(news_image);
                            // The server's "content" text is placed as raw HTML inside a justified
                            // paragraph.
                            String s = "<html><body><p align=\"justify\">";
                            s += news.getString("content");
                            s += "</p></body></html>";
                            news_text.loadDataWithBaseURL(null, s, "text/html", "utf-8", null);
                            news_title.setText(news.getString("title"));
                            toolbar.setTitle(news.getString("title"));
                            // Links in the article open in the in-app browser
                            news_text.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
                                    // request.getUrl() needs API 21. This form is called from
                                    // API 24; the one below serves earlier systems.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        intent.putExtra("title", request.getUrl().toString());
                                        intent.putExtra("url", request.getUrl().toString());
                                    }
                                    startActivity(intent);
                                    // Returning true stops the WebView from loading the link
                                    // itself, so it only opens in BrowserActivity.
                                    return true;
                                }

                                // Below API 24 only this form is called.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // The URL is used both as the browser's title and as the page
                                    // to load.
                                    startActivity(new Intent(getApplicationContext(), BrowserActivity.class).putExtra("title", url).putExtra("url", url));
                                    return true;
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            backgroundThread.execute();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button. Returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

}
