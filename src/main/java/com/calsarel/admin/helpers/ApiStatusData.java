package com.calsarel.admin.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calsarel.admin.R;

import java.util.List;

/**
 * Paging and status state of one list: page is the item offset sent to the server, limit the page
 * size, and the views are the list's status views found by initView. Any of them may be missing
 * from a layout; it then stays null and is skipped.
 */
public class ApiStatusData {

    public int page = 0;
    public int limit = 10;
    public boolean isLoading = false;
    public boolean isEmpty = false;

    public SwipeRefreshLayout refreshLayout;
    public View recyclerView;
    public View progressRel;
    public View progressMoreDataRel;
    public View noResultLayout;
    public ImageView nodataImg;
    public TextView nodataTxv;

    public void initView(View view, int recyclerId) {
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(recyclerId);
        progressRel = view.findViewById(R.id.progress_rel);
        progressMoreDataRel = view.findViewById(R.id.progress_more_data_rel);
        noResultLayout = view.findViewById(R.id.no_result_layout);
        nodataImg = view.findViewById(R.id.nodata_img);
        nodataTxv = view.findViewById(R.id.nodata_txv);
    }

    public void initView(Activity activity, int recyclerId) {
        initView(activity.getWindow().getDecorView(), recyclerId);
    }

    public void initView(Dialog dialog, int recyclerId) {
        initView(dialog.getWindow().getDecorView(), recyclerId);
    }

    /**
     * Marks a request as running and shows the first-load progress for page 0 (unless the list is
     * being pulled to refresh) or the load-more progress after it.
     */
    public void setLoadingData() {
        isLoading = true;
        setVisibility(noResultLayout, View.GONE);
        if (page > 0)
            setVisibility(progressMoreDataRel, View.VISIBLE);
        else if (refreshLayout == null || !refreshLayout.isRefreshing())
            setVisibility(progressRel, View.VISIBLE);
    }

    /**
     * Ends the loading state and the pull-to-refresh spinner; page and the views stay as they are.
     */
    public void resetData() {
        isLoading = false;
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    public void viewData() {
        setVisibility(recyclerView, View.VISIBLE);
        setVisibility(noResultLayout, View.GONE);
        setVisibility(progressRel, View.GONE);
        setVisibility(progressMoreDataRel, View.GONE);
    }

    public void viewNoResult() {
        setVisibility(recyclerView, View.GONE);
        setVisibility(noResultLayout, View.VISIBLE);
        setVisibility(progressRel, View.GONE);
        setVisibility(progressMoreDataRel, View.GONE);
    }

    /**
     * Ends the loading state and shows the list, or the no-result view when it is empty.
     */
    public void onFetchData(List<?> list) {
        resetData();
        if (list != null && list.size() > 0)
            viewData();
        else
            viewNoResult();
    }

    /**
     * A missing or short page (fewer than limit items) is the last one.
     */
    public void isEmpty(List<?> list) {
        isEmpty = list == null || list.size() < limit;
    }

    public boolean isFirstIndex() {
        return page == 0;
    }

    /**
     * Starts paging again from the first page.
     */
    public void clearData() {
        page = 0;
        isEmpty = false;
        isLoading = false;
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }
}
