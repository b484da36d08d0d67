/*
 * Shows one service's calendar. A strip of days comes from the server, and the slot list for the
 * chosen day is fetched per day and then filtered on the device by a saved filter key. A socket.io
 * connection scoped to the service pushes calendar changes, which patch the slot list in place.
 * Swipes, start/end buttons and a booking flow feed changes back to the server; booking a free
 * slot runs product selection, then an existing or newly invited client, then addSlot. initData
 * must run first, since initView, listeners and setSocket all read the service, shop and adapters
 * it and initView set up.
 */
package com.calsarel.admin.activities.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsarel.admin.API.BookingAPI;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.Holders.RecyclerItemTouchHelper;
import com.calsarel.admin.Holders.SlotViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.activities.Service.AvailabilitiesActivity;
import com.calsarel.admin.activities.Service.ExceptionsActivity;
import com.calsarel.admin.activities.ServiceHistoryActivity;
import com.calsarel.admin.activities.product.SelectProductsActivity;
import com.calsarel.admin.adapters.CalendarAdapter;
import com.calsarel.admin.adapters.DaysAdapter;
import com.calsarel.admin.adapters.UsersAdapter;
import com.calsarel.admin.app.MyApplication;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Logger;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.Day;
import com.calsarel.admin.models.Data.InviteUser;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.CalendarUpdateResponse;
import com.calsarel.admin.models.responses.DaysResponse;
import com.calsarel.admin.models.responses.ErrorResponse;
import com.calsarel.admin.models.responses.MembersResponse;
import com.calsarel.admin.models.responses.ProductsResponse;
import com.calsarel.admin.models.responses.SlotResponse;
import com.calsarel.admin.models.responses.SlotsResponse;
import com.calsarel.admin.models.responses.UserResponse;
import com.calsarel.admin.models.responses.UsersResponse;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

