/*
 * Shows a service's exceptions as a paged, swipe-refreshable list, and lets the user delete one or
 * go on to add one. onCreate reads the service from the intent, builds the adapter and wires the
 * listeners; the first fetch happens in onResume through prepareView, which clears the list and
 * asks ServiceAPI for the first batch. getExceptions appends each batch to the shared exceptions
 * list, advances apiStatusData.page by limit, and marks the end when a batch comes back short,
 * while the scroll listener asks for the next batch near the bottom. The static isUpdated flag
 * decides whether onResume reloads.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.ExceptionsAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ExceptionService;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.responses.ExceptionsResponse;

import java.util.ArrayList;

public class ExceptionsActivity extends BaseActivity {
    @BindView(R.id.exceptions_recycler)
    RecyclerView exceptionsRecycler;
    @BindView(R.id.add_btn)
    FloatingActionButton addBtn;
    ApiStatusData apiStatusData = new ApiStatusData();
    ServiceModel serviceModel;
    Bundle publicBundle;
    SharedPref sharedPref;
    ExceptionsAdapter exceptionsAdapter;
    ArrayList<ExceptionService> exceptions = new ArrayList<>();
    /**
     * Public and static, so it outlives this instance and can be raised from elsewhere to make the
     * next onResume reload; initData sets it true so the first onResume always loads.
     */
    public static boolean isUpdated = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exceptions);
        initData();
        initView();
        listeners();
    }

    public void initData() {
        // Expects a ServiceModel parcelable named "service" inside the "data" bundle extra;
        // without it serviceModel stays null and prepareView's serviceModel.getName() throws a
        // NullPointerException.
        publicBundle = getIntent().getBundleExtra("data");
        sharedPref = new SharedPref(this);
        if (publicBundle != null)
            serviceModel = publicBundle.getParcelable("service");

        isUpdated = true;
    }

    public void initView() {
        // Must run before listeners(), which reads apiStatusData.refreshLayout and attaches the
        // adapter built here.
        apiStatusData.initView(this, R.id.exceptions_recycler);
        apiStatusData.nodataTxv.setText(R.string.no_holidays);
        exceptionsAdapter = new ExceptionsAdapter(this, exceptions);
    }

    public void listeners() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        exceptionsRecycler.setHasFixedSize(true);
        exceptionsRecycler.setLayoutManager(linearLayoutManager);
        exceptionsRecycler.setAdapter(exceptionsAdapter);

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetExceptionsView();
                getExceptions(ExceptionsActivity.this, serviceModel.getId(), apiStatusData);
            }
        });


        exceptionsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Loads the next batch once the last item is on screen: with 10 items, the first
                // visible at position 4 and 6 rows laid out, 4 + 6 >= 10 holds. A -1 first
                // position (no rows laid out), a list shorter than one batch, a pending request or
                // a reached end never trigger.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty && ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                        && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusData.limit) {
                    getExceptions( ExceptionsActivity.this, serviceModel.getId(), apiStatusData);
                }
            }
        });

        exceptionsAdapter.setOnClickListener(new ExceptionsAdapter.onClickListener() {
            @Override
            public void onClick(final int position) {
                Dialogs.deleteDialog(ExceptionsActivity.this, new Dialogs.DialogClickListener() {
                    @Override
                    public void onOkClick() {
                        // With one row left, the row at index 0 is taken whatever position the
                        // adapter reported.
                        final int index = exceptions.size() == 1 ? 0 : position;
                        String id = exceptions.get(index).getId();
                        Dialogs.showLoadingDialog(ExceptionsActivity.this);
                        ServiceAPI.removeException(ExceptionsActivity.this, id, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String message) {
                                Dialogs.showToast(getString(R.string.remove_success), ExceptionsActivity.this);
                                // The local row is removed only after the server reports success,
                                // at the index its id was taken from.
                                exceptions.remove(index);
                                exceptionsAdapter.notifyItemRemoved(index);
                                if (exceptions.size() != 0) {
                                    apiStatusData.viewData();
                                } else {
                                    apiStatusData.viewNoResult();
                                }
                            }
                        });
                    }
                });
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle addBundle = new Bundle();
                addBundle.putParcelable("service", serviceModel);
                IntentClass.goToActivity(ExceptionsActivity.this, AddExceptionsActivity.class, addBundle);
            }
        });

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetExceptionsView();
                getExceptions(ExceptionsActivity.this, serviceModel.getId(), apiStatusData);
            }
        });
    }

    /**
     * Titles the toolbar from the capitalised service name and the exceptions label, then restarts
     * the list from its first batch; onResume calls it only while isUpdated is set.
     */
    public void prepareView() {
        CustomHeader.setToolbar(this, Utility.setText(Utility.capitalFirst(serviceModel.getName()), getString(R.string.exceptions)));
        resetExceptionsView();
        getExceptions(this, serviceModel.getId(), apiStatusData);
    }

    /**
     * Refresh and prepareView run this right before fetching, so a reload never appends to the
     * rows of an earlier load.
     */
    public void resetExceptionsView() {
        exceptions.clear();
        exceptionsAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    /**
     * Returns without a request whenever apiStatusData.isLoading is true. Otherwise it marks
     * loading, passes apiStatusData to ServiceAPI with the service id, and handles the reply in
     * two steps: onSuccess merges the data, and onFinish picks the view.
     */
    public void getExceptions(final Activity activity, String serviceId, final ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;

        apiStatusData.setLoadingData();
        ServiceAPI.getExceptions(activity, serviceId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ExceptionsResponse exceptionsResponse = new Gson().fromJson(response, ExceptionsResponse.class);
                    if (exceptionsResponse.getExceptionArrayList() != null) {
                        exceptions.addAll(exceptionsResponse.getExceptionArrayList());
                        exceptionsAdapter.notifyDataSetChanged();
                        // page moves forward by limit for each stored batch, so it counts the rows
                        // already fetched: with limit 10, two full batches leave it at 20.
                        apiStatusData.page += apiStatusData.limit;
                    }

                    // A null list or one shorter than limit marks the end; with limit 10, a batch
                    // of 7 sets isEmpty and the scroll listener stops asking.
                    if (exceptionsResponse.getExceptionArrayList() == null || exceptionsResponse.getExceptionArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception e) {
                    // a malformed response is ignored
                }
            }

            @Override
            public void onFinish() {
                // The whole list, not just this batch, decides between the list and the no-result
                // view, so an empty later batch keeps earlier rows shown.
                if (exceptions.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        });
    }

    @Override
    protected void onResume() {
        // The reload runs before super.onResume(), and clearing the flag afterwards means a plain
        // return to this screen refetches nothing unless isUpdated has been set again.
        if (isUpdated) {
            prepareView();
            isUpdated = false;
        }
        super.onResume();
    }
}
