/*
 * Builds and shows the admin app's dialogs: slot details with start, finish and cancel actions,
 * confirmation prompts, member role editing, language choice, calendar filter, country code
 * search, time picking, logout, loading and no-internet screens, plus toasts and snackbars. Most
 * methods follow one pattern: create a Dialog on the given activity, set a layout, show it, then
 * wire buttons that call an API class and report back through one of the nested listener
 * interfaces. Two static fields hold shared state: the single loading dialog that
 * showLoadingDialog replaces and dismissLoadingDialog closes, and a no-internet dialog tied to
 * Utility.currentActivity. Slot details load in two steps: showSlotDetailsDialog shows the dialog
 * and fetches the booking, then initSlotDetailsDialog fills it, and it fills it again after
 * products change.
 */
package com.calsarel.admin.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.API.BookingAPI;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.API.QueueAPI;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.Fragments.SelectProductsFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;
import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.adapters.CountriesCodeAdapter;
import com.calsarel.admin.adapters.ProductsSlotDetailAdapter;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.CountryCode;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Review;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.SlotResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Holds only static members and is abstract, so callers use it through the class name and never
 * create an instance.
 */
public abstract class Dialogs {
    /**
     * The one loading dialog at a time; showLoadingDialog closes the previous one before putting a
     * new one here, so a second call never leaves an older spinner on screen.
     */
    public static Dialog progressDialog;
    /**
     * Cached no-internet dialog, rebuilt whenever Utility.currentActivity is no longer its owner
     * activity, so it is always attached to the activity that is current when it is shown.
     */
    public static Dialog noInternetDialog;

    /**
     * Shows the full-screen dialog at once and fills it only after the booking request answers, so
     * the user sees the dialog's initial layout until data arrives.
     */
    public static void showSlotDetailsDialog(Activity activity, Slot slot, DialogRefreshListener dialogRefreshListener) {
        Dialog dialog = new Dialog(activity, R.style.DialogFullScreenTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_slot_details);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        // The passed slot only identifies the booking; all fields shown come from the fetched copy
        // parsed out of the SlotResponse wrapper.
        BookingAPI.getBookingById(activity, slot, response -> {
            Slot slotResponse = new Gson().fromJson(response, SlotResponse.class).getSlot();
            // The fetched slot has its type overwritten with the caller's value before the views
            // are bound, so the dialog keeps the type the caller opened it with.
            slotResponse.setType(slot.getType());

            initSlotDetailsDialog(dialog, activity, slotResponse, dialogRefreshListener);
        });
    }

