/*
 * Builds the news screen by fetching a JSON list of articles over HTTP through BackgroundThread,
 * turning each entry into a NewsItem and showing them in a RecyclerView. A swipe-to-refresh
 * gesture clears the list and repeats the same fetch. A failed request or unsuccessful status
 * hides the spinner and refresh indicator and shows a no-internet layout. That layout's try-again
 * button detaches and re-attaches the fragment in the container so its view, and with it the
 * fetch, is created again.
 */
package com.lanbevo.fsis.firstaidinformationsystem.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lanbevo.fsis.firstaidinformationsystem.R;
import com.lanbevo.fsis.firstaidinformationsystem.adapters.NewsListAdapter;
import com.lanbevo.fsis.firstaidinformationsystem.interfaces.Callback;
import com.lanbevo.fsis.firstaidinformationsystem.objects.NewsItem;
import com.lanbevo.fsis.firstaidinformationsystem.utils.BackgroundThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    Toolbar toolbar;

    /**
     * Backing list for the adapter; a refresh replaces it with a new list so new results are not
     * appended to the previous ones.
     */
    private List<NewsItem> listItems;
    View view,noInternetMessage;
    LinearLayoutManager linearLayoutManager;
    CircularProgressView pd;
    Button tryAgain;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_news, container, false);
        pd = view.findViewById(R.id.loading);

        // The toolbar belongs to the host activity's layout rather than this fragment's view, so
        // it must already exist when the view is created.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("News");
        listItems = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);

        // The first load starts as soon as the view is built; the refresh listener below repeats
        // the same call.
        fetchNews();

        swipeRefreshLayout=view.findViewById(R.id.refresh_news);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Until the response arrives, the adapter already installed keeps showing the old
                // list, because a new adapter is only created once parsing succeeds.
                listItems = new ArrayList<>();
                fetchNews();
            }
        });

        return view;
    }

    /**
     * Sends a GET to the news endpoint. On success it parses the "articles" array into listItems
     * and installs a new adapter; on failure or an unsuccessful answer it shows the no-internet
     * layout.
     */
    private void fetchNews(){

        String url = "https://api.example/api/app_user/news_data";


        BackgroundThread backgroundThread=new BackgroundThread(url,null,"GET");
        // The callback is registered before execute() is called, so the request's result has a
        // listener when it comes back.
        backgroundThread.setBackgroundListener(getActivity(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // The spinner and the swipe indicator are both hidden, so a failed pull-to-refresh
                // does not keep spinning.
                pd.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                Log.d("news failure","news");
                noInternetMessage=view.findViewById(R.id.layout_no_internet);
                noInternetMessage.setVisibility(View.VISIBLE);
                tryAgain=noInternetMessage.findViewById(R.id.try_again);
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Detach and re-attach the current fragment to reload it
                        Fragment fragment= getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        // Detaching and then attaching in one transaction destroys and recreates
                        // the fragment's view, which runs onCreateView and thus fetchNews again.
                        FragmentTransaction ft=getFragmentManager().beginTransaction();
                        ft.detach(fragment).attach(fragment).commit();
                    }
                });

            }

            @Override
            public void onResponse(Response response,String data) throws IOException {
                if(response.isSuccessful()){

                    try {
                        JSONObject newsLists=new JSONObject(data);
                        JSONArray jsonArray=newsLists.getJSONArray("articles");
                        // Each article must have title, description, urlToImage, id and
                        // publish_date, all read as strings; a missing key throws JSONException,
                        // which ends the loop before any adapter is set.
                        for (int i = 0; i<jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            NewsItem item = new NewsItem(
                                    jsonObject.getString("title"),
                                    jsonObject.getString("description"),
                                    jsonObject.getString("urlToImage"),
                                    jsonObject.getString("id"),
                                    jsonObject.getString("publish_date")
                            );

                            listItems.add(item);
                        }

                        // A new adapter and layout manager are installed on every successful
                        // fetch, which swaps the refreshed list in for the old one.
                        NewsListAdapter adapter = new NewsListAdapter(listItems,getActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        Toast.makeText(getActivity(),"Error Fetching Data",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    // Reached after both a successful parse and a JSONException, so the indicators
                    // are cleared either way.
                    pd.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // An unsuccessful HTTP status reuses the failure path; onFailure does not read
                    // its call or exception arguments, so passing null is harmless there.
                    onFailure(null, null);
                }
            }
        });
        backgroundThread.execute();


    }




}
