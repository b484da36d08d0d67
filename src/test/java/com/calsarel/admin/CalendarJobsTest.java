/*
 * Drives the bookings calendar of service svc_cal through its screens as a user would: each test
 * signs in as the admin, opens the calendar the way the shop's services list does, then taps,
 * swipes and answers dialogs and checks the shown slot list, toasts, snackbars and played sounds
 * against the backend's stored records. Some bookings arrive from the server side through asClient
 * and reach the open calendar over its socket, so those tests wait for the connection first. Every
 * media player the app creates is collected in players, so the newest one tells which sound played
 * last. The helpers rely on call order: a day is tapped before slots are searched, and products
 * are chosen before a free slot can be booked.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.activities.Service.AvailabilitiesActivity;
import com.calsarel.admin.activities.Service.ExceptionsActivity;
import com.calsarel.admin.activities.ServiceHistoryActivity;
import com.calsarel.admin.activities.booking.CalendarActivity;
import com.calsarel.admin.activities.product.SelectProductsActivity;
import com.calsarel.admin.helpers.GoToUtility;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The calendar's jobs (CalendarActivity), with its live updates over socket.io. */
public class CalendarJobsTest extends JobTest {

    /**
     * Filled by the create listener in creation order, so the last entry is the most recent sound;
     * JUnit makes a fresh test instance per test, so each test starts with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The app's raw sounds, as a device holds them; each player the app makes is kept. */
    @Before
    public void sounds() {
        // Gives each raw sound a 500 ms length and no preparation delay, so the shadow player can
        // open and play it like a device file.
        for (String sound : new String[]{"queue_stop", "add_new", "leave", "queue_start"})
            ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Keeps each shadow as the app builds its player, so the tests can later read its data
        // source and final state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private DataSource sound(String name) {
        return DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name));
    }

    /**
     * The index is -1 when no player has been made yet, so get throws; callers use this only after
     * an action that plays a sound.
     */
    private DataSource lastSound() {
        return players.get(players.size() - 1).getDataSource();
    }

    /** Opens the calendar of svc_cal as the shop's services list does, and waits for today's slots. */
    private CalendarActivity openCalendar() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // A bare set-up Activity is the caller of goToServiceType; the intent it starts is then
        // read back through nextStarted and followed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The service and shop are parsed with Gson from the JSON held in the backend store, so
        // the calendar opens on the seeded records svc_cal and shop_1.
        GoToUtility.goToServiceType(host, new Gson().fromJson(backend.store.find("services", "svc_cal"), ServiceModel.class),
                new Gson().fromJson(backend.store.find("shops", "shop_1"), Shop.class));
        CalendarActivity calendar = follow(nextStarted());
        // The socket is looked up right after the screen opens; waitForSocket later uses the same
        // lookup to check that it is connected.
        socket(calendar);
        // Both lists must be filled: the days strip and the first day's slots load separately.
        waitUntil(() -> calendar.daysArrayList.size() > 0 && calendar.slotArrayList.size() > 0);
        return calendar;
    }

    /** Drags a row from its right edge to the left, as a finger swipes it away. */
    private void swipe(RecyclerView recycler, int position) {
        View item = row(recycler, position);
        // The drag starts 5 px inside the right edge at the row's vertical middle; with a width of
        // 360, x is 355 and each of the ten moves steps left by 35.5 until it reaches 0.
        float y = item.getTop() + item.getHeight() / 2f, x = recycler.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // The idle lets the swipe animation and the adapter's update settle before the caller
        // reads the list.
        idleFor(1000);
    }

    /** The last dialog shown that holds the view. */
    static Dialog dialogWith(int id) {
        // Searching from the newest dialog back means a later dialog with the same view wins; null
        // is returned if no shown dialog holds it.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).findViewById(id) != null)
                return shown.get(i);
        return null;
    }

    private void confirm() {
        // Assumes the confirmation dialog is the latest one shown, so this is called right after
        // the click that opens it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }

    private View row(RecyclerView recycler, int position) {
        // A view holder exists only for laid-out positions, so the list is scrolled and idled
        // first; otherwise findViewHolderForAdapterPosition would return null.
        recycler.scrollToPosition(position);
        idleFor(100);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapDay(CalendarActivity calendar, int position) {
        row(calendar.findViewById(R.id.days_recycler), position).findViewById(R.id.open_layout).performClick();
        // The extra idle gives the day's slots time to load and bind after the list is known to be
        // non-empty.
        waitUntil(() -> calendar.slotArrayList.size() > 0);
        idleFor(1500);
    }

    private int indexOf(CalendarActivity calendar, String type, String time) {
        for (int i = 0; i < calendar.slotArrayList.size(); i++) {
            Slot s = calendar.slotArrayList.get(i);
            // Bookings are matched by their booked start and every other type by its from time,
            // both formatted as HH:mm in the default time zone; a FREE slot from 16:30 matches
            // "16:30".
            if (s.getType().equals(type) && new DateTime(type.equals("FIXED") ? s.getBookedStartTime() : s.getFrom()).toString("HH:mm").equals(time))
                return i;
        }
        // -1 means no such slot; tests assert on it or use it to prove a slot is absent.
        return -1;
    }

    private long count(CalendarActivity calendar, String type) {
        return calendar.slotArrayList.stream().filter(s -> s.getType().equals(type)).count();
    }

    private void filter(CalendarActivity calendar, int radio) {
        calendar.findViewById(R.id.filter_btn).performClick();
        // The filter's radio button is clicked in the latest dialog, which is the one the filter
        // button just opened.
        ShadowDialog.getLatestDialog().findViewById(radio).performClick();
        idleFor(1500);
    }

    /** Waits until the calendar's socket.io connection is up, so that no event is missed. */
    private void waitForSocket(CalendarActivity calendar) throws Exception {
        // socket(calendar) is evaluated once when the method reference is made; only connected is
        // polled until it returns true.
        waitUntil(socket(calendar)::connected);
    }

    /** Picks the first product in the product picker that the calendar started and hands its choice back. */
    private void chooseProduct(CalendarActivity calendar) throws Exception {
        // peek leaves the intent in place, so getNextStartedActivity below still takes the
        // picker's intent.
        waitUntil(() -> shadowOf(calendar).peekNextStartedActivity() != null);
        Intent picker = shadowOf(calendar).getNextStartedActivity();
        assertEquals(SelectProductsActivity.class.getName(), picker.getComponent().getClassName());
        SelectProductsActivity select = follow(picker);
        RecyclerView products = select.findViewById(R.id.products_recycler);
        waitUntil(() -> products.getAdapter().getItemCount() > 0);
        row(products, 0).findViewById(R.id.open_layout).performClick();
        select.findViewById(R.id.submit_btn).performClick();
        // Hands the picker's result intent to the calendar as if the picker had finished, which
        // makes the calendar ask for a slot and reload its slots.
        shadowOf(calendar).receiveResult(picker, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(context.getString(R.string.choose_slot), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> calendar.slotArrayList.size() > 0);
        idleFor(1500);
    }

    private void tapFree(CalendarActivity calendar, int position) {
        row(calendar.findViewById(R.id.slots_recycler), position).findViewById(R.id.status_layout).performClick();
    }

    private JsonObject storedSlot(String clientId) {
        // Finds the first stored slot booked for the client other than the seeded s_1; null if
        // none, so a following get fails.
        return backend.store.slots().stream().filter(s -> clientId.equals(s.has("clientId") ? s.get("clientId").getAsString() : null)
                && !s.get("_id").getAsString().equals("s_1")).findFirst().orElse(null);
    }

    @Test
    public void daysAndSlotsOfTheCalendarAndTheFilter() throws Exception {
        CalendarActivity calendar = openCalendar();
        // The first day in the strip is today, shown as MM/dd.
        assertEquals(new DateTime().toString("MM/dd"), calendar.daysArrayList.get(0).getDate());
        // tomorrow: the booking s_1 at 10:00 with its client, and free slots (from 13:00 on any weekday)
        tapDay(calendar, 1);
        int booked = indexOf(calendar, "FIXED", "10:00");
        View bookedRow = row(calendar.findViewById(R.id.slots_recycler), booked);
        assertEquals("Carl Client", ((TextView) bookedRow.findViewById(R.id.name_txv)).getText().toString());
        // The 10:00 booking takes that time, so no free slot is listed there.
        assertEquals(-1, indexOf(calendar, "FREE", "10:00"));
        assertTrue(indexOf(calendar, "FREE", "16:30") >= 0);

        // the list, scrolled to its end, is scrolled again right after the filter is chosen
        RecyclerView slots = calendar.findViewById(R.id.slots_recycler);
        // Scrolling to the last row leaves the list at its end before the filter changes it.
        row(slots, calendar.slotArrayList.size() - 1);
        calendar.findViewById(R.id.filter_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.booking_radio).performClick();
        // The list is moved between the radio click and the reload, so the filter must work from
        // any scroll position.
        slots.scrollBy(0, -500);
        idleFor(1500);
        // Under the bookings filter only s_1 is left for tomorrow.
        assertEquals(1, calendar.slotArrayList.size());
        assertEquals("FIXED", calendar.slotArrayList.get(0).getType());
        filter(calendar, R.id.free_radio);
        assertEquals(0, count(calendar, "FIXED"));
        assertTrue(count(calendar, "FREE") > 0);
        // the dialog opens on the filter in force
        calendar.findViewById(R.id.filter_btn).performClick();
        assertTrue(((android.widget.RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.free_radio)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(R.id.all_radio).performClick();
        idleFor(1500);
        // The all filter brings back every slot of the unfiltered list.
        assertEquals(calendar.originalSlotArrayList.size(), calendar.slotArrayList.size());
    }

    @Test
    public void bookingForAnExistingClientAndOneByAnotherClientOfTheServer() throws Exception {
        CalendarActivity calendar = openCalendar();
        // The connection must be up before the server-side booking below, or its event could be
        // missed.
        waitForSocket(calendar);
        tapDay(calendar, 1);
        // a free slot asks for the products first
        tapFree(calendar, indexOf(calendar, "FREE", "16:00"));
        assertEquals(context.getString(R.string.you_must_select_products_first), ShadowToast.getTextOfLatestToast());
        chooseProduct(calendar);
        // the haircut takes 20 minutes: the free slots are cut to it
        int free = indexOf(calendar, "FREE", "14:20");
        assertTrue(free >= 0);
        tapFree(calendar, free);
        // This opens the users list dialog from the slot's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_layout).performClick();
        RecyclerView users = ShadowDialog.getLatestDialog().findViewById(R.id.users_recycler);
        waitUntil(() -> calendar.usersAdapter.getItemCount() > 0);
        // A linear search for Carl's row; if the name were absent, row would fail past the end of
        // the list.
        int carl = 0;
        while (!((TextView) row(users, carl).findViewById(R.id.name_txv)).getText().toString().equals("Carl Client"))
            carl++;
        row(users, carl).findViewById(R.id.open_layout).performClick();
        // The new booking takes the free slot's place in the list, so it keeps the same index.
        waitUntil(() -> indexOf(calendar, "FIXED", "14:20") == free);
        JsonObject stored = storedSlot("u_client");
        assertEquals("FIXED", stored.get("type").getAsString());
        assertEquals(20, stored.get("serviceAverageTime").getAsInt());
        assertEquals("p_haircut", stored.getAsJsonArray("productsId").get(0).getAsString());
        // Both times are compared as instants in milliseconds, so differing zone offsets in their
        // text do not matter.
        assertEquals(new DateTime(calendar.slotArrayList.get(free).getBookedStartTime()).getMillis(),
                new DateTime(stored.get("bookedStartTime").getAsString()).getMillis());

        // another client books 15:00 through the server: the open calendar shows it
        int three = indexOf(calendar, "FREE", "15:00");
        // The free slot's from time becomes the booking's start, so the posted booking falls
        // exactly on the 15:00 row.
        String json = "{\"bookedStartTime\":\"" + calendar.slotArrayList.get(three).getFrom() + "\",\"clientId\":\"u_client\",\"serviceId\":\"svc_cal\",\"type\":\"FIXED\",\"serviceAverageTime\":20}";
        assertEquals(200, asClient("POST", "slots", json));
        // The socket event turns the free 15:00 row into the booking at the same index.
        waitUntil(() -> indexOf(calendar, "FIXED", "15:00") == three);
        idleFor(1500);
        assertEquals("Carl Client", ((TextView) row(calendar.findViewById(R.id.slots_recycler), three).findViewById(R.id.name_txv)).getText().toString());
    }

    @Test
    public void bookingForANewInvitedUserFromTheAddBookingTab() throws Exception {
        CalendarActivity calendar = openCalendar();
        tapDay(calendar, 1);
        com.google.android.material.tabs.TabLayout tabs = calendar.findViewById(R.id.action_tabs);
        // Tab 1 starts the add-booking path, which also goes through the product picker.
        tabs.getTabAt(1).select();
        chooseProduct(calendar);
        int free = indexOf(calendar, "FREE", "14:00");
        tapFree(calendar, free);
        // This opens the dialog for adding a new user, filled below with a name and an email in
        // the mobile field.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_layout).performClick();
        Dialog addUser = ShadowDialog.getLatestDialog();
        ((TextView) addUser.findViewById(R.id.name_layout).findViewById(R.id.input_edt)).setText("Nina New");
        ((TextView) addUser.findViewById(R.id.mobile_layout).findViewById(R.id.input_edt)).setText("nina@calsarel.test");
        addUser.findViewById(R.id.add_user_btn).performClick();
        waitUntil(() -> indexOf(calendar, "FIXED", "14:00") == free);
        // The new user is looked up by email in the store; get throws if the app did not create
        // it.
        JsonObject nina = backend.store.users().stream().filter(u -> u.has("email") && u.get("email").getAsString().equals("nina@calsarel.test")).findFirst().get();
        assertNotNull(storedSlot(nina.get("_id").getAsString()));
        // The add-user dialog closes once the booking is made.
        assertFalse(addUser.isShowing());
    }

    @Test
    public void startEndAndCancelABookingWithTheirSounds() throws Exception {
        CalendarActivity calendar = openCalendar();
        waitForSocket(calendar);
        tapDay(calendar, 1);
        RecyclerView slots = calendar.findViewById(R.id.slots_recycler);
        int booked = indexOf(calendar, "FIXED", "10:00");
        // a tap on the booking shows its details; the row stays a booking
        row(slots, booked).findViewById(R.id.view_foreground).performClick();
        // The details dialog is told apart from others by its scroll_view.
        Dialog details = dialogWith(R.id.scroll_view);
        // The client's name loads after the dialog opens, so it is waited for.
        waitUntil(() -> ((TextView) details.findViewById(R.id.name_txv)).getText().toString().equals("Carl Client"));
        details.dismiss();
        row(slots, booked).findViewById(R.id.start_btn).performClick();
        confirm();
        // Starting moves the booking to SERVING_NOW in the shown list.
        waitUntil(() -> "SERVING_NOW".equals(calendar.slotArrayList.get(booked).getStatus()));
        assertEquals(context.getString(R.string.start_success), ShadowToast.getTextOfLatestToast());
        idleFor(1500);
        // A booking being served shows the serving_now text in place of its remaining time.
        assertEquals(context.getString(R.string.serving_now), ((TextView) row(slots, booked).findViewById(R.id.remain_txv)).getText().toString());

        row(slots, booked).findViewById(R.id.finish_btn).performClick();
        confirm();
        // a booking still to come that ends gives its time back as a free slot, whichever of the
        // server's answer and its event comes first
        waitUntil(() -> context.getString(R.string.finish_success).equals(ShadowToast.getTextOfLatestToast()));
        // The finished booking becomes a FREE 10:00 slot at the same index.
        waitUntil(() -> indexOf(calendar, "FREE", "10:00") == booked);
        // The server also holds the booking as FINISHED, not only the screen.
        assertEquals("FINISHED", backend.store.find("slots", "s_1").get("status").getAsString());
        assertEquals(sound("leave"), lastSound());

        // a client's booking, swiped away, undone, swiped again and left to go
        String json = "{\"bookedStartTime\":\"" + calendar.slotArrayList.get(indexOf(calendar, "FREE", "15:00")).getFrom() + "\",\"clientId\":\"u_client\",\"serviceId\":\"svc_cal\",\"type\":\"FIXED\",\"serviceAverageTime\":30}";
        assertEquals(200, asClient("POST", "slots", json));
        waitUntil(() -> indexOf(calendar, "FIXED", "15:00") >= 0);
        // A booking arriving over the socket plays the add_new sound.
        assertEquals(sound("add_new"), lastSound());
        idleFor(1500);
        // Size and index are kept to check that swipe and undo put the row back where it was.
        int size = calendar.slotArrayList.size(), three = indexOf(calendar, "FIXED", "15:00");
        swipe(slots, three);
        // The swipe shows a free slot in the booking's place at once.
        assertEquals(three, indexOf(calendar, "FREE", "15:00"));
        // The snackbar's action undoes the swipe and restores the booking row.
        calendar.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idleFor(1500);
        assertEquals(three, indexOf(calendar, "FIXED", "15:00"));
        assertEquals(size, calendar.slotArrayList.size());
        idleFor(4000);
        // Four seconds later the stored booking is still WAITING, so the undo kept the cancel from
        // reaching the server.
        assertEquals("WAITING", storedSlot("u_client").get("status").getAsString());

        swipe(slots, three);
        idleFor(4000);
        // Without an undo the cancel reaches the server as CANCELLED_BY_ADMIN.
        waitUntil(() -> storedSlot("u_client").get("status").getAsString().equals("CANCELLED_BY_ADMIN"));
        waitUntil(() -> lastSound().equals(sound("leave")));
        idleFor(500);
        assertEquals("Carl Client " + context.getString(R.string.removed_from_calendar),
                ((TextView) calendar.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The cancelled booking leaves a free slot at the same index, and the list keeps its size.
        assertEquals(three, indexOf(calendar, "FREE", "15:00"));
        assertEquals(size, calendar.slotArrayList.size());

        // another client books 16:00, and the screen is turned: that booking stays
        json = "{\"bookedStartTime\":\"" + calendar.slotArrayList.get(indexOf(calendar, "FREE", "16:00")).getFrom() + "\",\"clientId\":\"u_client2\",\"serviceId\":\"svc_cal\",\"type\":\"FIXED\",\"serviceAverageTime\":30}";
        assertEquals(200, asClient("POST", "slots", json));
        waitUntil(() -> indexOf(calendar, "FIXED", "16:00") >= 0);
        // The newest stored slot is the 16:00 booking just posted.
        JsonObject sixteen = backend.store.slots().get(backend.store.slots().size() - 1);
        calendar.recreate();
        // recreate makes a new activity, so the socket of the current one is looked up again.
        socket(Utility.currentActivity);
        waitUntil(this::answered);
        // Turning the screen must not cancel or change the booking.
        assertEquals("WAITING", sixteen.get("status").getAsString());
        // The idle exceeds the 500 ms sound length, so every player has played through.
        idleFor(600);
        // each sound's player is released once it has played
        players.forEach(player -> assertEquals(ShadowMediaPlayer.State.END, player.getState()));
    }

    /** Under the bookings filter a swiped booking leaves the list, and the row that moves up starts its own booking. */
    @Test
    public void aRowMovedUpByASwipeStartsItsOwnBooking() throws Exception {
        // A copy of s_1 moved five hours later (10:00 to 15:00) for a second client, with _id
        // removed so the store gives it a new one.
        JsonObject later = backend.store.find("slots", "s_1").deepCopy();
        later.remove("_id");
        later.addProperty("clientId", "u_client2");
        for (String field : new String[]{"bookedStartTime", "from", "to"})
            later.addProperty(field, new DateTime(later.get(field).getAsString()).plusHours(5).toString());
        String id = backend.store.insert("slots", later).get("_id").getAsString();
        CalendarActivity calendar = openCalendar();
        tapDay(calendar, 1);
        // Under the bookings filter the list is s_1 first, then the new booking.
        filter(calendar, R.id.booking_radio);
        RecyclerView slots = calendar.findViewById(R.id.slots_recycler);
        swipe(slots, 0);
        // The swiped booking leaves the filtered list rather than turning into a free slot, so one
        // row is left.
        assertEquals(1, calendar.slotArrayList.size());
        row(slots, 0).findViewById(R.id.start_btn).performClick();
        confirm();
        // The start acts on the row's own booking, the new id, not on the swiped s_1.
        waitUntil(() -> "SERVING_NOW".equals(backend.store.find("slots", id).get("status").getAsString()));
    }

    /** Two bookings swiped away one after the other, the first undo still showing: both are cancelled. */
    @Test
    public void swipingTwoBookingsInARowCancelsBoth() throws Exception {
        CalendarActivity calendar = openCalendar();
        waitForSocket(calendar);
        tapDay(calendar, 1);
        String json = "{\"bookedStartTime\":\"" + calendar.slotArrayList.get(indexOf(calendar, "FREE", "15:00")).getFrom() + "\",\"clientId\":\"u_client\",\"serviceId\":\"svc_cal\",\"type\":\"FIXED\",\"serviceAverageTime\":30}";
        assertEquals(200, asClient("POST", "slots", json));
        waitUntil(() -> indexOf(calendar, "FIXED", "15:00") >= 0);
        idleFor(1500);
        RecyclerView slots = calendar.findViewById(R.id.slots_recycler);
        // Each index is looked up just before its swipe; a swiped booking turns into a free slot
        // at the same index, so other positions do not shift.
        swipe(slots, indexOf(calendar, "FIXED", "10:00"));
        swipe(slots, indexOf(calendar, "FIXED", "15:00"));
        idleFor(4000);
        waitUntil(() -> storedSlot("u_client").get("status").getAsString().equals("CANCELLED_BY_ADMIN"));
        // Both the later booking and s_1 reach the server as cancelled.
        waitUntil(() -> backend.store.find("slots", "s_1").get("status").getAsString().equals("CANCELLED_BY_ADMIN"));
    }

    @Test
    public void tabsAndReportsLinkOpenTheirScreens() throws Exception {
        CalendarActivity calendar = openCalendar();
        com.google.android.material.tabs.TabLayout tabs = calendar.findViewById(R.id.action_tabs);
        tabs.getTabAt(0).select();
        Intent availabilities = nextStarted();
        assertEquals(AvailabilitiesActivity.class.getName(), availabilities.getComponent().getClassName());
        // The availabilities screen gets the service in its bundle under data.
        assertEquals("svc_cal", ((ServiceModel) availabilities.getBundleExtra("data").getParcelable("service")).getId());
        tabs.getTabAt(2).select();
        assertEquals(ExceptionsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the calendar's month: the finished booking of today, with no discount
        calendar.findViewById(R.id.reports_txv).performClick();
        ServiceHistoryActivity history = follow(nextStarted());
        // s_2 is the finished booking of today listed in the month's history.
        waitUntil(() -> history.slotArrayList.stream().anyMatch(s -> "s_2".equals(s.getId())));
        assertEquals(context.getString(R.string.total_revenue) + " = 20 " + context.getString(R.string.currency),
                ((TextView) history.findViewById(R.id.total_price_txv)).getText().toString());
        // With no discount the discount row is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.discount_layout).getVisibility());
    }
}
