/*
 * Lists the admin's shops in a RecyclerView with swipe-to-refresh and page-by-page loading on
 * scroll. The list first shows shops cached through RealmController. onResume and swipe refresh
 * then reset apiStatusData and fetch from the first page with ShopAPI.getAdminShops. apiStatusData
 * holds the shared paging state: the offset in page, the page size in limit, and the isLoading and
 * isEmpty flags that gate further requests. Each fetch's Call is registered through BaseFragment's
 * addCallToCancel.
 */
package com.calsarel.admin.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.ShopsAdapter;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ShopsResponse;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * Paging state shared by the resume, swipe and scroll triggers. All three read it, and
     * getShops advances it.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    RecyclerView shopsRecycler;
    public ShopsAdapter shopsAdapter;
    public ArrayList<Shop> shops = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shops, container, false);
        initView(view);
        listeners();
        return view;
    }

    public void initView(View view) {
        shopsRecycler = view.findViewById(R.id.shops_recycler);
        apiStatusData.initView(view, R.id.shops_recycler);
        // The list field outlives the view. Clearing it before copying the cached shops stops a
        // recreated view from showing them twice.
        shops.clear();
        shops.addAll(RealmController.getShops());
        apiStatusData.onFetchData(shops);
        shopsAdapter = new ShopsAdapter(getActivity(), shops);
       final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        shopsRecycler.setHasFixedSize(true);
        shopsRecycler.setLayoutManager(linearLayoutManager);
        shopsRecycler.setAdapter(shopsAdapter);

        apiStatusData.refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        resetView();
                        getShops(getActivity(), apiStatusData);
                    }
                });
        // load the next page when the list is scrolled to its end
        shopsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                // A new page is requested only when no request is running, the last result was not
                // empty, and the end of the list is on screen. Example with limit 10: with 10
                // items loaded, first visible item at 6 and 4 children visible, 6 + 4 >= 10, so
                // the next page loads.
                if (!apiStatusData.isLoading) {
                    if (!apiStatusData.isEmpty) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // pastVisibleItems >= 0 skips the case where no item is laid out.
                            // totalItemCount >= limit keeps a first page shorter than limit from
                            // asking for more.
                            if (pastVisibleItems >= 0 && totalItemCount >= apiStatusData.limit) {
                                getShops(getActivity(), apiStatusData);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Sets fixed size and the same adapter again on the recycler already configured in initView.
     */
    public void listeners() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        shopsRecycler.setHasFixedSize(true);
        shopsRecycler.setAdapter(shopsAdapter);

    }

    public void getShops(Activity activity, ApiStatusData apiStatusData) {
        // The isLoading guard merges overlapping triggers (resume, swipe, scroll) into one
        // request. setLoadingData then marks the request as running before it is sent.
        if (apiStatusData.isLoading)
            return;

        apiStatusData.setLoadingData();
        addCallToCancel(ShopAPI.getAdminShops(activity,  apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {

                try {
                    ShopsResponse shopsResponse = new Gson().fromJson(response, ShopsResponse.class);
                    if (shopsResponse.getShopArrayList() != null) {
                        // On the first page the list is replaced rather than appended, so a
                        // refresh drops stale shops.
                        if (apiStatusData.isFirstIndex())
                            shops.clear();
                        shops.addAll(shopsResponse.getShopArrayList());
                        shopsAdapter.notifyDataSetChanged();
                        // The offset grows by limit after each non-null page, for example 0 to 10
                        // to 20 with limit 10. The next request sends that offset.
                        apiStatusData.page = (apiStatusData.page + apiStatusData.limit);
                    }
                    apiStatusData.isEmpty(shopsResponse.getShopArrayList());

                } catch (Exception ex) {
                    // A parse failure shows a toast with a null message argument.
                    Dialogs.showToast(null, activity);

                }
            }

            @Override
            public void onFinish() {
                // Each fetch ends by handing the current list to apiStatusData.
                apiStatusData.onFetchData(shops);
            }
        }));

    }


    public void resetView() {
        apiStatusData.clearData();
    }

    /**
     * Every return to this screen resets the paging state and reloads from the first page.
     */
    @Override
    public void onResume() {
        resetView();
        getShops(getActivity(), apiStatusData);
        super.onResume();
    }

}
