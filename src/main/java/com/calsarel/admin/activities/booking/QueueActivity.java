/*
 * Runs the live queue screen for one service of a shop. The queue and its turns are loaded over
 * HTTP, held in slotArrayList and shown through QueueAdapter. A per-service socket then pushes
 * "queueUpdate" events that add, start, finish or cancel turns and change the queue status. Admin
 * actions go through QueueAPI: pausing, resuming, stopping, creating the queue, starting,
 * finishing or cancelling turns, and adding a booking. Several of their success callbacks leave
 * local state alone, so the matching socket update or a later fetch changes the list. prepareView
 * and prepareQueueView pick which layouts show from connectivity, the queue status and whether any
 * turns are held.
 */
package com.calsarel.admin.activities.booking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.API.QueueAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.Holders.RecyclerItemTouchHelper;
import com.calsarel.admin.Holders.SlotViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.activities.ServiceHistoryActivity;
import com.calsarel.admin.activities.product.SelectProductsActivity;
import com.calsarel.admin.adapters.QueueAdapter;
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
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.InviteUser;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Queue;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.ErrorResponse;
import com.calsarel.admin.models.responses.MembersResponse;
import com.calsarel.admin.models.responses.ProductsResponse;
import com.calsarel.admin.models.responses.QueueUpdateResponse;
import com.calsarel.admin.models.responses.QueuesResponse;
import com.calsarel.admin.models.responses.SlotResponse;
import com.calsarel.admin.models.responses.SlotsResponse;
import com.calsarel.admin.models.responses.UserResponse;
import com.calsarel.admin.models.responses.UsersResponse;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * onCreate runs initData first because every later step reads serviceId, shop or serviceModel from
 * the intent bundle. onResume then refetches on every return to the screen.
 */
public class QueueActivity extends BaseActivity {
    public Activity activity;
    @BindView(R.id.slots_recycler)
    RecyclerView slotsRecycler;
    @BindView(R.id.no_internet_layout)
    LinearLayout noInternetLayout;

    /**
     * Holds the turn most recently swiped off the list. onDestroy sends a cancel for it only while
     * slotCancelled is still true.
     */
    Slot slot;
    public QueueAdapter slotsAdapter;
    /**
     * Backs slotsAdapter directly, so every change here must be followed by an adapter notify.
     * prepareSlots does that after re-sorting. Socket updates, swipes and fetches all edit this
     * one list.
     */
    public ArrayList<Slot> slotArrayList = new ArrayList<>();

