/*
 * Shows one shop's reviews as a paged list with no per-row actions. The shop comes from the
 * arguments bundle, and onCreateView binds the recycler, styles the empty state, attaches scroll
 * paging and requests the first page. reviewArrayList is the list the adapter draws from and is
 * only cleared and refilled in place. apiStatusData carries the loading, end-of-data and
 * page-offset state shared by the scroll listener and getReviews.
 */
package com.calsarel.admin.Fragments.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.ReviewsAdapter;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Review;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ReviewsResponse;

import java.util.ArrayList;

public class ShopReviewsFragment extends BaseFragment {


    @BindView(R.id.reviews_recycler)
    RecyclerView reviewsRecycler;

    ReviewsAdapter reviewsAdapter;

    Shop shop;

    View view;

    /**
     * The adapter holds this same instance.
     */
    public ArrayList<Review> reviewArrayList = new ArrayList<>();

    ApiStatusData apiStatusData = new ApiStatusData();










    /**
     * Stores the shop under "shop" for onCreate to read back, including after the fragment is
     * recreated.
     */
    public static ShopReviewsFragment newInstance(Shop shop) {

        ShopReviewsFragment fragment = new ShopReviewsFragment ();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("shop", shop);
        fragment.setArguments(mBundle);

        return fragment;
    }

    public ShopReviewsFragment() {
    }
    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            shop =  getArguments().getParcelable("shop");

        }


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_shop_reviews, container, false);

        // Must run before initView, which reads reviewsRecycler.
        ButterKnife.bind(this , view);


        // For Arabic the whole layout is turned 180 degrees.
        if(new SharedPref(getActivity()).getLang().equals("ar")) view.setRotation(180);


        // initView builds and attaches the adapter, listeners sets the layout manager and paging,
        // and prepareView then loads page one.
        initView(view);


        listeners();

        prepareView();



        return view;
    }


    /**
     * Refills the list from the Realm copy for the new shop, with no server refetch. shop must be
     * non-null because its id is read straight away.
     */
    public void setShop(Shop shop){

        this.shop = shop;
        reviewArrayList.clear();
        reviewArrayList.addAll(RealmController.getReviews(shop.getId()));


        if(view != null){
            apiStatusData.onFetchData(reviewArrayList);
            reviewsAdapter.notifyDataSetChanged();
            // Re-running initView builds a new adapter over the same list and attaches it in place
            // of the old one.
            initView(view);

        }

    }

    public void initData() {

        setShop(shop);

    }

    public void initView(View view) {

        apiStatusData.initView(view,R.id.reviews_recycler);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the empty-state block 150 pixels below the top of its parent.
        params.setMargins(0,150,0,0);

        apiStatusData.noResultLayout.setLayoutParams(params);
        apiStatusData.nodataTxv.setText(getString(R.string.no_reviews));
        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);
        apiStatusData.nodataImg.setImageResource(R.drawable.no_reviews);




        // The adapter is both created and attached here, so each initView call replaces the
        // recycler's adapter.
        reviewsAdapter = new ReviewsAdapter(getActivity(),reviewArrayList);


        apiStatusData.onFetchData(reviewArrayList);


        reviewsRecycler.setAdapter(reviewsAdapter);


    }


    public void listeners() {


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());


        // Vertical is already the default; it is set here explicitly.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        reviewsRecycler.setHasFixedSize(true);
        reviewsRecycler.setLayoutManager(linearLayoutManager);
        // Loads the next page when the last item is visible. For example, 4 children from position
        // 6 gives 4 + 6 >= 10 items. pastVisibleItems is -1 when nothing is laid out. Below 10
        // items, no further page is requested.
        reviewsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (!apiStatusData.isLoading) {
                    if (!apiStatusData.isEmpty) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if(pastVisibleItems >= 0 && totalItemCount >=apiStatusData.limit)
                                getReviews(getActivity(), apiStatusData);

                        }

                    }
                }
            }

        });



    }




    /**
     * There is no shop check here: getReviews returns early when shop is null, after the paging
     * state has already been cleared.
     */
    public void prepareView() {

        resetView();

        getReviews(getActivity(),apiStatusData);
    }

    public void resetView() {
        apiStatusData.clearData();
    }

    /**
     * Reads the shop from the field rather than from a parameter. Returns without a request when
     * there is no shop or a page is still loading, so scroll bursts yield one request at a time.
     */
    public void getReviews(Activity activity, ApiStatusData apiStatusData) {


        if(shop == null)
            return;

        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        addCallToCancel(ShopAPI.getReviews(activity, shop.getId(), apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    ReviewsResponse responseBody = new Gson().fromJson(response, ReviewsResponse.class);
                    if (responseBody.getReviewArrayList() != null) {

                        // The first index clears the list, so a refresh replaces the cached Realm
                        // rows rather than adding to them.
                        if (apiStatusData.isFirstIndex())
                            reviewArrayList.clear();

                        reviewArrayList.addAll(responseBody.getReviewArrayList());

                        reviewsAdapter.notifyDataSetChanged();

                        // Advances the offset by one page; with limit 10, an offset of 10 becomes
                        // 20.
                        apiStatusData.page += apiStatusData.limit;

                    }
                    // Passes a null list on as well, for the end-of-data check that the scroll
                    // listener relies on.
                    apiStatusData.isEmpty(responseBody.getReviewArrayList());

                } catch (Exception ignored) {
                    // Any exception while parsing or updating the list is caught and reported
                    // through Dialogs.showToast.
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                // Only the status views are refreshed here; unlike the products list, there is no
                // scroll back to the top.
                apiStatusData.onFetchData(reviewArrayList);
            }
        }));
    }










}
