/*
 * Shows a month-by-month report for one service: revenue totals at the top and a paged list of
 * booked slots, or of turns when the service type is "QUEUE". onCreate reads the service from the
 * intent, sets the month to the current calendar month and loads it. The arrow buttons move the
 * month and reload, scrolling to the end of a full page fetches the next one, and swipe-to-refresh
 * or a change made in the slot dialog reloads from the start. slotArrayList is the list the
 * adapter draws, apiStatusData holds the loading, paging and empty flags, and call holds the
 * latest request so it can be cancelled.
 */
package com.calsarel.admin.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.calsarel.admin.API.API;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.HistoryAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.responses.ReportsResponse;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Call;

public class ServiceHistoryActivity extends BaseActivity {

    @BindView(R.id.slots_recycler)
    RecyclerView slotsRecycler;
    @BindView(R.id.discount_layout)
    RelativeLayout discountLayout;
    @BindView(R.id.total_price_txv)
    TextView totalPriceTxv;
    @BindView(R.id.total_discount_txv)
    TextView totalDiscountTxv;
    @BindView(R.id.total_after_discount_txv)
    TextView totalAfterDiscountTxv;
    @BindView(R.id.increase_imv)
    ImageView increaseImv;
    @BindView(R.id.decrease_imv)
    ImageView decreaseImv;
    @BindView(R.id.month_txv)
    TextView monthTxv;