    /**
     * The launching intent's "data" bundle, kept and reused. It goes unchanged to
     * ServiceHistoryActivity, and getProducts adds "productArrayList" to it before starting
     * SelectProductsActivity. initData reads shop and service from it only when it is present.
     */
    Bundle publicBundle;
    @BindView(R.id.view_layout)
    LinearLayout viewLayout;
    @BindView(R.id.empty_queue_layout)
    RelativeLayout emptyQueueLayout;
    @BindView(R.id.actions_card)
    CardView actionsCard;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.resume_queue_layout)
    LinearLayout resumeQueueLayout;
    @BindView(R.id.action_tabs)
    TabLayout actionTabs;
    @BindView(R.id.reports_txv)
    TextView reportsTxv;
    @BindView(R.id.queue_paused_txv)
    TextView queuePausedTxv;

    /**
     * Loading and paging state for the user-picker dialog, kept apart from apiStatusData so the
     * isLoading guard of one list never blocks the other.
     */
    ApiStatusData apiStatusDataUserData = new ApiStatusData();


    RecyclerView usersRecycler;

    UsersAdapter usersAdapter;
    ArrayList<User> userArrayList = new ArrayList<>();

    User user;
    EditText searchEdt;

    Shop shop;
    ServiceModel serviceModel;
    /**
     * Loading state of the queue screen. getQueue returns early while its isLoading is set. Its
     * noResultLayout doubles as the "start new queue" prompt that listeners makes clickable.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    SharedPref sharedPref;

    /**
     * True from the moment a swipe snackbar is shown until it closes or Undo is pressed. onDestroy
     * uses it to send the pending cancel itself.
     */
    boolean slotCancelled = false;
    BottomSheetDialog actionDialog;
    /**
     * Set once a product fetch returns nothing. Later "add booking" taps then skip the fetch and
     * open the client action dialog straight away.
     */
    boolean noProducts = false;
    /**
     * The slot that SelectProductsActivity returns through onActivityResult. Both ways of adding a
     * booking pass it to QueueAPI.addTurn, whether the client was picked from the list or invited
     * as a new user.
     */
    Slot productsSlot;
    MyApplication application;
    /**
     * icons and titles are parallel arrays indexed by tab position, and tabClicks switches on that
     * same position. Position 0 pauses the queue, 1 adds a booking and 2 stops the queue, so all
     * three must keep the same length and order.
     */
    private int[]
            icons = {R.drawable.ic_pause, R.drawable.ic_add, R.drawable.ic_off};
    private int[]
            titles = {R.string.pause_queue, R.string.add_booking, R.string.stop_queue};

    String serviceId;
    Queue queue;
    /**
     * Starts as "". The END_QUEUE update sets it back to "", while the end-queue tab sets it to
     * null. getSlots skips its fetch only for null.
     */
    String queueId = "";

    Dialog usersDialog, addUserDialog;

    ErrorViewHolder holderError;
    LinearLayout nameLayout;


    /**
     * The order matters. initView reads serviceModel set by initData. listeners needs the
     * slotsAdapter created in initView and ends by calling getQueue. setSocket needs serviceId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue);
        initData();
        initView();
        listeners();
        setSocket();
        initUsersDialog(this);
    }

    /**
     * Everything here comes from the "data" bundle. Without it, shop, serviceModel and serviceId
     * all stay null.
     */
    public void initData() {
        application = (MyApplication) getApplication();
        activity = this;
        sharedPref = new SharedPref(this);
        publicBundle = getIntent().getBundleExtra("data");
        if (publicBundle != null) {
            shop = publicBundle.getParcelable("shop");
            serviceModel = publicBundle.getParcelable("service");
            // serviceId is copied out once here. The socket URL, the queue fetch, product lookup
            // and invites all use this copy.
            serviceId = serviceModel.getId();
        }
    }

    private Socket mSocket;

    /**
     * Opens one socket per service. The namespace is SOCKET_URL with serviceId appended, and the
     * connect query carries the device id as userId. forceNew asks socket.io for a separate
     * manager rather than a shared one. A URISyntaxException is rethrown unchecked, so a bad URL
     * ends onCreate.
     */
    public void setSocket() {
        IO.Options options = new IO.Options();
        options.query = "userId=" + Utility.gettingDeviceId(QueueActivity.this);
        options.forceNew = true;
        try {
            mSocket = IO.socket(Constants.SOCKET_URL + serviceId, options);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        initSocket();
    }

    /**
     * First shows either the no-internet layout or the content from current connectivity, then
     * sets the queue controls from the held status. For SERVING the action tabs show and the
     * resume bar hides. For PAUSED it is the reverse, and the paused label appears. With no queue,
     * or any other status, the start prompt shows and the actions card hides. In the SERVING or
     * PAUSED branch the actions card is made visible whatever connectivity said.
     */
    public void prepareView() {
        Logger.d("prepareView", "" + Utility.isInternetAvailable());
        if (Utility.isInternetAvailable()) {
            noInternetLayout.setVisibility(View.GONE);
            viewLayout.setVisibility(View.VISIBLE);
            actionsCard.setVisibility(View.VISIBLE);

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.GONE);
            actionsCard.setVisibility(View.GONE);

        }
        if (queue != null && (queue.getStatus().equals("SERVING") ||
                queue.getStatus().equals("PAUSED"))) {
            apiStatusData.noResultLayout.setVisibility(View.GONE);
            actionsCard.setVisibility(View.VISIBLE);
            actionTabs.setVisibility(queue.getStatus().equals("SERVING") ? View.VISIBLE : View.GONE);

            resumeQueueLayout.setVisibility(queue.getStatus().equals("PAUSED") ? View.VISIBLE : View.GONE);
            if (queue.getStatus().equals("PAUSED"))
                queuePausedTxv.setVisibility(View.VISIBLE);
            else
                queuePausedTxv.setVisibility(View.GONE);

            // The adapter is given the status and every row is redrawn so each row reflects it.
            slotsAdapter.setQueueStatus(queue.getStatus());
            slotsAdapter.notifyDataSetChanged();

        } else {
            apiStatusData.noResultLayout.setVisibility(View.VISIBLE);

            actionsCard.setVisibility(View.GONE);
        }

        // prepareQueueView repeats the status checks, chooses between the turn list and the
        // empty-queue layout, and always ends the loading spinners.
        prepareQueueView();

    }

    /**
     * Sets the toolbar title to the service name, with the queue string as fallback through
     * Utility.setText. The shared no-result layout is turned into a large play prompt reading
     * "start new queue". The adapter must exist before listeners() attaches its click handlers.
     * loadSlots leaves the progress view up until the first fetch finishes.
     */
    public void initView() {
        CustomHeader.setToolbar(this, Utility.setText(serviceModel.getName(), getString(R.string.queue)));
        slotsRecycler = findViewById(R.id.slots_recycler);
        apiStatusData.initView(this, R.id.slots_recycler);
        apiStatusData.nodataImg.setImageResource(R.drawable.ic_play_big);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);
        apiStatusData.nodataTxv.setText(R.string.start_new_queue);
        apiStatusData.nodataTxv.setTextSize(20);
        apiStatusData.nodataTxv.setTextColor(getResources().getColor(R.color.gray));
        slotsAdapter = new QueueAdapter(this, slotArrayList);
        slotsAdapter.setShop(shop);
        loadSlots();
        setupTabIcons();
        // The reports link stays visible only when Utility.showReport() allows it.
        if (!Utility.showReport())
            reportsTxv.setVisibility(View.GONE);

    }

    /**
     * The retry button on the no-internet layout refetches the whole queue, and getQueue then
     * fetches its turns.
     */
    @OnClick(R.id.retry_btn)
    public void retryBtn(View view) {
        getQueue(this, serviceId);
    }

    /**
     * Builds the full-screen client picker once and keeps it for reuse. Every time it is shown,
     * onShow loads a page of the shop's clients. Search by email or mobile swaps that list for
     * search results. Picking a row books a turn for that user.
     */
    public void initUsersDialog(Activity activity) {
        usersDialog = new Dialog(this, R.style.DialogFullScreenTheme);
        usersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        usersDialog.setContentView(R.layout.activity_add_member);
        usersDialog.setCancelable(true);
        usersDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        CustomHeader.setDialogToolbar(usersDialog, getString(R.string.add_member));

        usersRecycler = usersDialog.findViewById(R.id.users_recycler);
        apiStatusDataUserData.initView(usersDialog, R.id.users_recycler);
        usersAdapter = new UsersAdapter(this, userArrayList);
        searchEdt = usersDialog.findViewById(R.id.search_edt);
        ImageView searchImv = usersDialog.findViewById(R.id.search_imv);
        usersDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                getClients(QueueActivity.this, apiStatusDataUserData);
            }
        });
        // A search runs only for text that validates as an email or a mobile number, and never
        // while a request is in flight. The list and paging state are cleared first, so the
        // results replace the client list instead of being appended to it.
        searchImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchTxt = searchEdt.getText().toString();
                if (Validations.isValidEmail(searchTxt) || Validations.isValidMobile(searchTxt)) {
                    if (!apiStatusDataUserData.isLoading) {
                        userArrayList.clear();
                        usersAdapter.notifyDataSetChanged();
                        apiStatusDataUserData.clearData();
                        searchUsers(activity, searchTxt, apiStatusDataUserData);

                    }
                } else {
                    Dialogs.showToast(getString(R.string.invalid_mobile), activity);
                }


            }
        });
        // The keyboard's search key does the same as the search icon. The listener returns true
        // only for IME_ACTION_SEARCH, so other editor actions keep their default handling.
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchTxt = searchEdt.getText().toString();
                    if (Validations.isValidEmail(searchTxt) || Validations.isValidMobile(searchTxt)) {
                        if (!apiStatusDataUserData.isLoading) {
                            userArrayList.clear();
                            usersAdapter.notifyDataSetChanged();
                            apiStatusDataUserData.clearData();
                            searchUsers(activity, searchTxt, apiStatusDataUserData);

                        }
                    } else {
                        Dialogs.showToast(getString(R.string.invalid_mobile), activity);
                    }

                    return true;
                }
                return false;
            }
        });
        // Books a turn for the picked user with the products slot chosen earlier. The listener
        // passed to addTurn is null, so this screen's list changes only when an ADD_QUEUE_TURN
        // update or a later fetch brings the new turn.
        usersAdapter.setOnClickListener(new UsersAdapter.onClickListener() {
            @Override
            public void onClick(int pos) {
                user = userArrayList.get(pos);

                if (actionDialog != null)
                    actionDialog.dismiss();
                if (usersDialog != null)
                    usersDialog.dismiss();
                Dialogs.showLoadingDialog(QueueActivity.this);
                QueueAPI.addTurn(activity, queueId, productsSlot, user.getId(), null);
                usersDialog.dismiss();
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        usersRecycler.setHasFixedSize(true);
        usersRecycler.setLayoutManager(linearLayoutManager);
        usersRecycler.setAdapter(usersAdapter);
        // Loads the next page of clients once the last row comes into view, and only if the list
        // holds at least one full page. For example, with limit 20, 20 rows, first visible row 12
        // and 8 rows on screen, 12 + 8 >= 20, so getClients runs. Paging stops once isEmpty is set
        // or while a request is running.
        usersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                if (!apiStatusDataUserData.isLoading && !apiStatusDataUserData.isEmpty) {
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount && firstVisibleItem >= 0 && totalItemCount >= apiStatusDataUserData.limit) {
                        getClients(QueueActivity.this, apiStatusDataUserData);
                    }
                }
            }

        });

    }

    public void listeners() {
        // Pull to refresh goes through getQueueAndSlots. With no queue held it refetches the
        // queue, otherwise only the turns.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getQueueAndSlots();

            }
        });

        // Both selected and reselected call tabClicks, because TabLayout reports a second tap on
        // the current tab only as reselection. Without the second callback, repeating the same
        // action would do nothing.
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

        // Opens the service history screen with the same bundle this screen was started with.
        reportsTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentClass.goToActivity(QueueActivity.this, ServiceHistoryActivity.class, publicBundle);
            }
        });

        // Resume sends "start-queue" and only closes the loading dialog on success. The held
        // status becomes SERVING when the START_QUEUE update arrives.
        resumeQueueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.showLoadingDialog(QueueActivity.this);

                QueueAPI.actionQueue(QueueActivity.this, queueId, "start-queue", new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        Dialogs.dismissLoadingDialog();
                    }
                });

            }
        });

        slotsAdapter.setOnItemClickListener(new QueueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Slot slot, String action) {
                // Both actions ask for confirmation first, then send the clicked turn, wherever
                // an update has moved it meanwhile.
                if (action.equals("finish-turn")) {
                    String title = getString(R.string.finish);
                    String message;

                    message = getString(R.string.are_u_sure_want) + " " + getString(R.string.finish) + " " + getString(R.string.turn) + " " + slot.getUser().getName() + " " + getString(R.string.question_mark);
                    Dialogs.showFinishDialog(QueueActivity.this, title, message, new Dialogs.DialogClickListener() {
                        @Override
                        public void onOkClick() {
                            Dialogs.showLoadingDialog(QueueActivity.this);
                            // The finished turn stays in slotArrayList here. The slot object is
                            // marked FINISHED and QUEUE so the details dialog shows its final
                            // state. The FINISH_QUEUE_TURN update removes it from the list, and
                            // the dialog's refresh reloads all turns.
                            QueueAPI.actionSlot(QueueActivity.this, queueId, slot, "finish-turn", new APIHelper.ResponseSuccessListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Dialogs.showToast(getString(R.string.finish_success), QueueActivity.this);
                                    slot.setStatus("FINISHED");
                                    slot.setType("QUEUE");
                                    Dialogs.showSlotDetailsDialog(QueueActivity.this, slot, new Dialogs.DialogRefreshListener() {
                                        @Override
                                        public void onRefresh() {
                                            slotArrayList.clear();
                                            getSlots();
                                        }
                                    });
                                }
                            });

                        }
                    });


                }
                // On success only a toast is shown. The row changes when START_QUEUE_TURN merges
                // the server's copy into the held slot.
                if (action.equals("start-turn")) {
                    String title = getString(R.string.start);
                    String message;

                    message = getString(R.string.are_u_sure_want) + " " + getString(R.string.start) + " " + getString(R.string.turn) + " " + slot.getUser().getName() + " " + getString(R.string.question_mark);
                    Dialogs.showFinishDialog(QueueActivity.this, title, message, new Dialogs.DialogClickListener() {
                        @Override
                        public void onOkClick() {
                            Dialogs.showLoadingDialog(QueueActivity.this);
                            QueueAPI.actionSlot(QueueActivity.this, queueId, slot, "start-turn", new APIHelper.ResponseSuccessListener() {
                                @Override
                                public void onSuccess(String result) {
                                    Dialogs.showToast(getString(R.string.start_success), QueueActivity.this);

                                }
                            });

                        }
                    });


                }

            }

            // Opens details for the turn at the tapped position, marked as a queue turn.
            // Refreshing from the dialog clears the list and refetches all turns.
            @Override
            public void onOpenDialog(int position) {
                Slot slot = slotArrayList.get(position);
                slot.setType("QUEUE");
                Dialogs.showSlotDetailsDialog(QueueActivity.this, slot, new Dialogs.DialogRefreshListener() {
                    @Override
                    public void onRefresh() {
                        slotArrayList.clear();
                        getSlots();
                    }
                });

            }
        });
        // Tapping the start prompt creates a queue when none is held. When a queue exists whose
        // status is neither SERVING nor PAUSED, it sends "start-queue" instead.
        apiStatusData.noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.showLoadingDialog(QueueActivity.this);
                if (queue == null)
                    QueueAPI.createQueue(QueueActivity.this, serviceId, new APIHelper.ResponseSuccessListener() {

                        @Override
                        public void onSuccess(String result) {

                        }
                    });
                else
                    QueueAPI.actionQueue(QueueActivity.this, queueId, "start-queue", new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            Dialogs.dismissLoadingDialog();
                        }
                    });
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        slotsRecycler.setHasFixedSize(true);
        slotsRecycler.setLayoutManager(linearLayoutManager);
        slotsRecycler.setItemAnimator(new DefaultItemAnimator());
        slotsRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        slotsRecycler.setAdapter(slotsAdapter);
        // Only a swipe toward START counts and drag is disabled (0), so a swipe to the start edge
        // is the one way to remove a turn from here.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new RecyclerItemTouchHelper(0, ItemTouchHelper.START, new RecyclerItemTouchHelper.RecyclerItemTouchHelperListener() {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
                if (viewHolder instanceof SlotViewHolder) {
                    final String name = slotArrayList.get(viewHolder.getAdapterPosition()).getUser().getName();

                    // This field holds the swiped turn for onDestroy. A second swipe before the
                    // first snackbar closes replaces it; each snackbar cancels its own turn.
                    slot = slotArrayList.get(viewHolder.getAdapterPosition());
                    // backup of removed item for undo purpose
                    final Slot deletedItem = slotArrayList.get(viewHolder.getAdapterPosition());
                    // The index is captured before removeItem so Undo can put the same slot object
                    // back at its old position.
                    final int deletedIndex = viewHolder.getAdapterPosition();


                    // remove the item from recycler view
                    slotsAdapter.removeItem(viewHolder.getAdapterPosition());

                    // showing snack bar with Undo option
                    Snackbar snackbar = Snackbar
                            .make(actionsCard, Html.fromHtml("<font color=\"#ffffff\">" + name + " " + getString(R.string.removed_from_queue) + "</font>"), Snackbar.LENGTH_LONG);
                    snackbar.setAction(getString(R.string.undo), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clearing the flag on Undo stops onDestroy from sending a cancel. The
                            // dismissal that follows reports DISMISS_EVENT_ACTION, so no request
                            // is sent from there either.
                            slotCancelled = false;
                            // undo is selected, restore the deleted item
                            slotsAdapter.restoreItem(deletedItem, deletedIndex);
                        }
                    });
                    snackbar.addCallback(new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            // This runs on timeout, swipe-away and undo alike. The dismiss event,
                            // not the flag that a later swipe shares, decides whether this turn's
                            // cancel request goes out: only Undo holds it back.
                            if (event != DISMISS_EVENT_ACTION) {
                                Dialogs.showLoadingDialog(QueueActivity.this);
                                QueueAPI.actionSlot(QueueActivity.this, queueId, deletedItem, "cancel-turn-by-admin", new APIHelper.ResponseSuccessListener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // After the server confirms, prepareSlots re-sorts the
                                        // list and recomputes where the waiting turns begin,
                                        // because the removal may have moved that boundary.
                                        prepareSlots();
                                        Dialogs.showToast(getString(R.string.cancel_success), QueueActivity.this);
                                    }
                                });
                            }
                            // Cleared after every dismissal, so onDestroy cannot send a second
                            // cancel for a turn this callback has already handled or restored.
                            slotCancelled = false;
                        }

                        // Showing the snackbar arms the pending cancel for onDestroy. Undo
                        // disarms it.
                        @Override
                        public void onShown(Snackbar transientBottomBar) {
                            slotCancelled = true;

                        }
                    });
                    snackbar.setActionTextColor(Color.YELLOW);
                    snackbar.show();

                }
            }
        });
        new ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(slotsRecycler);
        slotsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    int reachedCount = visibleItemCount + firstVisibleItem;
                }
            }

        });
        // The first queue fetch starts here, once the adapter, its listeners and the swipe helper
        // are all attached.
        getQueue(QueueActivity.this, serviceId);


    }

    /**
     * Carries out the action tab at pos. Pause only closes the loading dialog and redraws with
     * whatever status is held, since the status itself changes on PAUSE_QUEUE. Add booking first
     * needs the service's products. Stop drops the held queue at once.
     */
    public void tabClicks(int pos) {
        switch (pos) {
            case 0:
                Dialogs.showLoadingDialog(QueueActivity.this);

                QueueAPI.actionQueue(QueueActivity.this, queueId, "pause-queue", new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        Dialogs.dismissLoadingDialog();
                        prepareView();
                    }
                });
                break;
            // Adding a booking starts with products. When some exist, SelectProductsActivity opens
            // and its result reaches onActivityResult, which opens the client action dialog. Once
            // a fetch has come back empty, the action dialog opens at once with a notice.
            case 1:
                if (!noProducts)
                    getProducts(this, serviceId);
                else {
                    initActionDialog();
                    Dialogs.showToast(getString(R.string.there_is_no_products), this);
                }
                break;
            case 2:
                Dialogs.showLoadingDialog(QueueActivity.this);
                QueueAPI.actionQueue(QueueActivity.this, queueId, "end-queue", new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        Dialogs.dismissLoadingDialog();
                        // With queue null and queueId null, getQueueAndSlots goes back to getQueue
                        // and getSlots skips its fetch. The list itself is cleared by the
                        // END_QUEUE update.
                        queue = null;
                        queueId = null;
                        prepareView();
                    }
                });
                break;
        }

    }


    /**
     * Collects the service's products into a raw list. A parse failure is swallowed and leaves the
     * list empty, which onFinish treats the same as having no products. The choice between the
     * action dialog and the product picker is made in onFinish, after the request ends.
     */
    public void getProducts(Activity activity, String serviceId) {
        Dialogs.showLoadingDialog(activity);
        ArrayList productArrayList = new ArrayList<>();

        addCallToCancel(ProductAPI.getProducts(activity, "", serviceId, apiStatusData,
                new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            ProductsResponse productsResponse = new Gson().fromJson(result, ProductsResponse.class);
                            if (productsResponse.getProductArrayList() != null) {
                                productArrayList.addAll(productsResponse.getProductArrayList());
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (productArrayList.size() == 0) {
                            noProducts = true;
                            initActionDialog();
                            Dialogs.showToast(getString(R.string.there_is_no_products), activity);
                        } else {
                            // The product list is stored in publicBundle itself, so that bundle
                            // carries it to SelectProductsActivity and to any screen later opened
                            // with it.
                            publicBundle.putParcelableArrayList("productArrayList", productArrayList);
                            IntentClass.goToResultActivity(QueueActivity.this, SelectProductsActivity.class, publicBundle);
                        }


                    }
                }));
    }

    /**
     * The first call builds the dialog through Dialogs.showActionDialog and caches it in
     * actionDialog. Later calls re-show the cached one. "New" opens the invite form. "Existing"
     * resets the client list and paging, then shows the picker, whose onShow loads page one.
     */
    public void initActionDialog() {
        if (actionDialog == null) {
            actionDialog = Dialogs.showActionDialog(this, new Dialogs.ActionClickListener() {
                @Override
                public void onNewClick() {
                    addUserDialog();
                }

                @Override
                public void onExistClick() {
                    userArrayList.clear();
                    usersAdapter.notifyDataSetChanged();
                    apiStatusDataUserData.clearData();
                    usersDialog.show();
                }
            });
        } else {
            actionDialog.show();
        }
    }

    /**
     * All listeners are registered before connect, so an early connect or error event is not
     * missed. A connect timeout is treated exactly like a connect error.
     */
    public void initSocket() {

        if (mSocket != null) {
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.on("queueUpdate", onUpdateQueue);
            mSocket.connect();
        }

    }

    //////// socket Start /////////
    boolean connectionError = false;
    /**
     * socket.io calls listeners off the main thread, so the work is posted with runOnUiThread. On
     * each connect, including reconnects, the client joins the group for this serviceId.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject resObj = new JSONObject();
                    try {
                        resObj.put("serviceId", serviceId);
                    } catch (Exception ex) {
                    }
                    connectionError = false;
                    mSocket.emit("joinServiceSocketGroup", resObj);

                }
            });
        }
    };


    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The first argument is logged before the hop to the main thread. It is read here
            // without a null or length check.
            Logger.d("onConnectError", args[0].toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!connectionError)
                        Dialogs.showSnackBar(actionsCard, getString(R.string.connection_problem));
                    connectionError = true;

                }
            });
        }
    };

    /**
     * The first event argument is the JSON payload. It is turned into a string and handled on the
     * main thread by the method of the same name.
     */
    private Emitter.Listener onUpdateQueue = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUpdateQueue(args[0].toString());
                }
            });
        }
    };

    /**
     * Parses one queue update, plays the sound for its change type, then applies it to the held
     * list or queue. The change string selects the case, and unknown values fall through with
     * nothing changed. Any exception is printed and the update is dropped.
     */
    public void onUpdateQueue(String response) {
        try {
            Logger.d("QueueResponse", response);
            QueueUpdateResponse queueUpdateResponse = new Gson().fromJson(response, QueueUpdateResponse.class);
            Slot turn = queueUpdateResponse.getTurn();

            Utility.playSound(QueueActivity.this, queueUpdateResponse.getChange());
            switch (queueUpdateResponse.getChange()) {
                // Both cancel kinds remove the turn with the matching id through the adapter, then
                // redraw. If no held turn matches, the list is unchanged, userName stays empty and
                // the snackbar still appears.
                case "CANCEL_BY_CLIENT_QUEUE_TURN":
                case "CANCEL_BY_ADMIN_QUEUE_TURN":
                    String userName = "";
                    for (int i = 0; i < slotArrayList.size(); i++) {
                        if (slotArrayList.get(i).getId().equals(turn.getId())) {

                            userName = slotArrayList.get(i).getUser().getName();
                            slotsAdapter.removeItem(i);
                            break;
                        }

                    }
                    prepareView();
                    Snackbar
                            .make(actionsCard, Html.fromHtml("<font color=\"#ffffff\">" + userName + " " + getString(R.string.removed_from_queue) + "</font>"), Snackbar.LENGTH_LONG).show();
                    break;
                case "ADD_QUEUE_TURN":
                    // New turns are appended at the end. prepareSlots then sorts them into place,
                    // and the list-or-empty layout is rechecked.
                    slotArrayList.add(turn);
                    prepareSlots();
                    prepareQueueView();
                    break;
                // The turn is matched by id. A change whose id is not held is ignored.
                case "START_QUEUE_TURN":
                case "FINISH_QUEUE_TURN":
                    for (int i = 0; i < slotArrayList.size(); i++)
                        if (slotArrayList.get(i).getId().equals(turn.getId())) {
                            // A finished turn leaves the list, and the list-or-empty layout is
                            // rechecked. A started turn is merged into the slot already held with
                            // updateSlot, then the list is re-sorted.
                            if (queueUpdateResponse.getChange().equals("FINISH_QUEUE_TURN")) {
                                slotArrayList.remove(i);
                                prepareSlots();
                                prepareQueueView();
                                break;
                            } else if (queueUpdateResponse.getChange().equals("START_QUEUE_TURN")) {
                                Slot slot = slotArrayList.get(i);
                                slot.updateSlot(turn);
                                slotArrayList.set(i, slot);
                                prepareSlots();
                                break;

                            }
                        }
                    break;
                // The new queue is taken from the update. queueId changes only when that queue is
                // present, and the view is redrawn either way.
                case "CREATE_QUEUE":
                    queue = queueUpdateResponse.getQueue();

                    if (queue != null)
                        queueId = queue.getId();
                    prepareView();
                    break;
                // These mutate the held queue in place. If no queue is held, setStatus throws and
                // the catch below swallows the update.
                case "START_QUEUE":
                    queue.setStatus("SERVING");
                    prepareView();
                    break;
                case "PAUSE_QUEUE":
                    queue.setStatus("PAUSED");
                    prepareView();
                    break;
                // Drops every held turn and the queue, and resets queueId to "". prepareView then
                // shows the start prompt again.
                case "END_QUEUE":
                    slotArrayList.clear();
                    slotsAdapter.notifyDataSetChanged();
                    queue = null;
                    queueId = "";
                    prepareView();
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects this screen's socket. If none was ever made, application.setSocket is called
     * with the stored user id instead. A swipe whose snackbar was still open is committed here by
     * sending the cancel for the turn held in slot.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off("request", onUpdateQueue);
        } else {
            application.setSocket(sharedPref.getUserId());

        }
        if (slotCancelled) {
            QueueAPI.actionSlot(this, queueId, slot, "cancel-turn-by-admin", new APIHelper.ResponseSuccessListener() {

                @Override
                public void onSuccess(String result) {
                    slotCancelled = true;

                }
            });
        }
    }
    //////// socket End /////////

    public void searchUsers(Activity activity, String searchTxt, ApiStatusData apiStatusData) {

        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        addCallToCancel(UserAPI.searchUsers(activity, searchTxt, apiStatusData,
                new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            UsersResponse usersResponse = new Gson().fromJson(result, UsersResponse.class);
                            if (usersResponse.getUsersArrayList() != null) {
                                userArrayList.addAll(usersResponse.getUsersArrayList());
                                // The adapter is told which kind of text was searched, using the
                                // same email check that let the search run.
                                if (Validations.isValidEmail(searchTxt))

                                    usersAdapter.setEmail(searchTxt);
                                else
                                    usersAdapter.setMobile(searchTxt);

                                usersAdapter.notifyDataSetChanged();
                                apiStatusData.page += apiStatusData.limit;

                            }
                            if (usersResponse.getUsersArrayList() == null || usersResponse.getUsersArrayList().size() < apiStatusData.limit) {
                                apiStatusData.isEmpty = true;

                            }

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
     * Loads the shop's members with the client role and turns each one into its User for the
     * shared picker list. On the first page the list is cleared before adding.
     * isEmpty(userArrayList) sets whether paging should stop. Failures are swallowed, and onFinish
     * still settles the view.
     */
    public void getClients(Activity activity, ApiStatusData apiStatusData) {

        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        Member member = new Member();
        member.setShopId(shop.getId());
        member.setRole(getString(R.string.client_db));
        addCallToCancel(MemberAPI.getMembers(activity, member, apiStatusData,
                new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            MembersResponse membersResponse = new Gson().fromJson(result, MembersResponse.class);
                            if (membersResponse.getMemberArrayList() != null) {
                                if (apiStatusData.isFirstIndex())
                                    userArrayList.clear();
                                for (Member member : membersResponse.getMemberArrayList()) {
                                    userArrayList.add(member.getUser());
                                }
                                usersAdapter.notifyDataSetChanged();
                                apiStatusData.page += apiStatusData.limit;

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
     * Builds a fresh invite form on every call. holderError and nameLayout are reassigned, so
     * validateInput always reads the newest dialog. The input type and labels are set twice. The
     * later calls win, so the field takes phone input and is labelled as mobile, with the country
     * code text preset.
     */
    public void addUserDialog() {
        addUserDialog = new Dialog(this, R.style.DialogFullScreenTheme);
        addUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addUserDialog.setContentView(R.layout.dialog_add_user);
        addUserDialog.setCancelable(true);
        addUserDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        addUserDialog.show();
        Button emailMobileBtn = addUserDialog.findViewById(R.id.add_user_btn);
        CustomHeader.setDialogToolbar(addUserDialog, getString(R.string.add_user));
        holderError = new ErrorViewHolder(addUserDialog);
        nameLayout = addUserDialog.findViewById(R.id.name_layout);
        RelativeLayout rootLayout = addUserDialog.findViewById(R.id.root_layout);

        RelativeLayout mobileLayout = addUserDialog.findViewById(R.id.mobile_layout);
        EditText emailOrMobileEdt = mobileLayout.findViewById(R.id.input_edt);
        emailOrMobileEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Utility.setRawView(this, nameLayout, R.drawable.ic_user, null, getString(R.string.name), "");
        Utility.setRawView(this, holderError.emailOrMobileLayout, R.drawable.ic_user, null, getString(R.string.email_or_mobile), "");
        RelativeLayout codeLayout = mobileLayout.findViewById(R.id.code_layout);
        final TextView countryCodeTxv = mobileLayout.findViewById(R.id.country_code_txv);
        countryCodeTxv.setText("2");
        emailOrMobileEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        countryCodeTxv.setText("2");


        Utility.setRawView(this, nameLayout, R.drawable.ic_user, null, getString(R.string.name), "");
        Utility.setRawView(this, holderError.emailOrMobileLayout, R.drawable.ic_user, null, getString(R.string.mobile), "");

        // Opens the country-code picker, and the chosen code replaces the label text. When the
        // picker closes, the soft keyboard is hidden using the form's root window token.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.showCountriesCodeDialog(QueueActivity.this, Utility.getCountryCodes(QueueActivity.this),

                        new Dialogs.ClickCountryListener() {
                            @Override
                            public void onClick(String code) {
                                countryCodeTxv.setText(code);


                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);

                    }
                });
            }
        });
        // The country code is read from the label at the moment of the tap, so a later pick in the
        // country dialog is included.
        emailMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput(countryCodeTxv.getText().toString());

            }
        });


    }

    public void validateInput(String countryCode) {
        EditText nameEdt = nameLayout.findViewById(R.id.input_edt);
        EditText emailOrMobileEdt = holderError.emailOrMobileLayout.findViewById(R.id.input_edt);
        emailOrMobileEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        InviteUser inviteUser = new InviteUser();
        String name = nameEdt.getText().toString();
        String emailOrMobile = emailOrMobileEdt.getText().toString();

        inviteUser.setCountryCode("00" + countryCode);
        inviteUser.setName(name);
        inviteUser.setServiceId(serviceId);

        boolean nameValidation = Validations.animateNameView(this, name, holderError.nameErrorTxv, nameLayout);
        boolean emailOrMobileValidation = Validations.animateEmailOrMobileView(this, emailOrMobile, holderError.emailErrorTxv, holderError.emailOrMobileLayout);
        if (nameValidation && emailOrMobileValidation) {
            if (emailOrMobile.charAt(0) >= '0' && emailOrMobile.charAt(0) <= '9')
                inviteUser.setMobile(emailOrMobile);
            else
                inviteUser.setEmail(emailOrMobile);
            inviteUser(QueueActivity.this, inviteUser);
        }
    }

    /**
     * Closes the action dialog, then invites the user. On success the returned user gets the typed
     * name and a turn is booked with productsSlot. Its slot is passed to the adapter's updateItems
     * and the layouts are rechecked. Server field errors for email or mobile go into the one
     * shared error text, and when both are present the mobile message is the one left.
     */
    public void inviteUser(Activity activity, InviteUser inviteUser) {

        actionDialog.dismiss();
        UserAPI.inviteUserApi(activity, inviteUser, holderError, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserResponse userResponse = new Gson().fromJson(response, new TypeToken<UserResponse>() {
                    }.getType());
                    user = userResponse.getUser();
                    user.setName(inviteUser.getName());
                    if (addUserDialog != null)
                        addUserDialog.dismiss();
                    Dialogs.showLoadingDialog(QueueActivity.this);
                    QueueAPI.addTurn(activity, queueId, productsSlot, user.getId(),
                            new APIHelper.ResponseSuccessListener() {
                                @Override
                                public void onSuccess(String result) {

                                    SlotResponse slotResponse = new Gson().fromJson(result, SlotResponse.class);
                                    slotsAdapter.updateItems(slotResponse.getSlot());
                                    prepareQueueView();
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onError(String response) {
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
                    if (errorResponse.getErrorMap().get("email") != null) {
                        holderError.emailErrorTxv.setText(errorResponse.getErrorMap().get("email"));
                        Validations.animateEmailView(activity, "", holderError.emailErrorTxv, holderError.emailOrMobileLayout);
                    }
                    if (errorResponse.getErrorMap().get("mobile") != null) {
                        holderError.emailErrorTxv.setText(errorResponse.getErrorMap().get("mobile"));
                        Validations.animateEmailView(activity, "", holderError.emailErrorTxv, holderError.emailOrMobileLayout);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Puts the list area in its loading state: only the progress view shows. prepareQueueView is
     * what hides it again.
     */
    public void loadSlots() {
        Logger.d("slots", "loading");
        apiStatusData.progressRel.setVisibility(View.VISIBLE);
        slotsRecycler.setVisibility(View.GONE);
        apiStatusData.noResultLayout.setVisibility(View.GONE);
        emptyQueueLayout.setVisibility(View.GONE);

    }

    /**
     * Chooses between the turn list, the empty-queue layout and the start prompt. For SERVING or
     * PAUSED with no turns, the empty-queue layout shows. With turns, the list shows. Any other
     * status, or no queue, shows the start prompt and hides the rest. It always ends by hiding the
     * progress view and stopping the pull-to-refresh spinner.
     */
    public void prepareQueueView() {
        if (queue != null && (queue.getStatus().equals("SERVING") ||
                queue.getStatus().equals("PAUSED"))) {
            apiStatusData.noResultLayout.setVisibility(View.GONE);
            actionsCard.setVisibility(View.VISIBLE);
            actionTabs.setVisibility(queue.getStatus().equals("SERVING") ? View.VISIBLE : View.GONE);

            resumeQueueLayout.setVisibility(queue.getStatus().equals("PAUSED") ? View.VISIBLE : View.GONE);


            if (slotArrayList.size() == 0) {
                slotsRecycler.setVisibility(View.GONE);
                apiStatusData.noResultLayout.setVisibility(View.GONE);

                emptyQueueLayout.setVisibility(View.VISIBLE);

            } else {
                slotsRecycler.setVisibility(View.VISIBLE);
                emptyQueueLayout.setVisibility(View.GONE);

            }

        } else {
            apiStatusData.noResultLayout.setVisibility(View.VISIBLE);

            actionsCard.setVisibility(View.GONE);
            slotsRecycler.setVisibility(View.GONE);
            emptyQueueLayout.setVisibility(View.GONE);

        }

        Logger.d("slots", "prepareQueueView");
        apiStatusData.progressRel.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Refetches the turns of the held queue. A null queueId skips the request and only redraws.
     * Success replaces the whole list and re-sorts it. An error shows the no-internet layout.
     * onFinish redraws in both cases.
     */
    public void getSlots() {
        Dialogs.showLoadingDialog(this);

        loadSlots();
        if (queueId != null)
            addCallToCancel(QueueAPI.getSlots(activity, queueId,
                    new APIHelper.ApiResponseListener() {
                        @Override
                        public void onSuccess(String response) {

                            noInternetLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.VISIBLE);
                            SlotsResponse slotsResponse = new Gson().fromJson(response, new TypeToken<SlotsResponse>() {
                            }.getType());

                            try {
                                slotArrayList.clear();
                                slotArrayList.addAll(slotsResponse.getSlotArrayList());
                                prepareSlots();

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            Logger.d("onSuccess slots", "" + Utility.isInternetAvailable());
                        }

                        @Override
                        public void onError(String response) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                            viewLayout.setVisibility(View.GONE);
                            actionsCard.setVisibility(View.GONE);
                            Logger.d("onError slots", "" + Utility.isInternetAvailable());

                        }

                        @Override
                        public void onFinish() {
                            prepareView();
                            Logger.d("onFinish slots", "" + Utility.isInternetAvailable());

                        }

                        @Override
                        public void onRefresh() {

                        }
                    }));
        else
            prepareView();

    }

    /**
     * Sorts turns by Slot's own ordering, then finds the first WAITING turn, or -1 when there is
     * none. For example, [SERVING, WAITING, WAITING] gives 1. The adapter gets that index and
     * redraws, so this must run after any change that can reorder turns or change their status.
     */
    public void prepareSlots() {
        Collections.sort(slotArrayList);
        int startWaitingIndex = -1;
        for (int i = 0; i < slotArrayList.size(); i++) {
            if (slotArrayList.get(i).getStatus().equals("WAITING")) {
                startWaitingIndex = i;
                break;
            }
        }
        slotsAdapter.setIndexStartWaiting(startWaitingIndex);

        slotsAdapter.notifyDataSetChanged();

    }

    /**
     * Adds one tab per title, then gives each tab a custom view that shows the same title with its
     * icon drawn above it. Index i ties titles[i], icons[i] and the tabClicks case together.
     */
    private void setupTabIcons() {

        for (int i = 0; i < titles.length; i++) {
            actionTabs.addTab(actionTabs.newTab().setText(titles[i]));
        }
        for (int i = 0; i < actionTabs.getTabCount(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
            TextView tabContent = view.findViewById(R.id.tabContent);
            tabContent.setText(titles[i]);
            tabContent.setTextSize(12.0f);
            tabContent.setTextColor(getResources().getColor(R.color.black));
            tabContent.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            actionTabs.getTabAt(i).setCustomView(tabContent);
        }
    }

    /**
     * Reconnects the socket if it exists, then refetches. On first launch this runs after the
     * getQueue already started in listeners.
     */
    @Override
    protected void onResume() {
        ////////socket/////
        if (mSocket != null)
            mSocket.connect();
        ///////socket/////
        getQueueAndSlots();
        super.onResume();
    }

    public void getQueueAndSlots() {
        if (queue == null)
            getQueue(QueueActivity.this, serviceId);
        else
            getSlots();

    }

    /**
     * Fetches the service's queues and keeps the last one in the response as the current queue.
     * Its embedded turns seed the list and are sorted at once, and getSlots then replaces them
     * with a fresh fetch. An empty result leaves queue unchanged and shows the start prompt. Any
     * exception while handling the response shows a toast.
     */
    public void getQueue(Activity activity, String serviceId) {
        if (apiStatusData.isLoading)
            return;
        Dialogs.showLoadingDialog(this);

        slotArrayList.clear();
        loadSlots();
        addCallToCancel(QueueAPI.getQueue(activity, serviceId,
                new APIHelper.ApiResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        Dialogs.dismissInternetDialog();
                        try {
                            noInternetLayout.setVisibility(View.GONE);
                            viewLayout.setVisibility(View.VISIBLE);
                            QueuesResponse queuesResponse = new Gson().fromJson(response, QueuesResponse.class);
                            if (queuesResponse != null && queuesResponse.getQueueArrayList().size() > 0) {
                                ArrayList<Queue> queueArrayList = queuesResponse.getQueueArrayList();
                                // For example, with three queues returned, index 2, the last one,
                                // becomes queue and sets queueId.
                                queue = queueArrayList.get(queueArrayList.size() - 1);
                                queueId = queue.getId();
                                if (queue.getQueueTurns() != null) {
                                    for (Slot slot : queue.getQueueTurns()) {
                                        slotArrayList.add(slot);
                                    }
                                    prepareSlots();
                                }
                                getSlots();
                                Logger.d("getSlots queue", "" + Utility.isInternetAvailable());
                            } else {
                                prepareView();
                                Logger.d("prepareView queue", "" + Utility.isInternetAvailable());
                            }
                        } catch (Exception e) {
                            Dialogs.showToast(null, activity);

                        }
                    }

                    @Override
                    public void onError(String response) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        viewLayout.setVisibility(View.GONE);
                        actionsCard.setVisibility(View.GONE);
                        Logger.d("onError queue", "" + Utility.isInternetAvailable());

                    }

                    @Override
                    public void onFinish() {
                        Logger.d("onFinish queue", "" + Utility.isInternetAvailable());
                        apiStatusData.resetData();
                    }

                    @Override
                    public void onRefresh() {


                    }
                }));

    }


    /**
     * Any OK result that carries a "data" bundle is taken as the product picker's answer, whatever
     * the request code. The returned slot is kept and the client action dialog opens to choose who
     * the booking is for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (data.getBundleExtra("data") != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    productsSlot = bundle.getParcelable("productsSlot");
                    initActionDialog();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