    /**
     * Binds every view of an already shown slot details dialog from the given slot and sets all
     * click handlers. It can run again on the same dialog: the add-product flow calls it with the
     * refetched slot, and each run replaces the earlier listeners. The start, finish and cancel
     * actions change the slot object in place and update the views directly rather than
     * refetching, then call dialogRefreshListener.onRefresh so the caller can reload its own list.
     */
    public static void initSlotDetailsDialog(Dialog dialog, Activity activity, Slot slot, DialogRefreshListener dialogRefreshListener) {

        NestedScrollView scrollView = dialog.findViewById(R.id.scroll_view);
        // When re-run after a product update the scroll view was hidden behind the progress
        // layout, so it is made visible again here.
        scrollView.setVisibility(View.VISIBLE);

        RelativeLayout progrsDataLayout = dialog.findViewById(R.id.progrsData_layout);

        RecyclerView productsRecycler = dialog.findViewById(R.id.products_recycler);
        FullScreenImageView imageImv = dialog.findViewById(R.id.image_imv);
        TextView nameTxv = dialog.findViewById(R.id.name_txv);
        TextView timeTxv = dialog.findViewById(R.id.time_txv);
        TextView durationTxv = dialog.findViewById(R.id.duration_txv);
        TextView statusTxv = dialog.findViewById(R.id.status_txv);
        TextView addProductTxv = dialog.findViewById(R.id.add_product_txv);
        TextView priceTxv = dialog.findViewById(R.id.price_txv);
        TextView discountTxv = dialog.findViewById(R.id.discount_txv);
        TextView priceAfterTxv = dialog.findViewById(R.id.price_after_txv);
        LinearLayout discountPriceLayout = dialog.findViewById(R.id.discount_price_layout);
        LinearLayout detailsLayout = dialog.findViewById(R.id.details_layout);
        TextView mobileTxv = dialog.findViewById(R.id.mobile_txv);
        TextView emailTxv = dialog.findViewById(R.id.email_txv);
        TextView commentTxv = dialog.findViewById(R.id.comment_txv);
        TextView noProductsTxv = dialog.findViewById(R.id.no_products_txv);
        TextView notesTxv = dialog.findViewById(R.id.notes_txv);
        RatingBar rateBar = dialog.findViewById(R.id.rate_bar);
        LinearLayout reviewLayout = dialog.findViewById(R.id.review_layout);
        LinearLayout noRateLayout = dialog.findViewById(R.id.no_rate_layout);
        LinearLayout notesLayout = dialog.findViewById(R.id.notes_layout);
        TextView cancelTxv = dialog.findViewById(R.id.cancel_txv);
        TextView finishTxv = dialog.findViewById(R.id.finish_txv);
        TextView startTxv = dialog.findViewById(R.id.start_txv);

        // initiate values
        ImageDownloader.downloadCircleImage(activity, slot.getUser().getImage(), slot.getUser().getName(), imageImv);
        imageImv.setImageUrl(activity, slot.getUser().getImage());

        // Buttons follow the status: WAITING shows add product, cancel and start; SERVING_NOW
        // shows add product, cancel and finish; any other status, such as FINISHED or
        // CANCELLED_BY_ADMIN, hides all four.
        addProductTxv.setVisibility(slot.getStatus().equals("SERVING_NOW")
                || slot.getStatus().equals("WAITING") ? View.VISIBLE : View.GONE);
        cancelTxv.setVisibility(slot.getStatus().equals("SERVING_NOW")
                || slot.getStatus().equals("WAITING") ? View.VISIBLE : View.GONE);
        finishTxv.setVisibility(slot.getStatus().equals("SERVING_NOW") ? View.VISIBLE : View.GONE);
        startTxv.setVisibility(slot.getStatus().equals("WAITING") ? View.VISIBLE : View.GONE);

        // The booked start time is wrapped in a Joda DateTime and turned into a relative "time
        // passed" text by TimeHelper.
        timeTxv.setText(TimeHelper.getPassedTimeByYear(new DateTime(slot.getBookedStartTime())));
        nameTxv.setText(slot.getUser().getName());
        emailTxv.setText(slot.getUser().getEmail());
        mobileTxv.setText(slot.getUser().getMobile());
        notesTxv.setText(slot.getNotes());
        // The notes block is hidden when notes are null or empty, so an empty box is never shown.
        notesLayout.setVisibility(TextUtils.isEmpty(slot.getNotes()) ? View.GONE : View.VISIBLE);
        // The products picker gets this slot and hands back the edited slot; the content is
        // swapped for the progress layout while the server is updated.
        addProductTxv.setOnClickListener(v -> new SelectProductsFragment(activity, slot, updatedBookingSlot -> {
            scrollView.setVisibility(View.GONE);
            progrsDataLayout.setVisibility(View.VISIBLE);
            // The update response is ignored; the booking is fetched again so the dialog shows the
            // server's view of the slot after the change.
            BookingAPI.updateBooking(activity, updatedBookingSlot, response -> BookingAPI.getBookingById(activity, updatedBookingSlot, refetched -> {
                scrollView.setVisibility(View.VISIBLE);
                progrsDataLayout.setVisibility(View.GONE);
                Slot slotResponse = new Gson().fromJson(refetched, SlotResponse.class).getSlot();
                // As on first load, the refetched slot keeps the type of the slot that was sent.
                slotResponse.setType(updatedBookingSlot.getType());

                // Re-binding the same dialog refreshes all texts, prices and button visibility for
                // the new products.
                initSlotDetailsDialog(dialog, activity, slotResponse, dialogRefreshListener);
            }));

        }).show());

        // Start asks for confirmation first; the body reads as a question built from string
        // resources and the customer's name.
        startTxv.setOnClickListener(v -> {
            String title = activity.getString(R.string.start);
            String body = activity.getString(R.string.are_u_sure_want) + " " + activity.getString(R.string.start).toLowerCase()
                    + " " + activity.getString(R.string.turn) + " " + slot.getUser().getName() + " " +
                    activity.getString(R.string.question_mark);

            showFinishDialog(activity, title, body, () -> {
                // A slot with neither a queue object nor a queue id is a plain booking and uses
                // the booking endpoint; otherwise the queue endpoint is used with the slot's queue
                // id, even if only the queue object is set.
                if (slot.getQueue() == null && TextUtils.isEmpty(slot.getQueueId()))
                    BookingAPI.actionOnBooking(activity, slot, "start-slot-by-admin",
                            response -> {
                                Dialogs.showToast(activity.getString(R.string.start_success), activity);
                                finishTxv.setVisibility(View.VISIBLE);
                                startTxv.setVisibility(View.GONE);
                                // Setting the status locally lets translateStatus and colorStatus
                                // show SERVING_NOW without another request.
                                slot.setStatus("SERVING_NOW");
                                statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                                statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                                // Runs only after the server call succeeds, so the caller
                                // refreshes only on a real change.
                                dialogRefreshListener.onRefresh();
                            });
                else {
                    // Only the queue branch shows the loading dialog; the booking branch shows
                    // none while the request runs.
                    showLoadingDialog(activity);
                    QueueAPI.actionSlot(activity, slot.getQueueId(), slot, "start-turn",
                            response -> {
                                Dialogs.showToast(activity.getString(R.string.start_success), activity);
                                finishTxv.setVisibility(View.VISIBLE);
                                startTxv.setVisibility(View.GONE);
                                slot.setStatus("SERVING_NOW");
                                statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                                statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                                dialogRefreshListener.onRefresh();
                            });
                }
            });
        });

        // Finish chooses the endpoint before asking for confirmation, unlike start, but the same
        // booking-or-queue rule applies and the request only goes out after OK.
        finishTxv.setOnClickListener(v -> {
            String title = activity.getString(R.string.finish);
            String body = activity.getString(R.string.are_u_sure_want) + " " + activity.getString(R.string.finish)
                    + " " + activity.getString(R.string.turn) + " " + slot.getUser().getName() + " " +
                    activity.getString(R.string.question_mark);
            if (slot.getQueue() == null && TextUtils.isEmpty(slot.getQueueId()))
                showFinishDialog(activity, title, body, () -> BookingAPI.actionOnBooking(activity, slot, "end-slot-by-admin",
                        response -> {
                            Dialogs.showToast(activity.getString(R.string.finish_success), activity);
                            cancelTxv.setVisibility(View.GONE);
                            finishTxv.setVisibility(View.GONE);
                            startTxv.setVisibility(View.GONE);
                            // A finished slot can take no further action, so cancel, finish, start
                            // and add product are all hidden.
                            slot.setStatus("FINISHED");
                            statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                            statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                            addProductTxv.setVisibility(View.GONE);
                            dialogRefreshListener.onRefresh();
                        }));
            else
                showFinishDialog(activity, title, body, () -> {
                    showLoadingDialog(activity);
                    QueueAPI.actionSlot(activity, slot.getQueueId(), slot, "finish-turn",
                            response -> {
                                Dialogs.showToast(activity.getString(R.string.finish_success), activity);
                                cancelTxv.setVisibility(View.GONE);
                                finishTxv.setVisibility(View.GONE);
                                startTxv.setVisibility(View.GONE);
                                slot.setStatus("FINISHED");
                                statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                                statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                                addProductTxv.setVisibility(View.GONE);
                                dialogRefreshListener.onRefresh();
                            });
                });


        });
        // Cancel uses showCancelDialog, whose negative button reads "no", and the same
        // booking-or-queue rule as start and finish.
        cancelTxv.setOnClickListener(v -> {
            String title = activity.getString(R.string.cancel);
            String body = activity.getString(R.string.are_u_sure_want) + " " +
                    activity.getString(R.string.cancel).toLowerCase()
                    + " " + activity.getString(R.string.turn) + " " + slot.getUser().getName() + " " +
                    activity.getString(R.string.question_mark);

            if (slot.getQueue() == null && TextUtils.isEmpty(slot.getQueueId()))
                showCancelDialog(activity, title, body, () -> {
                    BookingAPI.actionOnBooking(activity, slot, "cancel-slot-by-admin",
                            response -> {
                                Dialogs.showToast(activity.getString(R.string.cancel_success), activity);
                                cancelTxv.setVisibility(View.GONE);
                                finishTxv.setVisibility(View.GONE);
                                startTxv.setVisibility(View.GONE);
                                // After cancelling, the slot is marked CANCELLED_BY_ADMIN locally
                                // and every action button is hidden, like a finished slot.
                                slot.setStatus("CANCELLED_BY_ADMIN");
                                statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                                statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                                addProductTxv.setVisibility(View.GONE);
                                dialogRefreshListener.onRefresh();
                            });
                });
            else
                showCancelDialog(activity, title, body, () -> {
                    showLoadingDialog(activity);
                    QueueAPI.actionSlot(activity, slot.getQueueId(), slot, "cancel-turn-by-admin",
                            response -> {
                                Dialogs.showToast(activity.getString(R.string.cancel_success), activity);
                                cancelTxv.setVisibility(View.GONE);
                                finishTxv.setVisibility(View.GONE);
                                startTxv.setVisibility(View.GONE);
                                slot.setStatus("CANCELLED_BY_ADMIN");
                                statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
                                statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
                                addProductTxv.setVisibility(View.GONE);
                                dialogRefreshListener.onRefresh();
                            });
                });


        });
        // Duration and total are summed by Utility over the products; with no products the details
        // area is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (slot.getProducts() != null && slot.getProducts().size() > 0) {
            detailsLayout.setVisibility(View.VISIBLE);
            durationTxv.setText(Utility.getTime(slot.getProducts()) + " " + activity.getString(R.string.mins));
            priceTxv.setText(Utility.getTotal(slot.getProducts()) + " " + activity.getString(R.string.currency));

            // With a promo code the original total is struck through and the discounted price and
            // the discount amount are both computed from the same total.
            if (slot.getPromoCode() != null) {
                double totalPrice = Utility.getTotal(slot.getProducts());
                priceAfterTxv.setText(Utility.getPromoCodePrice(totalPrice, slot.getPromoCode()) + " "
                        + activity.getString(R.string.currency));
                discountTxv.setText(Utility.getDiscountPrice(totalPrice, slot.getPromoCode()) + " "
                        + activity.getString(R.string.currency));
                priceTxv.setPaintFlags(priceTxv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountPriceLayout.setVisibility(View.VISIBLE);
            } else {
                discountPriceLayout.setVisibility(View.GONE);
            }
        } else {
            detailsLayout.setVisibility(View.INVISIBLE);
        }
        statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
        statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));
        Review rate = slot.getRate();
        // A missing rate hides the review block and shows the no-rate block; with a rate only
        // comment and stars are set, and the layouts keep their current visibility.
        if (rate != null) {
            commentTxv.setText(rate.getComment());
            rateBar.setRating(rate.getValue());
        } else {
            reviewLayout.setVisibility(View.GONE);
            noRateLayout.setVisibility(View.VISIBLE);
        }
        // A null or empty product list shows the no-products text instead of the list.
        noProductsTxv.setVisibility((slot.getProducts() != null && slot.getProducts().size() != 0) ? View.GONE : View.VISIBLE);
        productsRecycler.setVisibility((slot.getProducts() != null && slot.getProducts().size() != 0) ? View.VISIBLE : View.GONE);
        // Email and mobile are hidden when empty; tapping them opens the mail app or the dialer
        // with the stored value.
        emailTxv.setVisibility(TextUtils.isEmpty(slot.getUser().getEmail()) ? View.GONE : View.VISIBLE);
        mobileTxv.setVisibility(TextUtils.isEmpty(slot.getUser().getMobile()) ? View.GONE : View.VISIBLE);
        emailTxv.setOnClickListener(view -> IntentClass.goToEmail(activity, slot.getUser().getEmail(), ""));
        mobileTxv.setOnClickListener(view -> IntentClass.goTodialPhoneNumber(activity, slot.getUser().getMobile()));
        // Only the close icon and back dismiss this dialog; the actions leave it open and update
        // it in place.
        dialog.findViewById(R.id.close_imv).setOnClickListener(v -> dialog.dismiss());

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(manager);
        // the adapter uses the first position as a header row
        ArrayList<Product> rows = new ArrayList<>(slot.getProducts() != null ? slot.getProducts() : new ArrayList<>());
        rows.add(0, null);
        productsRecycler.setAdapter(new ProductsSlotDetailAdapter(activity, rows));
    }

    /**
     * Generic yes/no prompt on the remove layout; OK runs the listener before the dialog is
     * dismissed, and cancel just closes it.
     */
    public static void deleteDialog(Activity activity, DialogClickListener dialogClickListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        okBtn.setOnClickListener(view -> {
            dialogClickListener.onOkClick();
            dialog.dismiss();
        });
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Marks the saved language and lets the user switch between English and Arabic.
     */
    public static void showChangeLangDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_lang);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.show();

        RelativeLayout enLayout = dialog.findViewById(R.id.en_layout);
        RelativeLayout arLayout = dialog.findViewById(R.id.ar_layout);
        ImageView doneEnImv = dialog.findViewById(R.id.done_en_imv);
        ImageView doneArImv = dialog.findViewById(R.id.done_ar_imv);
        TextView arTitleTxv = dialog.findViewById(R.id.ar_title_txv);
        TextView enTitleTxv = dialog.findViewById(R.id.en_title_txv);

        // Only the stored value "ar" highlights Arabic; any other value, including the default,
        // highlights English.
        if (new SharedPref(activity).getLang().equals("ar")) {
            doneEnImv.setVisibility(View.GONE);
            doneArImv.setVisibility(View.VISIBLE);
            arTitleTxv.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            enTitleTxv.setTextColor(activity.getResources().getColor(R.color.black));
        } else {
            doneEnImv.setVisibility(View.VISIBLE);
            doneArImv.setVisibility(View.GONE);
            arTitleTxv.setTextColor(activity.getResources().getColor(R.color.black));
            enTitleTxv.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
        }

        // The choice is saved locally, sent to the server, and the app restarts at HomeActivity
        // with the back stack cleared; picking the current language still restarts.
        enLayout.setOnClickListener(v -> {
            new SharedPref(activity).setLang("en");
            UserAPI.editLangApi(activity, new User("en"));
            IntentClass.goToActivityAndClear(activity, HomeActivity.class, null);
            dialog.dismiss();
        });

        arLayout.setOnClickListener(v -> {
            new SharedPref(activity).setLang("ar");
            UserAPI.editLangApi(activity, new User("ar"));
            IntentClass.goToActivityAndClear(activity, HomeActivity.class, null);
            dialog.dismiss();
        });
    }

    /**
     * Edits a member's role with three radio buttons and saves it through MemberAPI; the listener
     * gets the server response and the dialog closes only after success.
     */
    public static void editMemberDialog(Activity activity, Member member, APIHelper.ResponseSuccessListener responseSuccessListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_role_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        TextView titleTxv = dialog.findViewById(R.id.title_txv);
        titleTxv.setText(activity.getString(R.string.edit_member));
        String role = member.getRole();

        RadioButton adminRadio = dialog.findViewById(R.id.admin_radio);
        RadioButton workerRadio = dialog.findViewById(R.id.worker_radio);
        RadioButton clientRadio = dialog.findViewById(R.id.client_radio);
        // The current role is matched ignoring case against the admin, worker and client string
        // resources, so at most one radio starts checked.
        adminRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.admin_db)));
        workerRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.worker_db)));
        clientRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.client_db)));

        okBtn.setText(activity.getString(R.string.add));

        // Each radio click unchecks the other two, keeping only one choice checked.
        adminRadio.setOnClickListener(view -> {
            clientRadio.setChecked(false);
            workerRadio.setChecked(false);
        });

        clientRadio.setOnClickListener(view -> {
            workerRadio.setChecked(false);
            adminRadio.setChecked(false);
        });

        workerRadio.setOnClickListener(view -> {
            clientRadio.setChecked(false);
            adminRadio.setChecked(false);
        });

        // Checked radios are read in the order admin, client, worker and the first hit wins; if
        // none is checked the role is set to an empty string.
        okBtn.setOnClickListener(view -> {
            String chosenRole = "";
            if (adminRadio.isChecked()) {
                chosenRole = activity.getString(R.string.admin_db);
            }
            if (chosenRole.length() == 0) {
                if (clientRadio.isChecked()) {
                    chosenRole = activity.getString(R.string.client_db);
                }
            }
            if (chosenRole.length() == 0) {
                if (workerRadio.isChecked()) {
                    chosenRole = activity.getString(R.string.worker_db);
                }
            }
            // The role is lowercased before saving, so the stored value does not depend on the
            // letter case of the string resource.
            member.setRole(chosenRole.toLowerCase());
            showLoadingDialog(activity);
            // The loading dialog is shown before the request; the member object passed in is
            // already changed at this point, even if the request fails.
            MemberAPI.editMember(activity, member, response -> {
                responseSuccessListener.onSuccess(response);
                dialog.dismiss();
            });
        });
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Asks for a mobile number with a numeric keyboard; the field and its icon come from a shared
     * row layout set up by Utility.setRawView.
     */
    public static void enterMobileDialog(Activity activity, EnterMobileListener enterMobileListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_mobile);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);

        LinearLayout mobileLayout = dialog.findViewById(R.id.mobile_layout);
        EditText mobileEdt = mobileLayout.findViewById(R.id.input_edt);
        mobileEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(activity, mobileLayout, R.drawable.ic_phone, mobileEdt,
                activity.getString(R.string.mobile), "");

        // OK passes the raw text, possibly empty, to the listener and does not close the dialog,
        // so closing it or checking the value is the listener's job.
        okBtn.setOnClickListener(view -> {
            String mobile = mobileEdt.getText().toString();
            enterMobileListener.onClick(mobile);
        });
    }

    /**
     * Lets the user pick a calendar filter; the result is one of ALL_FILTER, FREE_FILTER or
     * BOOKING_FILTER passed through the listener's onSuccess.
     */
    public static void filterCalendarDialog(Activity activity, APIHelper.ResponseSuccessListener filterListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter_calendar);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        // The saved filter is only read here for the initial check marks; this method never writes
        // it.
        String currentFilter = new SharedPref(activity).getString("calendar_filter");
        RadioButton allRadio = dialog.findViewById(R.id.all_radio);
        RadioButton bookingRadio = dialog.findViewById(R.id.booking_radio);
        RadioButton freeRadio = dialog.findViewById(R.id.free_radio);
        // An empty saved value counts as the all filter, so a first run shows "all" checked.
        allRadio.setChecked(currentFilter.equals("ALL_FILTER") || currentFilter.length() == 0);
        bookingRadio.setChecked(currentFilter.equals("BOOKING_FILTER"));
        freeRadio.setChecked(currentFilter.equals("FREE_FILTER"));

        // A click both clears the other two radios and closes the dialog at once, then reports the
        // choice; there is no separate OK button.
        allRadio.setOnClickListener(view -> {
            freeRadio.setChecked(false);
            bookingRadio.setChecked(false);
            dialog.dismiss();
            filterListener.onSuccess("ALL_FILTER");
        });
        freeRadio.setOnClickListener(view -> {
            bookingRadio.setChecked(false);
            allRadio.setChecked(false);
            dialog.dismiss();
            filterListener.onSuccess("FREE_FILTER");
        });
        bookingRadio.setOnClickListener(view -> {
            freeRadio.setChecked(false);
            allRadio.setChecked(false);
            dialog.dismiss();
            filterListener.onSuccess("BOOKING_FILTER");
        });
    }

    /**
     * Removal confirmation for a shop member; OK shows the loading dialog and removes the member
     * from the given shop.
     */
    public static void deleteMemberDialog(Activity activity, String memberId, String shopId, APIHelper.ResponseSuccessListener responseListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(view -> {
            showLoadingDialog(activity);
            // On success the toast is shown and the listener runs before the dialog is dismissed.
            MemberAPI.removeMember(activity, memberId, shopId, response -> {
                Dialogs.showToast(activity.getString(R.string.remove_success), activity);
                responseListener.onSuccess(response);
                dialog.dismiss();
            });
        });
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Removal confirmation for a service; unlike member removal it shows no loading dialog.
     */
    public static void deleteServiceDialog(Activity activity, String serviceId, APIHelper.ResponseSuccessListener responseListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        // Here the dialog is dismissed before the listener runs, the reverse of the member removal
        // order.
        okBtn.setOnClickListener(view -> ServiceAPI.removeService(activity, serviceId, response -> {
            Dialogs.showToast(activity.getString(R.string.remove_success), activity);
            dialog.dismiss();
            responseListener.onSuccess(response);
        }));
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Same flow as the service removal, calling ProductAPI with the product id.
     */
    public static void deleteProductDialog(Activity activity, String productId, APIHelper.ResponseSuccessListener responseListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        okBtn.setOnClickListener(view -> ProductAPI.removeProduct(activity, productId, response -> {
            Dialogs.showToast(activity.getString(R.string.remove_success), activity);
            dialog.dismiss();
            responseListener.onSuccess(response);
        }));
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Full-screen, searchable list of country codes; picking a row reports that row's number and
     * closes the dialog, and the dialog is returned so the caller can close it as well.
     */
    public static Dialog showCountriesCodeDialog(Activity activity, ArrayList<CountryCode> countryCodeArray,
                                                 ClickCountryListener listener) {
        Dialog dialog = new Dialog(activity, R.style.DialogFullScreenTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_countries_code);
        dialog.setCancelable(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        RecyclerView countriesRecycler = dialog.findViewById(R.id.countriesCode_recycler);
        ImageView closeImv = dialog.findViewById(R.id.close_imv);
        EditText searchEdt = dialog.findViewById(R.id.search_edt);

        countriesRecycler.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        countriesRecycler.setLayoutManager(manager);

        // Snapshot of the full list; every search rebuilds from it, so deleting search text brings
        // removed countries back.
        ArrayList<CountryCode> tmpCountryCodeArray = new ArrayList<>(countryCodeArray);

        closeImv.setOnClickListener(view -> dialog.dismiss());

        // The adapter shares countryCodeArray, and position is read from that list, so after
        // filtering a click returns the number of the row as filtered.
        CountriesCodeAdapter countriesCodeAdapter = new CountriesCodeAdapter(activity, countryCodeArray, position -> {
            listener.onClick(countryCodeArray.get(position).getNumber());
            dialog.dismiss();
        });
        countriesRecycler.setAdapter(countriesCodeAdapter);

        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String filterValue = searchEdt.getText().toString().toLowerCase();
                // The list given by the caller is emptied and refilled in place, so the caller's
                // list changes as the user types.
                countryCodeArray.clear();
                countryCodeArray.addAll(tmpCountryCodeArray);

                // A row stays when its code, lowercased, contains the search text or its number
                // contains it; i is stepped back after a removal so the next item, which slid into
                // index i, is checked too. For example, searching "44" keeps any row whose number
                // contains 44.
                for (int i = 0; i < countryCodeArray.size(); i++) {
                    if (!countryCodeArray.get(i).getCode().toLowerCase().contains(filterValue) &&
                            !countryCodeArray.get(i).getNumber().contains(filterValue)) {
                        countryCodeArray.remove(i);
                        i--;
                    }
                }
                countriesCodeAdapter.notifyDataSetChanged();
            }
        });
        return dialog;
    }

    /**
     * Bottom sheet with two choices, new user and existing user; clicks only call the listener and
     * do not close the sheet, so the caller uses the returned dialog to dismiss it.
     */
    public static BottomSheetDialog showActionDialog(Activity activity, ActionClickListener actionClickListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_action);
        dialog.setCancelable(true);
        dialog.show();
        // The layout's edit and delete rows are reused for the new-user and existing-user options,
        // each getting its own text and the same person icon.
        RelativeLayout newLayout = dialog.findViewById(R.id.edit_layout);
        TextView newTitleTxv = newLayout.findViewById(R.id.title_txv);
        ImageView newIconImv = newLayout.findViewById(R.id.icon_imv);
        newTitleTxv.setText(activity.getString(R.string.new_user));
        newIconImv.setImageResource(R.drawable.ic_person);

        RelativeLayout existLayout = dialog.findViewById(R.id.delete_layout);
        TextView existTitleTxv = existLayout.findViewById(R.id.title_txv);
        ImageView existIconImv = existLayout.findViewById(R.id.icon_imv);
        existTitleTxv.setText(activity.getString(R.string.exist_user));
        existIconImv.setImageResource(R.drawable.ic_person);

        newLayout.setOnClickListener(v -> actionClickListener.onNewClick());
        existLayout.setOnClickListener(v -> actionClickListener.onExistClick());
        return dialog;
    }

    /**
     * Confirmation prompt with a title and body; OK runs the listener, if one was given, then
     * closes, and cancel just closes.
     */
    public static void showFinishDialog(Activity activity, String title, String body,
                                        DialogClickListener dialogClickListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is made transparent and full width before the content is set, so the layout's
        // own background shapes the visible card.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(true);
        dialog.show();
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        TextView bodyTxv = dialog.findViewById(R.id.body_txv);
        TextView titleTxv = dialog.findViewById(R.id.title_txv);
        bodyTxv.setText(body);
        titleTxv.setText(title);
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        okBtn.setOnClickListener(view -> {
            if (dialogClickListener != null) {
                dialogClickListener.onOkClick();
            }
            dialog.dismiss();
        });
    }

    /**
     * Same as showFinishDialog except that the negative button reads "no".
     */
    public static void showCancelDialog(Activity activity, String title, String body,
                                        DialogClickListener dialogClickListener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(true);
        dialog.show();
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        TextView bodyTxv = dialog.findViewById(R.id.body_txv);
        TextView titleTxv = dialog.findViewById(R.id.title_txv);
        bodyTxv.setText(body);
        titleTxv.setText(title);
        cancelBtn.setText(activity.getString(R.string.no));
        cancelBtn.setOnClickListener(view -> dialog.dismiss());
        okBtn.setOnClickListener(view -> {
            if (dialogClickListener != null) {
                dialogClickListener.onOkClick();
            }
            dialog.dismiss();
        });
    }

    /**
     * Picks an hour and minute and stores it on availability as a date-time string for today; type
     * 1 sets the from time, type 2 the to time, and any other type only updates dateTxv.
     */
    public static void addTimeDialog(Activity activity, TextView dateTxv, Availability availability, int type) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_time);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);


        NumberPicker hourPicker = dialog.findViewById(R.id.hour_picker);
        NumberPicker minPicker = dialog.findViewById(R.id.min_picker);

        // Hours run 0 to 23 and minutes 0 to 59, matching Calendar's HOUR_OF_DAY and MINUTE fields
        // set on OK.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(59);

        okBtn.setOnClickListener(view -> {
            // The date part is always today's date at the moment OK is pressed; seconds and
            // milliseconds from now stay in the Calendar but are not written out.
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minPicker.getValue());
            DateTime dateTime = new DateTime(calendar.getTime());

            // The string is year, month and day joined by dashes, then T, then hour and minute; it
            // has no seconds and no time zone part.
            String time = dateTime.getYear() + "-" + Utility.pad(dateTime.getMonthOfYear())
                    + "-" + Utility.pad(dateTime.getDayOfMonth()) + "T" +
                    Utility.pad(dateTime.getHourOfDay()) + ":" + Utility.pad(dateTime.getMinuteOfHour());

            if (type == 1)
                availability.setFrom(time);
            if (type == 2)
                availability.setTo(time);

            // The label shows only hour and minute, formatted by TimeHelper, not the full stored
            // string.
            dateTxv.setText(TimeHelper.setTimeHelper(hourPicker.getValue()) + ":" +
                    TimeHelper.setTimeHelper(minPicker.getValue()));
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * The logout call goes with the stored token; it clears the local user data once the server
     * accepts.
     */
    public static void showLogoutDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(view -> {
            AuthAPI.logout(activity);
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Shows a modal loading dialog that back cannot cancel; callers close it with
     * dismissLoadingDialog.
     */
    public static void showLoadingDialog(Activity activity) {
        // Closing any earlier dialog first keeps progressDialog pointing at the only visible
        // spinner.
        dismissLoadingDialog();
        try {
            progressDialog = new Dialog(activity);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_prog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // After 5 seconds the slow-internet notice appears if a loading dialog is still up;
            // the check reads the static field when it fires, so it looks at whichever loading
            // dialog is current then.
            new Handler().postDelayed(() -> {
                if (progressDialog.isShowing()) {
                    progressDialog.findViewById(R.id.slow_internet).setVisibility(View.VISIBLE);
                }
            }, 5000);
            // Dismissing hides the slow-internet notice again on that dialog.
            progressDialog.setOnDismissListener(dialog -> progressDialog.findViewById(R.id.slow_internet)
                    .setVisibility(View.GONE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no loading dialog exists or it is already hidden; errors on dismiss are
     * swallowed.
     */
    public static void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                // silent fail
            }
        }
    }

    /**
     * The body is wrapped in an HTML font tag so the text shows white; any HTML inside body is
     * also interpreted.
     */
    public static void showSnackBar(View view, String body) {
        Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" +
                body + "</font>"), Snackbar.LENGTH_LONG).show();
    }

    /**
     * The dialog is built against the current activity and reused on later calls while that
     * activity stays current. It is shown only while that activity exists and is not finishing.
     */
    public static void noInternetDialog() {
        try {
            if (Utility.currentActivity != null && !Utility.currentActivity.isFinishing()) {
                // A new dialog is built only when none exists or the cached one belongs to a
                // different activity, so repeated calls on one activity reuse one dialog.
                if (noInternetDialog == null || noInternetDialog.getOwnerActivity() != Utility.currentActivity) {
                    noInternetDialog = new Dialog(Utility.currentActivity, R.style.DialogFullScreenTheme);
                    noInternetDialog.setOwnerActivity(Utility.currentActivity);
                    noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noInternetDialog.setContentView(R.layout.dialog_no_internet);
                    noInternetDialog.setCancelable(false);
                    noInternetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    Button reloadButton = noInternetDialog.findViewById(R.id.reload_button);
                    // Reload recreates the current activity when the network is back; otherwise it
                    // shows the no-connection toast and leaves the dialog up.
                    reloadButton.setOnClickListener(view -> {
                        if (Utility.isInternetAvailable()) {
                            Utility.currentActivity.recreate();
                            noInternetDialog.dismiss();
                        } else {
                            if (Utility.currentActivity != null) {
                                Dialogs.showToast(Utility.currentActivity.getResources().getString(R.string.no_connection_str),
                                        Utility.currentActivity);
                            }
                        }
                    });
                }
            }

            // The activity is checked again before showing, since showing on a finishing activity
            // is not allowed.
            if (Utility.currentActivity != null && !Utility.currentActivity.isFinishing()) {
                if (noInternetDialog != null) {
                    noInternetDialog.show();
                }
            }
        } catch (Exception exception) {
            // silent fail
        }
    }

    /**
     * When the no-internet dialog is up, it is closed and the current activity recreated so its
     * screen reloads; any error is swallowed.
     */
    public static void dismissInternetDialog() {
        try {
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                if (Utility.currentActivity != null) {
                    Utility.currentActivity.recreate();
                } else {
                    Utility.currentActivity.startActivity(Utility.currentActivity.getIntent());
                    Utility.currentActivity.finish();
                }
            }
        } catch (Exception exception) {
            // silent fail
        }
    }

    /**
     * One-button message dialog built on the logout layout; a null activity shows nothing.
     */
    public static void informativeDialog(Activity activity, String body) {
        if (activity != null) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_logout);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
            Button okBtn = dialog.findViewById(R.id.ok_btn);
            TextView dialogeTitleTxt = dialog.findViewById(R.id.dialoge_title_txt);
            // The body goes in dialoge_title_txt, and the title and cancel button are hidden,
            // leaving only the message and OK.
            dialogeTitleTxt.setText(body);
            TextView titleTxv = dialog.findViewById(R.id.title_txv);
            titleTxv.setVisibility(View.GONE);
            Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setVisibility(View.GONE);
            okBtn.setText(activity.getString(R.string.ok_str));
            okBtn.setOnClickListener(view -> dialog.dismiss());
            cancelBtn.setOnClickListener(view -> dialog.dismiss());
        }
    }

    /**
     * A null message is replaced by the generic something-went-wrong string; the toast shows for
     * the long duration.
     */
    public static void showToast(String message, Activity activity) {
        Toast.makeText(activity, message == null ? activity.getString(R.string.something_wrong) :
                message, Toast.LENGTH_LONG).show();
    }

    /**
     * Context version of the same toast; calls that pass an Activity pick the Activity overload,
     * and both behave the same.
     */
    public static void showToast(String message, Context context) {
        Toast.makeText(context, message == null ? context.getString(R.string.something_wrong) :
                message, Toast.LENGTH_LONG).show();
    }

    /**
     * Receives the text typed into the mobile dialog.
     */
    public interface EnterMobileListener {
        void onClick(String mobile);
    }

    /**
     * Receives the number of the chosen country code.
     */
    public interface ClickCountryListener {
        void onClick(String number);
    }

    /**
     * Called when OK is pressed on a confirmation dialog.
     */
    public interface DialogClickListener {
        void onOkClick();
    }

    /**
     * Called after a slot action succeeds so the caller can reload its data.
     */
    public interface DialogRefreshListener {
        void onRefresh();
    }

    /**
     * Receives the choice made in the new-or-existing user sheet.
     */
    public interface ActionClickListener {
        void onNewClick();

        void onExistClick();
    }
}