    /**
     * Built in initView over slotArrayList, so appending to or clearing that list and calling
     * notifyDataSetChanged is how the screen is updated.
     */
    public HistoryAdapter historyAdapter;
    public ArrayList<Slot> slotArrayList = new ArrayList<>();
    ApiStatusData apiStatusData = new ApiStatusData();
    ServiceModel serviceModel;
    Shop shop;
    /**
     * The most recent report request, kept so that switching months can cancel a load that is
     * still running for the old month.
     */
    Call<ResponseBody> call;
    /**
     * ISO-8601 bounds of the selected month, set by getReportsWithDates and reused by refresh and
     * scroll paging so those stay within the same month.
     */
    String fromDate="",toDate="";
    /**
     * Page size: each response is expected to hold at most this many items, and fewer than this
     * marks the month as fully loaded.
     */
    int take = 100;
    /**
     * Starting values only; initView replaces both with the device's current year and month.
     * monthIndx is zero-based (0 to 11) and indexes months.
     */
    int year=2019,monthIndx=10;
    String [] months;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView reads serviceModel, so initData runs first, and listeners
        // attaches a click listener to the adapter that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_history);
        initData();
        initView();
        listeners();


    }

    /**
     * The service and shop arrive as Parcelables inside a "data" bundle. With no bundle
     * serviceModel stays null, and the later serviceModel.getName() call in initView fails.
     */
    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            serviceModel = data.getParcelable("service");
            shop = data.getParcelable("shop");
        }
        months=getResources().getStringArray(R.array.months);
    }

    public void initView() {

        CustomHeader.setToolbar(this, Utility.setText(serviceModel.getName(), getString(R.string.reports)));
        apiStatusData.initView(this, R.id.slots_recycler);
        apiStatusData.nodataTxv.setText(getString(R.string.no_reports_this_month));
        historyAdapter = new HistoryAdapter(this, slotArrayList);

        Calendar calendar=Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        monthIndx=calendar.get(Calendar.MONTH);
        // Loads the current month straight away; the month label and date range are set inside
        // this call.
        getReportsWithDates();

    }

    public void listeners() {

        increaseImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps past December: monthIndx 11 becomes 12, which resets to 0 and moves year
                // forward by one.
                monthIndx+=1;
                if(monthIndx==12){
                    monthIndx=0;
                    year++;
                }
                getReportsWithDates();

            }
        });
        decreaseImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps before January: monthIndx 0 becomes -1, which resets to 11 and moves year
                // back by one.
                monthIndx-=1;
                if(monthIndx==-1){
                    monthIndx=11;
                    year--;
                }
                getReportsWithDates();
            }
        });




        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the same month from its first page without recomputing fromDate and
                // toDate.
                resetView();
                getReports(ServiceHistoryActivity.this, fromDate, toDate, apiStatusData);
            }
        });

        historyAdapter.setClickListener(new HistoryAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                Slot slot = slotArrayList.get(position);
                // The dialog is handed the service's type on the slot itself, and a change made
                // there reloads the month from the start.
                slot.setType(serviceModel.getType());
                Dialogs.showSlotDetailsDialog(ServiceHistoryActivity.this, slot, new Dialogs.DialogRefreshListener() {
                    @Override
                    public void onRefresh() {
                        resetView();
                        getReports(ServiceHistoryActivity.this, fromDate, toDate, apiStatusData);
                    }
                });
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        slotsRecycler.setHasFixedSize(true);
        slotsRecycler.setLayoutManager(linearLayoutManager);
        slotsRecycler.setAdapter(historyAdapter);
        slotsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of a full page is reached
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // Fires when the last item is on screen. The take check only pages once at
                    // least one full page is loaded: with take 100, 100 items and the last one
                    // visible fetch the next page, while 40 items do not.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (pastVisibleItems >= 0)
                            if (totalItemCount >= take)
                                getReports(ServiceHistoryActivity.this, fromDate, toDate, apiStatusData);
                    }
                }
            }
        });

        // initView has already asked for the current month by this point, so the isLoading check
        // at the top of getReports decides whether this second call does anything.
        getReports(this,fromDate,toDate,apiStatusData);

    }


    public void getReports(Activity activity ,String fromDate,String toDate, ApiStatusData apiStatusData) {
        // Drops overlapping requests, so fast scrolling or repeated refreshes cannot append the
        // same page twice.
        if (apiStatusData.isLoading) {
            return;
        }
        apiStatusData.setLoadingData();

        APIHelper.ResponsesListener responsesListener = new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ReportsResponse reportsResponse = new Gson().fromJson(response, ReportsResponse.class);

                    // Totals are drawn only for the first page of a month; later pages only add
                    // rows.
                    if(apiStatusData.page==0) {
                        totalPriceTxv.setText(getString(R.string.total_revenue) + " = " +
                                Utility.setPrice(reportsResponse.getReportResponse().getTotalPrice(), getString(R.string.currency))
                        );

                        totalDiscountTxv.setText(Utility.setPrice(reportsResponse.getReportResponse().getTotalDiscount(), getString(R.string.currency)) + " " + getString(R.string.discount));
                        totalAfterDiscountTxv.setText("+ " +
                                Utility.setPrice(reportsResponse.getReportResponse().getTotalPriceAfterDiscount(), getString(R.string.currency) + " " + getString(R.string.from_clients))
                        );
                        // The discount row is hidden when the month's total discount is exactly 0.
                        discountLayout.setVisibility(reportsResponse.getReportResponse().getTotalDiscount() == 0 ? View.GONE : View.VISIBLE);
                    }

                    if(serviceModel.getType().equals("QUEUE")) {
                        if (reportsResponse.getReportResponse().getTurns() != null) {
                            slotArrayList.addAll(reportsResponse.getReportResponse().getTurns());
                            historyAdapter.notifyDataSetChanged();
                            // The page offset moves forward by take only when items came back, so
                            // the next request continues after the rows already shown.
                            apiStatusData.page += take;
                        }
                        // A null list or one shorter than take means the month is exhausted, which
                        // stops the scroll listener from asking for more.
                        if (reportsResponse.getReportResponse().getTurns() == null || reportsResponse.getReportResponse().getTurns().size() < take) {
                            apiStatusData.isEmpty = true;
                        }
                    }else{
                        if (reportsResponse.getReportResponse().getSlots() != null) {
                            slotArrayList.addAll(reportsResponse.getReportResponse().getSlots());
                            historyAdapter.notifyDataSetChanged();
                            apiStatusData.page += take;
                        }
                        if (reportsResponse.getReportResponse().getSlots() == null || reportsResponse.getReportResponse().getSlots().size() < take) {
                            apiStatusData.isEmpty = true;
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            @Override
            public void onFinish() {
                // Shows the list when any rows have been collected, across all pages so far, and
                // the "no reports this month" text otherwise.
                if (slotArrayList.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        };
        // The service type selects the endpoint, matching the turns-versus-slots choice when the
        // response is read.
        if(serviceModel.getType().equals("QUEUE")){
            call = API.getReportsTurns(activity, serviceModel.getId(),fromDate,toDate, apiStatusData, responsesListener);
        }else{
            call = API.getReportsSlot(activity, serviceModel.getId(),fromDate,toDate, apiStatusData, responsesListener);
        }
        addCallToCancel(call);

    }

    /**
     * Sets the label and builds the range from the first day of monthIndx+1 to the following
     * month. Example: monthIndx 11 gives month 12 of year, and because 13 exceeds 12 the end rolls
     * to month 1 of year+1.
     */
    public void getReportsWithDates(){
        monthTxv.setText(months[monthIndx]+" "+year);
        String fromDateString =year+"-"+Utility.pad((monthIndx+1))+"-01";
        String toDateString =((monthIndx+2)<=12)?year+"-"+Utility.pad((monthIndx+2)):(year+1)+"-"+Utility.pad((1))+"-01";
        // Each date string gets a fixed time-of-day suffix and is parsed by joda DateTime; its
        // toString() produces the ISO-8601 text sent to the API.
        DateTime from =new DateTime(fromDateString+'T'+"00:00:00.482Z");
        DateTime to=new DateTime(toDateString+'T'+"00:00:00.482Z");
        fromDate=from.toString();
        toDate=to.toString();
        // The old month's request is cancelled before the list is cleared, so the new month starts
        // from an empty list.
        if(call!=null){
            call.cancel();
        }
        resetView();
        getReports(this,fromDate,toDate,apiStatusData);
    }
    /**
     * Empties the shared list, tells the adapter, and has apiStatusData clear its own state before
     * a fresh load.
     */
    public void resetView(){
        slotArrayList.clear();
        historyAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

}
