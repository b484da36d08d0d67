/*
 * Shows a paged, pull-to-refresh list of one service's availabilities, with delete and add
 * actions. The service comes from the launch bundle. onResume reloads the list whenever the static
 * isUpdated flag is set, and initData sets it so the first resume always loads. getAvailabilities
 * uses apiStatusData as shared paging state: it refuses to start while a request is running,
 * appends each batch, moves the page on by limit, and marks the list exhausted after a short
 * batch. The scroll listener asks for the next page near the end, while refresh and reload clear
 * the list and that state first.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.AvailabilitiesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.responses.AvailabilitiesResponse;

import java.util.ArrayList;

public class AvailabilitiesActivity extends BaseActivity {

    @BindView(R.id.availabilities_recycler)
    RecyclerView availabilitiesRecycler;
    @BindView(R.id.add_btn)
    FloatingActionButton addBtn;
    /**
     * Holds the "data" bundle, whose "service" parcelable is used for every request and for the
     * toolbar title.
     */
    Bundle publicBundle;
    AvailabilitiesAdapter availabilitiesAdapter;
    ServiceModel serviceModel;
    ArrayList<Availability> availabilityArrayList = new ArrayList<>();
    ApiStatusData apiStatusData = new ApiStatusData();
    SharedPref sharedPref;
    /**
     * This flag is static, so it is shared by every instance and any code can set it to force a
     * reload on the next resume.
     */
    public static boolean isUpdated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_availabilities);
        initData();
        initView();
        listeners();
    }

    public void initData() {
        publicBundle = getIntent().getBundleExtra("data");
        sharedPref = new SharedPref(this);

        if (publicBundle != null) {
            serviceModel = publicBundle.getParcelable("service");
        }

        isUpdated = true;
    }

    public void initView() {
        // apiStatusData manages the loading, no-data and list views around the recycler, and it
        // owns the refresh layout and paging fields used below.
        apiStatusData.initView(this, R.id.availabilities_recycler);
        apiStatusData.nodataTxv.setText(R.string.no_availabilities);
        availabilitiesAdapter = new AvailabilitiesAdapter(this, availabilityArrayList);
    }

    public void listeners() {
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        availabilitiesRecycler.setHasFixedSize(true);
        availabilitiesRecycler.setLayoutManager(linearLayoutManager);
        availabilitiesRecycler.setAdapter(availabilitiesAdapter);

        // if we pulled the screen down to refresh it
        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAvailabilitiesView();
                getAvailabilities(AvailabilitiesActivity.this, serviceModel.getId(), apiStatusData);
            }
        });

        // if we navigate to top or down in screen
        availabilitiesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // With a limit of 10, ten items loaded, first visible 3 and 7 visible: 3 + 7
                    // >= 10, so the next page is requested. totalItemCount >= limit skips paging
                    // when the first batch was already short, and a position of -1 means nothing
                    // is laid out yet.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusData.limit) {
                        getAvailabilities(AvailabilitiesActivity.this, serviceModel.getId(), apiStatusData);
                    }
                }
            }
        });

        availabilitiesAdapter.setOnClickListener(new AvailabilitiesAdapter.onClickListener() {
            @Override
            public void onClick(final int position) {
                Dialogs.deleteDialog(AvailabilitiesActivity.this, new Dialogs.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        // When only one item is left, index 0 is removed whatever position was
                        // reported.
                        final int index = availabilityArrayList.size() == 1 ? 0 : position;

                        String id = availabilityArrayList.get(index).getId();
                        Dialogs.showLoadingDialog(AvailabilitiesActivity.this);
                        ServiceAPI.removeAvailability(AvailabilitiesActivity.this, id, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String response) {
                                Dialogs.showToast(getString(R.string.remove_success), AvailabilitiesActivity.this);
                                // The item is removed only after the server confirms, and the
                                // captured index is used both for the list and for the adapter
                                // notice.
                                availabilityArrayList.remove(index);
                                availabilitiesAdapter.notifyItemRemoved(index);
                                if (availabilityArrayList.size() != 0)
                                    apiStatusData.viewData();
                                else
                                    apiStatusData.viewNoResult();

                            }
                        });
                    }
                });
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("service", serviceModel);
                IntentClass.goToActivity(AvailabilitiesActivity.this, AddAvailabilityActivity.class, bundle);
            }
        });

        // SwipeRefreshLayout keeps a single listener, so this replaces the identical one set
        // above.
        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAvailabilitiesView();
                getAvailabilities(AvailabilitiesActivity.this, serviceModel.getId(), apiStatusData);
            }
        });
    }

    public void prepareView() {
        // Uses the service name with its first letter capitalised, combined with the
        // availabilities title.
        CustomHeader.setToolbar(this, Utility.setText(Utility.capitalFirst(serviceModel.getName()), getString(R.string.availabilities)));
        resetAvailabilitiesView();
        getAvailabilities(this, serviceModel.getId(), apiStatusData);
    }

    /**
     * Clears the local list and tells the adapter before resetting the paging state, so the next
     * request starts from the first batch into an empty list.
     */
    public void resetAvailabilitiesView() {
        availabilityArrayList.clear();
        availabilitiesAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }


    /**
     * The isLoading check lets at most one request run at a time, so a fast scroll or a refresh
     * during loading adds no duplicate batch.
     */
    public void getAvailabilities(Activity activity, String serviceId, final ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        else
            apiStatusData.setLoadingData();
        ServiceAPI.getAvailabilities(activity, serviceId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    AvailabilitiesResponse availabilitiesResponse = new Gson().fromJson(response, AvailabilitiesResponse.class);

                    if (availabilitiesResponse.getAvailabilityArrayList() != null) {
                        availabilityArrayList.addAll(availabilitiesResponse.getAvailabilityArrayList());
                        availabilitiesAdapter.notifyDataSetChanged();
                        // page grows by limit after each batch, for example 0, then 10, then 20
                        // with a limit of 10.
                        apiStatusData.page += apiStatusData.limit;
                    }

                    // A null list or fewer items than limit (for example 4 of 10) sets isEmpty,
                    // which stops scroll paging until the next reset.
                    if (availabilitiesResponse.getAvailabilityArrayList() == null || availabilitiesResponse.getAvailabilityArrayList().size() < apiStatusData.limit)
                        apiStatusData.isEmpty = true;
                } catch (Exception e) {}
            }

            @Override
            public void onFinish() {
                // The list view or the no-results view is chosen from everything loaded so far,
                // not just this batch.
                if (availabilityArrayList.size() != 0)
                    apiStatusData.viewData();
                else
                    apiStatusData.viewNoResult();

                apiStatusData.resetData();
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloads only when the flag is set and then clears it, so returning from a screen that
        // changed nothing keeps the current list and scroll position.
        if (isUpdated) {
            prepareView();
            isUpdated = false;
        }

        super.onResume();
    }
}