public class CalendarActivity extends BaseActivity {
    @BindView(R.id.reports_txv)
    TextView reportsTxv;
    @BindView(R.id.view_exception_btn)
    FloatingActionButton viewExceptionBtn;
    @BindView(R.id.view_availability_btn)
    FloatingActionButton viewAvailabilityBtn;
    @BindView(R.id.floatingActionMenu)
    FloatingActionMenu floatingActionMenu;
    @BindView(R.id.no_data_txv)
    TextView noDataTxv;
    @BindView(R.id.slots_recycler)
    RecyclerView slotsRecycler;
    @BindView(R.id.days_recycler)
    RecyclerView daysRecycler;
    @BindView(R.id.action_tabs)
    TabLayout actionTabs;
    /**
     * Id of the service from the "data" bundle. It is appended to the socket URL as the namespace
     * and sent with every calendar, product and booking call.
     */
    String serviceId;
    BottomSheetDialog actionDialog;
    DaysAdapter daysAdapter;
    /**
     * The list the slot adapter shows: a filtered view of originalSlotArrayList, patched directly
     * by socket updates.
     */
    public ArrayList<Slot> slotArrayList = new ArrayList<>();
    /**
     * Unfiltered slots from the last getCalender response, from which filterSlots rebuilds the
     * shown list. Both lists receive the same Slot objects, so changing a slot in place shows in
     * both, while slotArrayList.set replacements reach only the shown list.
     */
    public ArrayList<Slot> originalSlotArrayList = new ArrayList<>();
    public ArrayList<Day> daysArrayList = new ArrayList<>();
    CalendarAdapter bookingAdapter;
    /**
     * Loading, empty and paging state plus the progress, data and no-result views of the slot
     * list.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    ErrorViewHolder holderError;
    /**
     * Same kind of state for the client list inside usersDialog, kept apart so a client load never
     * blocks a slot load.
     */
    ApiStatusData apiStatusDataUserData = new ApiStatusData();
    Dialog usersDialog;
    public UsersAdapter usersAdapter;
    /**
     * Month and day of the current date joined by a slash, e.g. month 3, day 7 gives "3/7".
     */
    String currentDate = "";
    /**
     * Minutes sent as averageDuration when the calendar is fetched and stored as
     * serviceAverageTime on new bookings. It starts at the service average and is replaced by the
     * duration of the selected products.
     */
    int freeSlotDuration;
    /**
     * True once products were chosen or found not to exist. joinQueue clears it after each
     * booking, so the next booking needs another product choice unless noProducts is set.
     */
    boolean isProductSelected = false;
    /**
     * Set once a product fetch comes back empty; from then on, free slots are booked directly and
     * the booking tab only shows a toast.
     */
    boolean noProducts = false;
    ArrayList<User> userArrayList = new ArrayList<>();
    /**
     * Date part of the chosen free slot, ending in "T". joinQueue appends a time to it to build
     * the booked start.
     */
    String dateStr = "";
    /**
     * Lets the connection-problem snackbar appear once per outage; onConnect resets it.
     */
    boolean connectionError = false;
    Dialog addUserDialog;
    ServiceModel serviceModel;
    /**
     * Indexed by tab position in parallel with titles; tabClicks gives positions 0, 1 and 2 their
     * meaning.
     */
    private int[] icons = {R.drawable.ic_event_note, R.drawable.ic_add, R.drawable.ic_event_note};
    private int[] titles = {R.string.availabilities, R.string.add_booking, R.string.exceptions};
    /**
     * Free slot the user tapped. Its start time becomes the start of the booking made from either
     * user dialog.
     */
    Slot selectedSlot;
    /**
     * Product choice returned by SelectProductsActivity. joinQueue copies its product ids and
     * price onto the new booking; it stays null until a result arrives.
     */
    Slot productsSlot;
    String filter;
    LinearLayout nameLayout;
    /**
     * Shared by the swipe handler and the socket handler. onDestroy reads it to send a cancel that
     * is still pending.
     */
    Slot slot;
    /**
     * True while a swipe-removal snackbar is on screen. onDestroy then sends the cancel for slot
     * itself.
     */
    boolean slotCancelled = false;
    /**
     * Day whose slots are loaded. It starts as the current moment and is replaced when a day is
     * tapped.
     */
    DateTime fromTime = new DateTime();
    MyApplication application;
    SharedPref sharedPref;
    /**
     * The intent's "data" bundle, passed on to the availability, exception, history and product
     * activities. getProducts also adds the product list to it.
     */
    Bundle publicBundle;
    Shop shop;
    /**
     * Per-service socket, created in setSocket and connected in initSocket and again on every
     * onResume.
     */
    private Socket mSocket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Order matters: initView needs serviceModel and shop from initData; listeners registers
        // on adapters that initView creates; setSocket needs serviceId.
        initData();
        initView();
        listeners();
        setSocket();
    }

    public void initData() {
        application = (MyApplication) getApplication();
        sharedPref = new SharedPref(this);
        filter = sharedPref.getString("calendar_filter");
        // The activity needs this bundle with a "service" parcelable, because getAvgDuration below
        // reads serviceModel whether or not the bundle was present.
        publicBundle = getIntent().getBundleExtra("data");
        DateTime dateTime = new DateTime(new Date());
        currentDate = dateTime.getMonthOfYear() + "/" + dateTime.getDayOfMonth();

        noDataTxv.setText(getString(R.string.no_free_slot));
        if (publicBundle != null) {
            shop = publicBundle.getParcelable("shop");
            serviceModel = publicBundle.getParcelable("service");
            serviceId = serviceModel.getId();
        }
        freeSlotDuration = serviceModel.getAvgDuration();
    }

    public void initSocket() {
        if (mSocket != null) {

            // Handlers are registered before connect so that early connect or error events reach
            // them. A timeout is reported the same way as a connect error.
            mSocket.on("connect", onConnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            mSocket.on("calendarUpdate", onUpdateCalendar);
            mSocket.connect();
        }

    }

    public void setSocket() {
        IO.Options options = new IO.Options();
        // Identity, token, language and device id go in the handshake query. Socket.io-client's
        // forceNew makes a fresh connection rather than reusing one shared with another socket.
        options.query = "userId=" + sharedPref.getUserId()
                + "&Authorization=" + sharedPref.getToken()
                + "&lang=" + sharedPref.getLang()
                + "&deviceId=" + Utility.gettingDeviceId(this);
        options.forceNew = true;
        try {
            // The namespace is the service id, so this activity only receives updates for its own
            // service. A malformed URL is rethrown unchecked and ends onCreate.
            mSocket = IO.socket(Constants.SOCKET_URL + serviceId, options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        initSocket();
    }

    /**
     * Builds the toolbar, tabs, day list and slot adapter, then starts the day fetch. The slot
     * recycler gets its adapter in listeners; the first slot fetch runs in onResume.
     */
    public void initView() {
        CustomHeader.setToolbar(this, Utility.setText(serviceModel.getName(), getString(R.string.calender)));
        setupTabIcons();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        daysAdapter = new DaysAdapter(this, daysArrayList);

        daysRecycler.setHasFixedSize(true);
        daysRecycler.setLayoutManager(linearLayoutManager);
        daysRecycler.setAdapter(daysAdapter);

        bookingAdapter = new CalendarAdapter(this, slotArrayList);
        bookingAdapter.setShop(shop);
        apiStatusData.initView(this, R.id.slots_recycler);
        // Created here so that usersDialog and usersAdapter exist before the action dialog's
        // existing-user option shows them.
        initUsersDialog(this);

        getDays(this);
        if (!Utility.showReport()) {
            reportsTxv.setVisibility(View.GONE);
        }
    }


    /**
     * Adds one tab per title, then replaces each tab's view with a TextView that carries the title
     * and an icon above it. icons and titles must stay the same length as the tab count.
     */
    private void setupTabIcons() {
        for (int i = 0; i < titles.length; i++)
            actionTabs.addTab(actionTabs.newTab().setText(titles[i]));

        for (int i = 0; i < actionTabs.getTabCount(); i++) {
            LinearLayout tabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tabContent = tabView.findViewById(R.id.tabContent);
            tabContent.setText(titles[i]);
            tabContent.setTextSize(12);
            tabContent.setTextColor(getResources().getColor(R.color.black));
            tabContent.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            actionTabs.getTabAt(i).setCustomView(tabContent);
        }
    }


    public void listeners() {
        // Selecting and reselecting a tab both run tabClicks, so tapping the current tab again
        // repeats its action.
        actionTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabClicks(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tabClicks(tab.getPosition());
            }
        });
        // Pull to refresh reloads both the day strip and the slots of the day currently shown.
        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSlotsView();
                getDays(CalendarActivity.this);
                getCalender(CalendarActivity.this, fromTime, serviceId, freeSlotDuration, apiStatusData);

            }
        });
        reportsTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentClass.goToActivity(CalendarActivity.this, ServiceHistoryActivity.class, publicBundle);
            }
        });
        viewExceptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        viewAvailabilityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Tapping a day resets paging, empties the shown list and loads that day. If a slot load
        // is still running, getCalender returns at once and the new day is not fetched.
        daysAdapter.setOnClickListener(new DaysAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                apiStatusData.page = 0;
                slotArrayList.clear();
                bookingAdapter.notifyDataSetChanged();
                // TimeHelper.getDay turns the day's date into the DateTime used as fromTime for
                // the calendar call.
                fromTime = TimeHelper.getDay(CalendarActivity.this, daysArrayList.get(position).getDate());
                getCalender(CalendarActivity.this, fromTime, serviceId, freeSlotDuration, apiStatusData);
            }
        });
        bookingAdapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Slot slot) {
                // A free slot can only be booked after products were chosen or after none were
                // found. Otherwise the product fetch starts, and its result leads back through
                // onActivityResult.
                if (isProductSelected) {
                    actionFreeSlot(slot);
                } else {
                    if (!noProducts) {
                        getProducts(CalendarActivity.this, serviceId);
                        Dialogs.showToast(getString(R.string.you_must_select_products_first), CalendarActivity.this);
                    } else {
                        actionFreeSlot(slot);
                    }
                }
            }

            // Opens the details dialog for the tapped slot. If the dialog asks for a refresh, the
            // list is cleared and the current day reloaded.
            @Override
            public void onOpenDialog(int position) {
                Slot slot = new Slot(slotArrayList.get(position));
                // The type is set on a copy before the details dialog opens, so the list item
                // stays FIXED.
                slot.setType("CALENDAR");
                Dialogs.showSlotDetailsDialog(CalendarActivity.this, slot, new Dialogs.DialogRefreshListener() {
                    @Override
                    public void onRefresh() {
                        resetSlotsView();
                        getCalender(CalendarActivity.this, fromTime, serviceId, freeSlotDuration, apiStatusData);
                    }
                });
            }
        });

        // Start and finish buttons on a slot are handled in actionSlot.
        bookingAdapter.setOnActionItemClickListener(new CalendarAdapter.OnActionItemClickListener() {
            @Override
            public void onItemClick(int position, Slot slot, String action) {
                actionSlot(slot, action);
            }
        });

        // The slot recycler is wired here because bookingAdapter is created in initView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        slotsRecycler.setHasFixedSize(true);
        slotsRecycler.setLayoutManager(linearLayoutManager);
        slotsRecycler.setAdapter(bookingAdapter);

        // Swipe direction is START only, with no drag directions; RecyclerItemTouchHelper passes
        // the adapter position to onSwiped.
        RecyclerItemTouchHelper itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.START, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                // Only slots of type FIXED respond to a swipe.
                if (slotArrayList.get(viewHolder.getAdapterPosition()).getType().equals("FIXED")) {
                    if (viewHolder instanceof SlotViewHolder) {
                        // get the removed item name to display it in snack bar
                        String name = slotArrayList.get(viewHolder.getAdapterPosition()).getUser().getName();
                        // Kept in the shared slot field so onDestroy can still cancel this booking
                        // if the activity closes while its snackbar is showing.
                        slot = slotArrayList.get(viewHolder.getAdapterPosition());
                        // backup of removed item for undo purpose
                        final Slot deletedItem = slotArrayList.get(viewHolder.getAdapterPosition());
                        final int deletedIndex = viewHolder.getAdapterPosition();
                        // A booking that already started is removed outright, and so is one under
                        // BOOKING_FILTER, where free slots are hidden. Otherwise the row becomes a
                        // FREE copy lasting the service average. Example: booked start 10:00 with
                        // average 30 gives a FREE slot from 10:00 to 10:30.
                        DateTime dateTime = new DateTime(deletedItem.getBookedStartTime());
                        if (dateTime.getMillis() < new DateTime().getMillis())
                            bookingAdapter.removeItem(deletedItem);
                        else if (sharedPref.getString("calendar_filter").equals("BOOKING_FILTER"))
                            bookingAdapter.removeItem(deletedItem);
                        else {
                            Slot freedSlot = new Slot(deletedItem);
                            freedSlot.setType("FREE");
                            freedSlot.setFrom(freedSlot.getBookedStartTime());
                            freedSlot.setTo(dateTime.plusMinutes(freedSlot.getServiceAverageTime()).toString());
                            bookingAdapter.updateItems(freedSlot);
                        }
                        // The font tag colours the message white in the snackbar, e.g. "<name>
                        // removed from calendar".
                        Snackbar snackbar = Snackbar.make(slotsRecycler, Html.fromHtml("<font color=\"#ffffff\">" + name + " " + getString(R.string.removed_from_calendar) + "</font>"), Snackbar.LENGTH_LONG);
                        snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The swiped booking is only cancelled on the server when the
                                // snackbar closes without Undo. onShown arms slotCancelled for
                                // onDestroy, and Undo disarms it.
                                slotCancelled = false;
                                bookingAdapter.removeItem(deletedItem);
                                bookingAdapter.restoreItem(deletedItem, deletedIndex);
                            }
                        });
                        snackbar.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {

                                // The cancel request names this snackbar's own booking, and only
                                // its Undo holds it back: a later swipe, whose snackbar closes
                                // this one, reassigns slot and shares the flag, and so do
                                // START_SLOT_BY_ADMIN and CREATE_SLOT socket updates for slot.
                                if (event != DISMISS_EVENT_ACTION)
                                    BookingAPI.actionOnBooking(CalendarActivity.this, deletedItem, "cancel-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                                        @Override
                                        public void onSuccess(String response) {
                                        }
                                    });
                                // Cleared however the snackbar closed, so onDestroy only sends a
                                // cancel while a snackbar is still showing.
                                slotCancelled = false;
                            }

                            @Override
                            public void onShown(Snackbar snackbar) {
                                slotCancelled = true;
                            }
                        });
                        snackbar.setActionTextColor(Color.YELLOW);
                        snackbar.show();
                    }
                }
            }
        });
        // Attaches the swipe callback to the slot list.
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(slotsRecycler);

        slotsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                if ((!apiStatusData.isLoading) && (!apiStatusData.isEmpty)) {
                    int lastVisibleCount = visibleItemCount + firstVisibleItem;
                }
            }
        });

    }

    /**
     * Replaces the day list only when the response holds one; a missing list leaves the previous
     * days shown.
     */
    public void getDays(Activity activity) {
        addCallToCancel(ServiceAPI.getDaysOfCalendar(activity, serviceId, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                DaysResponse daysResponse = new Gson().fromJson(response, DaysResponse.class);
                // Gson leaves dayArrayList null when the field is absent, hence the check before
                // clearing.
                if (daysResponse.dayArrayList != null) {
                    daysArrayList.clear();
                    daysArrayList.addAll(daysResponse.dayArrayList);
                    daysAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * The dialog returns a filter key. It is saved to preferences because the swipe and socket
     * handlers read the saved key, not the filter field.
     */
    @OnClick(R.id.filter_btn)
    public void filter() {
        Dialogs.filterCalendarDialog(this, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String response) {
                // Stored both in memory and in preferences so that it survives a restart; initData
                // reads it back.
                filter = response;
                sharedPref.putString("calendar_filter", filter);
                filterSlots();
            }
        });
    }

    /**
     * Rebuilds the shown list from originalSlotArrayList and then drops slots that do not match
     * the filter. An empty key, ALL_FILTER or an unknown key keeps every slot.
     */
    public void filterSlots() {
        slotArrayList.clear();
        slotArrayList.addAll(originalSlotArrayList);

        if (!TextUtils.isEmpty(filter) && !filter.equals("ALL_FILTER")) {
            int i = 0;
            // The index only advances when nothing is removed, because removal shifts the next
            // slot into the same index. Example: [FIXED, FREE, FREE, FIXED] under BOOKING_FILTER
            // checks index 1 three times and ends as [FIXED, FIXED].
            while (i < slotArrayList.size()) {
                if (filter.equals("BOOKING_FILTER") && !slotArrayList.get(i).getType().equals("FIXED")) {
                    slotArrayList.remove(i);
                } else if (filter.equals("FREE_FILTER") && !slotArrayList.get(i).getType().equals("FREE")) {
                    slotArrayList.remove(i);
                } else
                    i += 1;
            }
        }

        // The adapter is notified at once, with the data or no-result view below, so that no
        // layout pass meets the shrunk list unannounced.
        bookingAdapter.notifyDataSetChanged();

        // Shows the list when anything survived the filter, else the no-result view.
        if (slotArrayList.size() != 0) {
            apiStatusData.viewData();
        } else {
            apiStatusData.viewNoResult();
        }

    }

    /**
     * Position 0 opens availabilities and 2 opens exceptions, both with the same bundle. Position
     * 1 starts a booking through product selection, or only shows a toast once the service is
     * known to have no products.
     */
    public void tabClicks(int position) {
        switch (position) {
            case 0:
                IntentClass.goToActivity(CalendarActivity.this, AvailabilitiesActivity.class, publicBundle);
                break;
            case 1:
                if (!noProducts)
                    getProducts(this, serviceId);
                else
                    Dialogs.showToast(getString(R.string.there_is_no_products), this);
                break;
            case 2:
                IntentClass.goToActivity(CalendarActivity.this, ExceptionsActivity.class, publicBundle);
                break;
        }
    }

    /**
     * Fetches the service's products behind a loading dialog. Success with no products marks
     * booking as possible without them; otherwise SelectProductsActivity is opened for a result,
     * which onActivityResult receives.
     */
    public void getProducts(Activity currentActivity, String serviceId) {
        Dialogs.showLoadingDialog(currentActivity);
        // A raw list, so it can be filled from the response and then stored as a parcelable array
        // in the bundle.
        ArrayList productArrayList = new ArrayList<>();
        addCallToCancel(ProductAPI.getProducts(currentActivity, "", serviceId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ProductsResponse productsResponse = new Gson().fromJson(response, ProductsResponse.class);
                    if (productsResponse.getProductArrayList() != null) {
                        productArrayList.addAll(productsResponse.getProductArrayList());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                // A parse failure lands here with an empty list too, so a bad response counts the
                // same as no products.
                if (productArrayList.size() == 0) {
                    isProductSelected = true;
                    noProducts = true;
                    freeSlotDuration = serviceModel.getAvgDuration();
                    Dialogs.showToast(getString(R.string.there_is_no_products), currentActivity);
                } else {
                    // Assumes publicBundle was present; the product picker reads the list from it.
                    publicBundle.putParcelableArrayList("productArrayList", productArrayList);
                    IntentClass.goToResultActivity(CalendarActivity.this, SelectProductsActivity.class, publicBundle);

                }
            }
        }));
    }

    /**
     * Remembers the tapped slot. Only a FREE slot opens the dialog for choosing a new or existing
     * client.
     */
    public void actionFreeSlot(Slot slot) {
        selectedSlot = slot;
        DateTime dateTime = new DateTime(slot.getFrom());
        // dateStr keeps the slot's year, month and day joined by "-" with month and day passed
        // through Utility.pad, ending in "T". joinQueue later appends the time.
        if (slot.getType().equals("FREE")) {
            dateStr = dateTime.getYear() + "-" + Utility.pad(dateTime.getMonthOfYear()) + "-" + Utility.pad(dateTime.getDayOfMonth()) + "T";
            showActionDialog();
        }
    }

    /**
     * Both actions ask for confirmation before calling the server. Starting changes nothing
     * locally; the START_SLOT_BY_ADMIN socket update patches the row.
     */
    public void actionSlot(Slot slot, String action) {
        if (action.equals("start-slot-by-admin")) {
            Dialogs.showFinishDialog(this, getString(R.string.start), getString(R.string.are_u_sure_want) + " " + getString(R.string.start).toLowerCase() + " " + getString(R.string.turn) + " " + slot.getUser().getName() + " " + getString(R.string.question_mark), new Dialogs.DialogClickListener() {
                @Override
                public void onOkClick() {
                    BookingAPI.actionOnBooking(CalendarActivity.this, slot, "start-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            Dialogs.showToast(getString(R.string.start_success), CalendarActivity.this);
                        }
                    });
                }
            });

        } else if (action.equals("end-slot-by-admin")) {
            Dialogs.showFinishDialog(CalendarActivity.this, getString(R.string.finish), getString(R.string.are_u_sure_want) + " " + getString(R.string.finish).toLowerCase() + " " + getString(R.string.turn) + " " + slot.getUser().getName() + " " + getString(R.string.question_mark), new Dialogs.DialogClickListener() {
                @Override
                public void onOkClick() {
                    BookingAPI.actionOnBooking(CalendarActivity.this, slot, "end-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            Dialogs.showToast(getString(R.string.finish_success), CalendarActivity.this);
                            // Ending marks the slot FINISHED locally and shows its details on a
                            // CALENDAR-typed copy. The row object itself is not retyped.
                            slot.setStatus("FINISHED");
                            Slot finished = new Slot(slot);
                            finished.setType("CALENDAR");
                            Dialogs.showSlotDetailsDialog(CalendarActivity.this, finished, new Dialogs.DialogRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    resetSlotsView();
                                    getCalender(CalendarActivity.this, fromTime, serviceId, freeSlotDuration, apiStatusData);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads the slots of one day. A call made while another is loading returns at once and is not
     * queued.
     */
    public void getCalender(Activity activity, DateTime fromTime, String serviceId, int averageDuration, ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        apiStatusData.isLoading = true;

        slotArrayList.clear();
        // During a pull to refresh the list stays visible under the spinner; otherwise it is
        // swapped for the progress view.
        if (!apiStatusData.refreshLayout.isRefreshing()) {
            apiStatusData.recyclerView.setVisibility(View.GONE);
            apiStatusData.progressRel.setVisibility(View.VISIBLE);
        }
        apiStatusData.noResultLayout.setVisibility(View.GONE);
        addCallToCancel(ServiceAPI.getCalender(activity, fromTime, serviceId, averageDuration, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    SlotsResponse slotsResponse = new Gson().fromJson(response, SlotsResponse.class);
                    // Both lists are emptied before refilling, so a response without a slot list
                    // shows the no-result view rather than old slots.
                    originalSlotArrayList.clear();
                    slotArrayList.clear();
                    if (slotsResponse.getSlotArrayList() != null) {
                        originalSlotArrayList.addAll(slotsResponse.getSlotArrayList());
                        slotArrayList.addAll(slotsResponse.getSlotArrayList());
                        bookingAdapter.notifyDataSetChanged();
                        // Applies the saved filter to the fresh data; a parse exception is
                        // swallowed and leaves the lists empty.
                        filterSlots();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                // Picks the view from the filtered list, after filterSlots has already done the
                // same.
                if (slotArrayList.size() != 0)
                    apiStatusData.viewData();
                else
                    apiStatusData.viewNoResult();
                apiStatusData.resetData();
            }
        }));
    }

    /**
     * Books a client into the chosen free slot as a FIXED slot. The start is dateStr plus the time
     * string, so actionFreeSlot must have run first. On success the server's slot goes to the
     * adapter and both dialogs close.
     */
    public void joinQueue(Activity activity, String serviceId, Slot productSlot, String date, String clientId) {
        Dialogs.showLoadingDialog(activity);
        Slot slot = new Slot();
        // Joda parses the joined ISO-style text, and toString gives it back as ISO 8601 with the
        // zone offset.
        slot.setBookedStartTime(new DateTime(dateStr + date).toString());
        slot.setClientId(clientId);
        slot.setServiceId(serviceId);
        slot.setType("FIXED");
        slot.setServiceAverageTime(freeSlotDuration);
        // Product ids and price are copied only when products were chosen; a booking without them
        // carries only the duration.
        if (productSlot != null && productSlot.getProductsId() != null) {
            slot.setProductsId(productSlot.getProductsId());
            slot.setPrice(productSlot.getPrice());
        }

        addCallToCancel(ServiceAPI.addSlot(activity, slot, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String response) {
                SlotResponse slotResponse = new Gson().fromJson(response, SlotResponse.class);
                // The adapter gets the saved slot from the response, which carries its server id.
                bookingAdapter.updateItems(slotResponse.getSlot());
                if (actionDialog != null)
                    actionDialog.dismiss();
                if (usersDialog != null)
                    usersDialog.dismiss();
                // Each booking uses up the product choice, so the next free slot again asks for
                // products unless none exist.
                isProductSelected = false;
            }
        }));
    }


    /**
     * Records the given date in currentDate and returns a new empty list.
     */
    public ArrayList<Slot> getSlots(String currentDate) {
        ArrayList<Slot> slots = new ArrayList<>();
        this.currentDate = currentDate;
        return slots;
    }


    /**
     * Applies one socket calendar change to the shown list. A sound is played for the change name
     * first. A malformed message or missing field throws and is caught below, so that update is
     * dropped.
     */
    public void onUpdateCalender(String data) {
        try {
            Logger.d("QueueResponse", data);

            CalendarUpdateResponse updateResponse = new Gson().fromJson(data, CalendarUpdateResponse.class);
            Slot slot = updateResponse.getSlot();
            Utility.playSound(this, updateResponse.getChange());
            switch (updateResponse.getChange()) {
                case "START_SLOT_BY_ADMIN":
                case "END_SLOT_BY_ADMIN":
                case "CANCEL_SLOT_BY_ADMIN":
                case "CANCEL_SLOT_BY_CLIENT":
                    // Only slots that already have a server id can match; free slots have none.
                    // Only the first matching slot is handled, because of the return below.
                    for (int i = 0; i < slotArrayList.size(); i++) {
                        if (slotArrayList.get(i).getId() != null && slotArrayList.get(i).getId().equals(slot.getId())) {
                            // Cancelled or finished bookings are removed or freed using the same
                            // rule as the swipe handler, reading the saved filter key.
                            if (updateResponse.getChange().equals("CANCEL_SLOT_BY_CLIENT") || updateResponse.getChange().equals("END_SLOT_BY_ADMIN") || updateResponse.getChange().equals("CANCEL_SLOT_BY_ADMIN")) {
                                DateTime dateTime = new DateTime(slotArrayList.get(i).getBookedStartTime());
                                if (dateTime.getMillis() < new DateTime().getMillis())
                                    bookingAdapter.removeItem(slot);
                                else if (sharedPref.getString("calendar_filter").equals("BOOKING_FILTER"))
                                    bookingAdapter.removeItem(slot);
                                else {
                                    // Unlike the swipe handler, this changes the list's own Slot
                                    // in place, which originalSlotArrayList also holds.
                                    Slot freedSlot = slotArrayList.get(i);
                                    freedSlot.setType("FREE");
                                    freedSlot.setFrom(freedSlot.getBookedStartTime());
                                    freedSlot.setTo(dateTime.plusMinutes(freedSlot.getServiceAverageTime()).toString());
                                    bookingAdapter.updateItems(freedSlot);
                                }

                                // For cancellations the client name is looked up again by id; it
                                // stays empty when the slot was already removed from the list.
                                if (updateResponse.getChange().equals("CANCEL_SLOT_BY_CLIENT") || updateResponse.getChange().equals("CANCEL_SLOT_BY_ADMIN")) {
                                    String name = "";
                                    for (int j = 0; j < slotArrayList.size(); j++) {
                                        if (slot.getId().equals(slotArrayList.get(j).getId())) {
                                            name = slotArrayList.get(j).getUser().getName();
                                            break;
                                        }
                                    }

                                    Dialogs.showSnackBar(slotsRecycler, name + " " + getString(R.string.removed_from_calendar));
                                }
                            } else if (updateResponse.getChange().equals("START_SLOT_BY_ADMIN")) {
                                // A started slot is merged into the listed one with updateSlot and
                                // stored back. this.slot is reassigned, the same field that
                                // onDestroy uses for a pending cancel.
                                for (int j = 0; j < slotArrayList.size(); j++) {
                                    if (slotArrayList.get(j).getId() != null && slot.getId().equals(slotArrayList.get(j).getId())) {
                                        this.slot = slotArrayList.get(j);
                                        this.slot.updateSlot(slot);
                                        slotArrayList.set(j, this.slot);
                                    }
                                }
                                bookingAdapter.updateItems(this.slot);
                            }
                            // Stops after the first slot whose id matched; an update with no match
                            // falls through to break and changes nothing.
                            return;
                        }
                    }
                    break;
                // A new booking either refreshes a listed slot with the same id, or replaces the
                // id-less free slot whose from time equals the booking's start.
                case "CREATE_SLOT":
                    for (int i = 0; i < slotArrayList.size(); i++) {
                        if (slotArrayList.get(i).getId() != null) {
                            if (slot.getId().equals(slotArrayList.get(i).getId())) {
                                this.slot = slotArrayList.get(i);
                                this.slot.updateSlot(slot);
                                slotArrayList.set(i, this.slot);
                            }
                        } else if (slot.getBookedStartTime().equals(slotArrayList.get(i).getFrom())) {
                            // The incoming slot takes the free slot's place. One second later the
                            // list scrolls to that position so the new booking can be seen.
                            this.slot = slot;
                            slotArrayList.set(i, this.slot);
                            int finalI = i;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    slotsRecycler.scrollToPosition(finalI);
                                }
                            }, 1000);
                        }
                    }
                    // Passes the adapter the last slot matched above, or whatever this.slot
                    // already held if nothing matched.
                    bookingAdapter.updateItems(this.slot);
                    break;
            }
        } catch (Exception e) {
            // Every parse or lookup failure in a socket update ends here and is only logged.
            e.printStackTrace();
        }

    }

    /**
     * Runs after onCreate as well, so this is where the first slot load happens. It also reloads
     * after returning from any opened activity.
     */
    @Override
    protected void onResume() {
        // Reconnects after the activity was in the background.
        if (mSocket != null)
            mSocket.connect();
        resetSlotsView();
        getCalender(CalendarActivity.this, fromTime, serviceId, freeSlotDuration, apiStatusData);
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The day list's width is only known after layout, so font sizing waits until the window
        // has focus.
        daysAdapter.setTextSize(daysRecycler.getWidth());
        Logger.d("width", daysRecycler.getWidth() + "");
    }

    /**
     * Disconnects the socket, or, when none was created, asks the application to set its socket
     * for the user. A cancel armed by a still-visible snackbar is sent here, since its dismiss
     * callback may not run any more.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off("request", onUpdateCalendar);
        } else application.setSocket(sharedPref.getUserId());
        // Cancels the booking held in slot, which is the last swiped or socket-updated one.
        if (slotCancelled)
            BookingAPI.actionOnBooking(this, slot, "cancel-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                @Override
                public void onSuccess(String response) {
                    slotCancelled = true;
                }
            });
    }

    /**
     * Builds the day list on a background thread from the service's creation date, then marks the
     * current day and scrolls near it with a loading dialog shown meanwhile.
     */
    class LoadDaysTask extends AsyncTask<String, Integer, Void> {
        String nowDate;

        public LoadDaysTask(String nowDate) {
            this.nowDate = nowDate;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Dialogs.showLoadingDialog(CalendarActivity.this);
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Adds without clearing, so running it twice would list every day twice.
            daysArrayList.addAll(Utility.setDays(CalendarActivity.this, serviceModel.getCreatedAt()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            daysAdapter.setCurrentPosition();
            daysAdapter.notifyDataSetChanged();
            // Scrolls two days past today when at least two days exist on each side. Example:
            // today at index 10 of 30 scrolls to 12; today at index 2 fails position - 2 > 0 and
            // stays 2.
            int position = Utility.getIndexDay(daysArrayList);
            if (position - 2 > 0 && position + 2 < daysArrayList.size())
                position = position + 2;
            int finalPosition = position;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    daysRecycler.scrollToPosition(finalPosition);
                }
            }, 100);

            Dialogs.dismissLoadingDialog();
        }
    }

    /**
     * Fills the day list from the service's creation date on a new thread and then marks the
     * current day.
     */
    private void runUpdateThread() {
        Dialogs.showLoadingDialog(CalendarActivity.this);
        new Thread(new Runnable() {
            public void run() {
                daysArrayList.addAll(Utility.setDays(CalendarActivity.this, serviceModel.getCreatedAt()));
                daysAdapter.setCurrentPosition();
                daysAdapter.notifyDataSetChanged();
                Dialogs.dismissLoadingDialog();
            }
        }).start();
    }

    /**
     * Empties the shown slots and resets the slot list's status before a reload.
     * originalSlotArrayList is left as it was.
     */
    public void resetSlotsView() {
        slotArrayList.clear();
        bookingAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    /**
     * Socket callbacks arrive off the main thread, so state changes are posted to the UI thread.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectionError = false;
                    Logger.d("socket_success", "socket_success");
                }
            });
        }
    };


    /**
     * Logs the first error argument and shows the connection snackbar once until the next
     * successful connect.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            Logger.d("onConnectError", args[0].toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Both connect_error and connect_timeout come here; the flag keeps repeated
                    // retries from stacking snackbars.
                    if (!connectionError)
                        Dialogs.showSnackBar(daysRecycler, getString(R.string.connection_problem));
                    connectionError = true;
                }
            });
        }
    };
    /**
     * The first argument is the JSON text of the change, handled on the UI thread by
     * onUpdateCalender.
     */
    private Emitter.Listener onUpdateCalendar = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUpdateCalender(args[0].toString());
                }
            });
        }
    };

    /**
     * Bottom sheet offering a new user or an existing client for the chosen free slot. It is built
     * on first use and reused afterwards.
     */
    public void showActionDialog() {
        // Built once; its click handlers read selectedSlot and the other fields at click time, so
        // reuse sees the latest tapped slot.
        if (actionDialog == null) {
            actionDialog = new BottomSheetDialog(this);
            actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            actionDialog.setContentView(R.layout.dialog_action);
            actionDialog.setCancelable(true);

            RelativeLayout editLayout = actionDialog.findViewById(R.id.edit_layout);
            TextView editTitleTxv = editLayout.findViewById(R.id.title_txv);
            ImageView editIcon = editLayout.findViewById(R.id.icon_imv);
            editTitleTxv.setText(getString(R.string.new_user));
            editIcon.setImageResource(R.drawable.ic_person);
            RelativeLayout deleteLayout = actionDialog.findViewById(R.id.delete_layout);
            TextView deleteTitleTxv = deleteLayout.findViewById(R.id.title_txv);
            ImageView deleteIcon = deleteLayout.findViewById(R.id.icon_imv);
            deleteTitleTxv.setText(getString(R.string.exist_user));
            deleteIcon.setImageResource(R.drawable.ic_person);

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addUserDialog();
                }
            });
            // Choosing an existing client empties the list and resets its status before showing
            // usersDialog, whose show listener loads the first page of clients.
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userArrayList.clear();
                    usersAdapter.notifyDataSetChanged();
                    apiStatusDataUserData.clearData();
                    usersDialog.show();
                }
            });
        }
        actionDialog.show();

    }

    /**
     * Builds a new full-screen invite form on each call. holderError and nameLayout are
     * overwritten, so validateInput always reads the newest form.
     */
    public void addUserDialog() {
        addUserDialog = new Dialog(this, R.style.DialogFullScreenTheme);
        addUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addUserDialog.setContentView(R.layout.dialog_add_user);
        addUserDialog.setCancelable(true);
        addUserDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addUserDialog.show();

        Button addUserBtn = addUserDialog.findViewById(R.id.add_user_btn);

        CustomHeader.setDialogToolbar(addUserDialog, getString(R.string.add_user));
        // The error holder gives access to the form's error texts and the email-or-mobile input
        // used by validateInput.
        holderError = new ErrorViewHolder(addUserDialog);
        nameLayout = addUserDialog.findViewById(R.id.name_layout);

        RelativeLayout rootLayout = addUserDialog.findViewById(R.id.root_layout);
        RelativeLayout mobileLayout = addUserDialog.findViewById(R.id.mobile_layout);
        EditText mobileEdt = mobileLayout.findViewById(R.id.input_edt);
        RelativeLayout codeLayout = mobileLayout.findViewById(R.id.code_layout);
        TextView countryCodeTxv = mobileLayout.findViewById(R.id.country_code_txv);
        // The country code text starts as "2". The countries dialog replaces it, and validateInput
        // receives whatever it shows.
        countryCodeTxv.setText("2");

        mobileEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        Utility.setRawView(this, nameLayout, R.drawable.ic_user, null, getString(R.string.name), "");
        Utility.setRawView(this, holderError.emailOrMobileLayout, R.drawable.ic_user, null, getString(R.string.mobile), "");

        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Dialogs.showCountriesCodeDialog(CalendarActivity.this, Utility.getCountryCodes(CalendarActivity.this), new Dialogs.ClickCountryListener() {
                    @Override
                    public void onClick(String code) {
                        countryCodeTxv.setText(code);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                    }
                });
            }
        });
        addUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput(countryCodeTxv.getText().toString());
            }
        });
    }

    /**
     * Reads the form, validates name and contact, and sends the invite only when both pass.
     */
    public void validateInput(String countryCode) {
        EditText nameEdt = nameLayout.findViewById(R.id.input_edt);
        EditText mobileEdt = holderError.emailOrMobileLayout.findViewById(R.id.input_edt);
        // The contact field is switched to email-style text input whenever the form is submitted.
        mobileEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        InviteUser inviteUser = new InviteUser();
        String name = nameEdt.getText().toString();
        String emailOrMobile = mobileEdt.getText().toString();
        // The displayed code gets a "00" prefix, e.g. "2" becomes "002".
        inviteUser.setCountryCode("00" + countryCode);
        inviteUser.setName(name);
        inviteUser.setServiceId(serviceId);
        // Both checks run before the combined test, so a bad name and a bad contact show their
        // errors together.
        boolean isNameValid = Validations.animateNameView(this, name, holderError.nameErrorTxv, nameLayout);
        boolean isEmailValid = Validations.animateEmailOrMobileView(this, emailOrMobile, holderError.emailErrorTxv, holderError.emailOrMobileLayout);
        if (isEmailValid && isNameValid) {
            // input starting with a digit is treated as a mobile number, otherwise as an e-mail
            if (emailOrMobile.charAt(0) >= '0' && emailOrMobile.charAt(0) <= '9')
                inviteUser.setMobile(emailOrMobile);
            else inviteUser.setEmail(emailOrMobile);
            inviteUserApi(this, inviteUser, holderError);
        }

    }

    /**
     * Builds the client picker once: a list of the shop's clients paged on scroll, with a search
     * by email or mobile. Picking a client books them into selectedSlot.
     */
    public void initUsersDialog(Activity activity) {
        usersDialog = new Dialog(this, R.style.DialogFullScreenTheme);
        usersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        usersDialog.setContentView(R.layout.activity_add_member);
        usersDialog.setCancelable(true);
        usersDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CustomHeader.setDialogToolbar(usersDialog, getString(R.string.add_member));
        RecyclerView usersRecycler = usersDialog.findViewById(R.id.users_recycler);
        apiStatusDataUserData.initView(usersDialog, R.id.users_recycler);
        usersAdapter = new UsersAdapter(this, userArrayList);

        EditText searchEdt = usersDialog.findViewById(R.id.search_edt);
        ImageView searchImv = usersDialog.findViewById(R.id.search_imv);
        // Opening the dialog loads clients; getClients returns early if a load is still running.
        usersDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getClients(CalendarActivity.this, apiStatusDataUserData);
            }
        });
        searchImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailOrMobile = searchEdt.getText().toString();
                // The search only runs for a valid email or mobile and only when no load is
                // running; it restarts the list from page 0.
                if (Validations.isValidEmail(emailOrMobile) || Validations.isValidMobile(emailOrMobile)) {
                    if (!apiStatusDataUserData.isLoading) {
                        userArrayList.clear();
                        usersAdapter.notifyDataSetChanged();
                        apiStatusDataUserData.clearData();
                        searchUsers(activity, emailOrMobile, apiStatusDataUserData);
                    }
                } else Dialogs.showToast(getString(R.string.invalid_mobile), activity);

            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String emailOrMobile = searchEdt.getText().toString();
                    if (Validations.isValidEmail(emailOrMobile) || Validations.isValidMobile(emailOrMobile)) {
                        if (!apiStatusDataUserData.isLoading) {
                            userArrayList.clear();
                            usersAdapter.notifyDataSetChanged();
                            apiStatusDataUserData.clearData();
                            searchUsers(activity, emailOrMobile, apiStatusDataUserData);
                        }
                    } else
                        Dialogs.showToast(getString(R.string.invalid_mobile), activity);
                    return true;
                }
                return false;
            }
        });
        // Books the picked client at the tapped slot's start time; productsSlot may still be null
        // when no products exist.
        usersAdapter.setOnClickListener(new UsersAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                User user = userArrayList.get(position);
                DateTime dateTime = new DateTime(selectedSlot.getFrom());

                // Uses serviceModel's id, which initData also copied into serviceId.
                joinQueue(CalendarActivity.this, serviceModel.getId(), productsSlot, TimeHelper.getTime(dateTime), user.getId());
                usersDialog.dismiss();

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        usersRecycler.setHasFixedSize(true);
        usersRecycler.setLayoutManager(linearLayoutManager);
        usersRecycler.setAdapter(usersAdapter);
        // Loads the next page of clients when the last row becomes visible.
        usersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                if ((!apiStatusDataUserData.isLoading) && (!apiStatusDataUserData.isEmpty)) {
                    // Example with limit 20: 20 rows loaded and 10 visible from index 10 gives 10
                    // + 10 >= 20, so the next page loads. A first page shorter than the limit
                    // never pages.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= apiStatusDataUserData.limit) {
                        getClients(CalendarActivity.this, apiStatusDataUserData);
                    }
                }
            }
        });
    }

    /**
     * Loads one page of the shop's members with the client role and adds their users to the
     * picker. A call made during a load is ignored.
     */
    public void getClients(Activity activity, ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        Member member = new Member();
        // Needs shop from the bundle; getClients throws if it is absent.
        member.setShopId(shop.getId());
        member.setRole(getString(R.string.client_db));
        addCallToCancel(MemberAPI.getMembers(activity, member, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    MembersResponse membersResponse = new Gson().fromJson(response, MembersResponse.class);
                    if (membersResponse.getMemberArrayList() != null) {
                        // The first page replaces the list, while later pages append to it.
                        if (apiStatusData.isFirstIndex()) {
                            userArrayList.clear();
                        }
                        for (Member clientMember : membersResponse.getMemberArrayList()) {
                            userArrayList.add(clientMember.getUser());
                        }
                        usersAdapter.notifyDataSetChanged();
                        // page counts rows rather than pages, e.g. 0, then 20, then 40 with limit
                        // 20.
                        apiStatusData.page = apiStatusData.page + apiStatusData.limit;
                    }
                    apiStatusData.isEmpty(userArrayList);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                if (userArrayList.size() != 0)
                    apiStatusData.viewData();
                else
                    apiStatusData.viewNoResult();
                apiStatusData.resetData();
            }
        }));
    }

    /**
     * Searches users by email or mobile and appends the results. The adapter is told which kind of
     * value was searched.
     */
    public void searchUsers(Activity activity, String emailOrMobile, ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        addCallToCancel(UserAPI.searchUsers(activity, emailOrMobile, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    UsersResponse usersResponse = new Gson().fromJson(response, UsersResponse.class);
                    if (usersResponse.getUsersArrayList() != null) {
                        // Appends; callers clear the list and status before starting a new search.
                        userArrayList.addAll(usersResponse.getUsersArrayList());
                        // The same test the validation used decides whether the adapter gets an
                        // email or a mobile.
                        if (Validations.isValidEmail(emailOrMobile))
                            usersAdapter.setEmail(emailOrMobile);
                        else
                            usersAdapter.setMobile(emailOrMobile);
                        usersAdapter.notifyDataSetChanged();
                        apiStatusData.page = apiStatusData.page + apiStatusData.limit;
                    }
                    // A missing or short page ends paging, e.g. 7 results with limit 20 sets
                    // isEmpty.
                    if (usersResponse.getUsersArrayList() == null || usersResponse.getUsersArrayList().size() < apiStatusData.limit)
                        apiStatusData.isEmpty = true;
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                if (userArrayList.size() != 0)
                    apiStatusData.viewData();
                else
                    apiStatusData.viewNoResult();
                apiStatusData.resetData();
            }
        }));
    }

    /**
     * Invites a new user. On success it closes both dialogs and books the new user into
     * selectedSlot; onRefresh repeats the same invite.
     */
    public void inviteUserApi(Activity activity, InviteUser inviteUser, ErrorViewHolder holder) {
        addCallToCancel(UserAPI.inviteUserApi(activity, inviteUser, holderError, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserResponse userResponse = new Gson().fromJson(response, new TypeToken<UserResponse>() {
                    }.getType());
                    // Assumes the action dialog was shown, which is the only path to the invite
                    // form.
                    actionDialog.dismiss();
                    addUserDialog.dismiss();
                    DateTime dateTime = new DateTime(selectedSlot.getFrom());
                    User user = userResponse.getUser();
                    joinQueue(activity, serviceId, productsSlot, TimeHelper.getTime(dateTime), user.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Retries with the same invite and holder.
            @Override
            public void onRefresh() {
                inviteUserApi(activity, inviteUser, holder);
            }

            @Override
            public void onError(String response) {
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);

                    // Server field errors for email or mobile go to the same error text. If both
                    // are present, the mobile message is the one left shown.
                    if (errorResponse.getErrorMap().get("email") != null) {
                        holder.emailErrorTxv.setText(errorResponse.getErrorMap().get("email"));
                        Validations.animateEmailView(activity, "", holder.emailErrorTxv, holder.emailOrMobileLayout);
                    }
                    if (errorResponse.getErrorMap().get("mobile") != null) {
                        holder.emailErrorTxv.setText(errorResponse.getErrorMap().get("mobile"));
                        Validations.animateEmailView(activity, "", holder.emailErrorTxv, holder.emailOrMobileLayout);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * Any OK result carrying a "data" bundle is read as the product choice; the request code is
     * not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.getBundleExtra("data") != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    productsSlot = bundle.getParcelable("productsSlot");
                    // Example: a product choice with an average time of 45 makes free slots and
                    // the next booking use 45 minutes; without one, the service average applies.
                    freeSlotDuration = productsSlot != null ? productsSlot.getServiceAverageTime() : serviceModel.getAvgDuration();
                    isProductSelected = true;
                    Dialogs.showToast(getString(R.string.choose_slot), this);
                    // Reloads the day with the new duration so the free slots match the chosen
                    // products.
                    getCalender(this, fromTime, serviceId, freeSlotDuration, apiStatusData);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
