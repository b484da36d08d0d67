/*
 * Shows one shop's bookings as two lists, calendar slots and queue turns, each filled from its own
 * API call. prepareView runs on every resume, zeroes the empty counter and fires both fetches;
 * each fetch's onFinish either reveals its own list or counts an empty result. When both come back
 * empty, everything is hidden and the empty-state layout is shown. Item clicks open a confirmation
 * dialog, send a start or finish action through QueueAPI or BookingAPI, and then call prepareView
 * again. onCreateView must create the adapters in initView before listeners attaches them.
 */
package com.calsarel.admin.Fragments.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsarel.admin.API.BookingAPI;
import com.calsarel.admin.API.QueueAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.QueueAdapter;
import com.calsarel.admin.adapters.ShopSlotsAdapter;
import com.calsarel.admin.adapters.ShopTurnsAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.responses.SlotsResponse;

import java.util.ArrayList;

public class BookingsFragment extends BaseFragment {
    View view;
    Shop shop;
    @BindView(R.id.bookings_recycler)
    RecyclerView slotsRecycler;
    public ShopSlotsAdapter shopSlotsAdapter;
    public ArrayList<Slot> slotsArrayList = new ArrayList<>();

    @BindView(R.id.turns_recycler)
    RecyclerView turnsRecycler;
    public ShopTurnsAdapter shopTurnsAdapter;
    public ArrayList<Slot> turnsArrayList = new ArrayList<>();
    @BindView(R.id.turns_txt)
    TextView turnsTxt;

    @BindView(R.id.booking_txt)
    TextView bookingTxt;

    /**
     * Counts the fetches in the current round that finished with an empty list; prepareView sets
     * it back to 0, so it runs from 0 to 2 per round.
     */
    int fetchDataCount = 0;
    /**
     * Shared by both fetches for the loading state and the empty-result views, so resetting it
     * affects slots and turns together.
     */
    ApiStatusData apiStatusData = new ApiStatusData();

    public BookingsFragment() {
    }

    /**
     * The shop travels as a Parcelable under the key "shop", which onCreate reads back.
     */
    public static BookingsFragment newInstance(Shop shop) {
        BookingsFragment fragment = new BookingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setup the data in this fragment
     *
     * @param shop selected shop
     */
    public void setShop(Shop shop) {
        this.shop = shop;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop = getArguments().getParcelable("shop");
            setShop(shop);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bookings, container, false);
        ButterKnife.bind(this, view);
        // When the stored language is "ar", the whole inflated layout is rotated 180 degrees.
        if (new SharedPref(getActivity()).getLang().equals("ar")) {
            view.setRotation(180);
        }
        // initView has to run before listeners, because listeners hands shopSlotsAdapter and
        // shopTurnsAdapter to the recyclers and registers click listeners on them.
        initView(view);
        listeners();
        return view;
    }

    /**
     * fetch slots and turns of the shop from the api
     */
    public void prepareView() {
        // The counter must be zeroed here: otherwise counts from an earlier refresh would carry
        // over, and a single empty result could reach 2 and hide both lists.
        fetchDataCount = 0;
        resetView();
        // With no shop, the state is cleared but nothing is fetched, and neither onFinish callback
        // runs.
        if (shop == null)
            return;
        getSlots(getActivity(), shop.getId(), apiStatusData);
        getTurns(getActivity(), shop.getId(), apiStatusData);
    }

    public void resetView() {
        apiStatusData.clearData();
    }

    /**
     * pass data to fragment
     */
    public void initData() {
        setShop(shop);
    }

