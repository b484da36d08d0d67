/*
 * Shows the user's notifications in a paged list with pull-to-refresh. ApiStatusData holds the
 * paging state shared by every path (page offset, limit, isLoading, isEmpty) and switches between
 * the list, loading and no-result views. getNotifications is the single loader, called at start,
 * on refresh, when scrolling reaches the end and on each EventBus MessageEvent. Refresh and events
 * call resetView first, so the list and paging start again from the beginning.
 */
package com.calsarel.admin.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.calsarel.admin.API.API;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.NotificationAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.models.Data.NotificationModel;
import com.calsarel.admin.models.EventBusModels.MessageEvent;
import com.calsarel.admin.models.responses.NotificationsResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationsActivity extends BaseActivity {

    /**
     * Filled by NotificationsActivity_ViewBinding from R.id.notification_recycler.
     */
    @BindView(R.id.notification_recycler)
    RecyclerView notificationRecycler;
    public NotificationAdapter notificationAdapter;
    ApiStatusData apiStatusData = new ApiStatusData();
    /**
     * The adapter holds this same list; it is changed in place and the adapter is notified after
     * each change.
     */
    public ArrayList<NotificationModel> notifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notifications);
        initView();
        listeners();
    }

    public void initView() {
        CustomHeader.setToolbar(this, getString(R.string.notifications));
        apiStatusData.initView(this, R.id.notification_recycler);
        notificationAdapter = new NotificationAdapter(this, notifications);
    }

    public void listeners() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Item changes do not resize the RecyclerView, so it can skip a full layout pass.
        notificationRecycler.setHasFixedSize(true);

        notificationRecycler.setLayoutManager(linearLayoutManager);
        notificationRecycler.setAdapter(notificationAdapter);

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetView();
                getNotifications(NotificationsActivity.this, apiStatusData);
            }
        });

        notificationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                // Pages only while idle, with pages still left, when the last item is on screen
                // and at least one full page is loaded. With limit 10, 10 items, first visible 4
                // and 6 visible, 4 + 6 >= 10, so the next page loads; a first position of -1 (no
                // rows) is skipped.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusData.limit) {
                        getNotifications(NotificationsActivity.this, apiStatusData);
                    }
                }
            }
        });

        getNotifications(NotificationsActivity.this, apiStatusData);
        // Marks notifications read as soon as the screen opens; a first-page success does it again
        // below.
        API.readNotifications(this);
    }

    public void getNotifications(final Activity currentActivity, final ApiStatusData apiStatusData) {
        // Skips the call while a request is in flight, so fast scrolling cannot fetch the same
        // page twice.
        if (apiStatusData.isLoading)
            return;

        apiStatusData.setLoadingData();
        addCallToCancel(API.getNotifications(currentActivity, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {

                // Page 0 means a fresh list, as at start, on refresh or after an event.
                if (apiStatusData.page == 0)
                    API.readNotifications(currentActivity);

                try {
                    NotificationsResponse notificationsResponse = new Gson().fromJson(response, NotificationsResponse.class);

                    if (notificationsResponse.getNotificationArrayList() != null) {
                        notifications.addAll(notificationsResponse.getNotificationArrayList());
                        notificationAdapter.notifyDataSetChanged();
                        // page is an item offset, not a page number: it moves by limit each time,
                        // for example 0, 10, 20.
                        apiStatusData.page = apiStatusData.page + apiStatusData.limit;
                    }

                    // A null list, or fewer items than limit (such as 7 of 10), marks the end, so
                    // scrolling stops asking for more.
                    if (notificationsResponse.getNotificationArrayList() == null || notificationsResponse.getNotificationArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception e) {
                    Dialogs.showToast(null, currentActivity);
                }

            }

            @Override
            public void onFinish() {
                // The view is chosen from the items gathered so far, not from this reply alone;
                // then the request state in apiStatusData is reset.
                if (notifications.size() != 0)
                    apiStatusData.viewData();
                else
                    apiStatusData.viewNoResult();

                apiStatusData.resetData();
            }
        }));
    }

    /**
     * Empties the list and the paging state together, so the next load starts at offset 0.
     */
    public void resetView() {
        notifications.clear();
        notificationAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Runs on the main thread, while the activity is between onStart and onStop, and reloads from
     * the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        resetView();
        getNotifications(this, apiStatusData);
    }
}