    /**
     * initiate views in fragment
     *
     * @param view root view of the fragment
     */
    public void initView(View view) {
        // The status helper is tied to the slots recycler's id; the lines below adjust its
        // empty-state view: a 150-pixel top margin, 30 sp text and an image.
        apiStatusData.initView(view, R.id.bookings_recycler);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 150, 0, 0);
        apiStatusData.noResultLayout.setLayoutParams(layoutParams);
        apiStatusData.nodataTxv.setText(getString(R.string.no_runsheet_today));
        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);
        apiStatusData.nodataImg.setImageResource(R.drawable.no_services);
        slotsRecycler.setNestedScrollingEnabled(false);
        // Each adapter is built on the fragment's own list object, which later fetches refill in
        // place, so notifyDataSetChanged is enough to show new data.
        shopSlotsAdapter = new ShopSlotsAdapter(getActivity(), slotsArrayList);
        apiStatusData.onFetchData(slotsArrayList);
        shopSlotsAdapter.setShop(shop);

        turnsRecycler.setNestedScrollingEnabled(false);
        shopTurnsAdapter = new ShopTurnsAdapter(getActivity(), turnsArrayList);
        apiStatusData.onFetchData(turnsArrayList);
        shopTurnsAdapter.setShop(shop);

    }

    public void listeners() {
        LinearLayoutManager slotLayoutManager = new LinearLayoutManager(getActivity());
        slotsRecycler.setHasFixedSize(true);
        slotsRecycler.setLayoutManager(slotLayoutManager);
        slotsRecycler.setAdapter(shopSlotsAdapter);
        shopSlotsAdapter.setOnItemClickListener(new ShopSlotsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Slot slot, String type) {
                actionSlot(slot, type);
            }

            @Override
            public void onOpenDialog(int position) {
                // The position indexes the fragment's list, which is the same list the adapter
                // displays.
                Slot slot = slotsArrayList.get(position);
                // The type is set on the slot before the details dialog opens: "CALENDAR" here for
                // slots, and "QUEUE" for turns further down.
                slot.setType("CALENDAR");
                Dialogs.showSlotDetailsDialog(getActivity(), slot, new Dialogs.DialogRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareView();
                    }
                });
            }
        });
        LinearLayoutManager turnLayoutManager = new LinearLayoutManager(getActivity());
        turnsRecycler.setHasFixedSize(true);
        turnsRecycler.setLayoutManager(turnLayoutManager);
        turnsRecycler.setAdapter(shopTurnsAdapter);
        shopTurnsAdapter.setOnItemClickListener(new QueueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Slot slot, String type) {
                // Only the type strings "finish-turn" and "start-turn" trigger anything; other
                // types from the turns adapter are ignored.
                if (type.equals("finish-turn")) {
                    String title = getString(R.string.finish);
                    // The confirmation text joins localized phrases with spaces and ends with the
                    // booked user's name and the question-mark string, so slot.getUser() must not
                    // be null.
                    String content = getString(R.string.are_u_sure_want)
                            + " " + getString(R.string.finish)
                            + " " + getString(R.string.turn)
                            + " " + slot.getUser().getName() + " "
                            + getString(R.string.question_mark);
                    Dialogs.showFinishDialog(getActivity(), title, content, new Dialogs.DialogClickListener() {
                        @Override
                        public void onOkClick() {
                            Dialogs.showLoadingDialog(getActivity());
                            // Turn actions go through the queue endpoint and need the slot's queue
                            // id as well as the slot.
                            QueueAPI.actionSlot(getActivity(),
                                    slot.getQueueId(),
                                    slot,
                                    "finish-turn", new APIHelper.ResponseSuccessListener() {
                                        @Override
                                        public void onSuccess(String jsonResponse) {

                                            Dialogs.showToast(getString(R.string.finish_success), getActivity());
                                            // The status and type are changed on the local object
                                            // before the details dialog opens, so it shows the
                                            // finished state even before the refreshed data
                                            // arrives.
                                            slot.setStatus("FINISHED");
                                            slot.setType("QUEUE");
                                            Dialogs.showSlotDetailsDialog(getActivity(), slot, new Dialogs.DialogRefreshListener() {
                                                @Override
                                                public void onRefresh() {
                                                    prepareView();
                                                }
                                            });
                                            prepareView();
                                        }
                                    });
                        }
                    });
                }

                if (type.equals("start-turn")) {
                    String title = getString(R.string.start);
                    String content = getString(R.string.are_u_sure_want)
                            + " " + getString(R.string.start)
                            + " " + getString(R.string.turn)
                            + " " + slot.getUser().getName() + " "
                            + getString(R.string.question_mark);
                    Dialogs.showFinishDialog(getActivity(), title, content, new Dialogs.DialogClickListener() {
                        @Override
                        public void onOkClick() {
                            Dialogs.showLoadingDialog(getActivity());
                            QueueAPI.actionSlot(getActivity(),
                                    slot.getQueueId(),
                                    slot,
                                    "start-turn",
                                    new APIHelper.ResponseSuccessListener() {
                                        @Override
                                        public void onSuccess(String jsonResponse) {
                                            Dialogs.showToast(getString(R.string.start_success), getActivity());
                                            prepareView();
                                        }
                                    });
                        }
                    });
                }
            }

            @Override
            public void onOpenDialog(int position) {
                Slot slot = turnsArrayList.get(position);
                slot.setType("QUEUE");
                Dialogs.showSlotDetailsDialog(getActivity(), slot, new Dialogs.DialogRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prepareView();
                    }
                });
            }
        });
    }

    /**
     * Handles the two admin actions from the slots list, each sent through BookingAPI after the
     * user confirms; any other type string does nothing.
     */
    public void actionSlot(Slot slot, String type) {
        if (type.equals("start-slot-by-admin")) {
            String title = getString(R.string.start);
            // Unlike the turn dialogs, the action word is lower-cased here before it goes into the
            // sentence.
            String content = getString(R.string.are_u_sure_want)
                    + " " + getString(R.string.start).toLowerCase()
                    + " " + getString(R.string.turn)
                    + " " + slot.getUser().getName() + " "
                    + getString(R.string.question_mark);
            Dialogs.showFinishDialog(getActivity(), title, content, new Dialogs.DialogClickListener() {
                @Override
                public void onOkClick() {
                    BookingAPI.actionOnBooking(getActivity(), slot, "start-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String jsonResponse) {
                            Dialogs.showToast(getString(R.string.start_success), getActivity());
                            // The refresh is started first, and the details dialog then opens on
                            // the same slot object the user clicked.
                            prepareView();
                            Dialogs.showSlotDetailsDialog(getActivity(), slot, new Dialogs.DialogRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    prepareView();
                                }
                            });
                        }
                    });

                }
            });
        } else if (type.equals("end-slot-by-admin")) {
            String title = getString(R.string.finish);
            String content = getString(R.string.are_u_sure_want)
                    + " " + getString(R.string.finish).toLowerCase()
                    + " " + getString(R.string.turn)
                    + " " + slot.getUser().getName() + " "
                    + getString(R.string.question_mark);
            Dialogs.showFinishDialog(getActivity(), title, content, new Dialogs.DialogClickListener() {
                @Override
                public void onOkClick() {
                    BookingAPI.actionOnBooking(getActivity(), slot, "end-slot-by-admin", new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String jsonResponse) {
                            Dialogs.showToast(getString(R.string.finish_success), getActivity());
                            prepareView();
                        }
                    });

                }
            });
        }
    }

    /**
     * The apiStatusData parameter hides the field of the same name; prepareView passes that field
     * in.
     */
    public void getSlots(Activity activity, String shopId, ApiStatusData apiStatusData) {
        apiStatusData.setLoadingData();
        // The request is handed to addCallToCancel from BaseFragment rather than kept in a field
        // here.
        addCallToCancel(QueueAPI.getShopSlots(activity, shopId, apiStatusData,
                new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String jsonResponses) {
                        try {
                            // The body is parsed into SlotsResponse; a parse failure or a null
                            // response lands in the catch and shows a toast with a null message.
                            SlotsResponse slotsResponse = new Gson().fromJson(jsonResponses,
                                    new TypeToken<SlotsResponse>() {
                                    }.getType());
                            // A null list keeps the previous contents, yet isEmpty below still
                            // receives that null.
                            if (slotsResponse.getSlotArrayList() != null) {
                                // The list is cleared and refilled rather than replaced, because
                                // the adapter holds this same list object.
                                slotsArrayList.clear();
                                slotsArrayList.addAll(slotsResponse.getSlotArrayList());
                                shopSlotsAdapter.notifyDataSetChanged();
                            }
                            apiStatusData.isEmpty(slotsResponse.getSlotArrayList());
                        } catch (Exception e) {
                            Dialogs.showToast(null, activity);
                        }

                    }

                    @Override
                    public void onFinish() {
                        apiStatusData.resetData();
                        // Only the slots fetch hides progressRel; the turns fetch's onFinish does
                        // not.
                        apiStatusData.progressRel.setVisibility(View.GONE);
                        // A non-empty result shows its own list and title, but it does not hide a
                        // no-result layout that may already be visible.
                        if (slotsArrayList.size() > 0) {
                            slotsRecycler.setVisibility(View.VISIBLE);
                            bookingTxt.setVisibility(View.VISIBLE);
                        } else {
                            // Trace: slots empty makes the count 1 and nothing is hidden; if turns
                            // then also finish empty, the count becomes 2 and all four views are
                            // hidden. If turns come back non-empty, the count stays at 1 and the
                            // turns list is shown.
                            fetchDataCount++;
                            // hide both lists and show the empty state once slots and turns both came back empty
                            if (fetchDataCount >= 2) {
                                bookingTxt.setVisibility(View.GONE);
                                slotsRecycler.setVisibility(View.GONE);
                                turnsTxt.setVisibility(View.GONE);
                                turnsRecycler.setVisibility(View.GONE);
                                apiStatusData.noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));

    }

    /**
     * Same as getSlots but for the queue turns: the same response model and the same counter, with
     * the turn list and adapter as targets.
     */
    public void getTurns(Activity activity, String shopId, ApiStatusData apiStatusData) {
        apiStatusData.setLoadingData();
        addCallToCancel(QueueAPI.getShopTurns(activity, shopId, apiStatusData,
                new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String jsonResponses) {
                        try {
                            SlotsResponse slotsResponse = new Gson().fromJson(jsonResponses,
                                    new TypeToken<SlotsResponse>() {
                                    }.getType());
                            if (slotsResponse.getSlotArrayList() != null) {
                                turnsArrayList.clear();
                                turnsArrayList.addAll(slotsResponse.getSlotArrayList());
                                shopTurnsAdapter.notifyDataSetChanged();
                            }
                            apiStatusData.isEmpty(slotsResponse.getSlotArrayList());
                        } catch (Exception e) {
                            Dialogs.showToast(null, activity);
                        }

                    }

                    @Override
                    public void onFinish() {
                        apiStatusData.resetData();
                        if (turnsArrayList.size() > 0) {
                            turnsRecycler.setVisibility(View.VISIBLE);
                            turnsTxt.setVisibility(View.VISIBLE);
                        } else {
                            // This shares the counter with getSlots, so whichever of the two
                            // fetches finishes second, empty, triggers the combined empty state.
                            fetchDataCount++;
                            // hide both lists and show the empty state once slots and turns both came back empty
                            if (fetchDataCount >= 2) {
                                turnsRecycler.setVisibility(View.GONE);
                                turnsTxt.setVisibility(View.GONE);
                                bookingTxt.setVisibility(View.GONE);
                                slotsRecycler.setVisibility(View.GONE);
                                apiStatusData.noResultLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));

    }

    @Override
    public void onResume() {
        // prepareView runs before super.onResume, on every resume, so returning to the fragment
        // always fetches the data again.
        prepareView();
        super.onResume();
    }


}
