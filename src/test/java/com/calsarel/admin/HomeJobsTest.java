/*
 * Checks the admin's home and notification screens against the test backend. It covers the shop
 * list (cache first, then server data, paging by ten, pull to refresh and the empty state), the
 * unread badge, and the notification list with paging and tap targets. It also covers push
 * handling and push-token upload. The helpers seed extra shops and notifications into the backend
 * store, read row texts, and scroll a row into place. Each test signs in first and then opens a
 * screen or starts a service.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calsarel.admin.Services.MyFirebaseInstanceIDService;
import com.calsarel.admin.Services.MyFirebaseMessagingService;
import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.activities.NotificationsActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.activities.SplashActivity;
import com.calsarel.admin.activities.booking.CalendarActivity;
import com.calsarel.admin.activities.booking.QueueActivity;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.ServiceModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPendingIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** My shops, the notification badge and list, push messages and push tokens. */
public class HomeJobsTest extends JobTest {

    /**
     * Idles the main looper briefly so the list has laid out its rows before the caller reads
     * them.
     */
    private RecyclerView list(Activity screen, int id) {
        idleFor(100);
        return screen.findViewById(id);
    }

    /** The texts that the list's rows show in the view of that id. */
    private List<String> rows(RecyclerView list, int textId) {
        // Reads only the attached child views, so the result holds the rows on screen, not every
        // item in the adapter.
        idleFor(100);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private View row(RecyclerView list, int position) {
        // Scrolling first and then idling ensures a view holder exists for that position; without
        // this, findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void addShops(int count) {
        // Ids run from shop_2 to shop_(count+1), so count 11 adds shop_2 through shop_12, twelve
        // shops in all with shop_1.
        for (int i = 2; i < count + 2; i++) {
            // A deep copy, so setting the id and name leaves the stored shop_1 untouched.
            JsonObject shop = backend.store.find("shops", "shop_1").deepCopy(), member = new JsonObject();
            shop.addProperty("_id", "shop_" + i);
            shop.addProperty("name", "Shop " + i);
            backend.store.insert("shops", shop);
            member.addProperty("userId", "u_admin");
            member.addProperty("shopId", "shop_" + i);
            member.addProperty("role", "admin");
            backend.store.insert("members", member);
        }
    }

    /**
     * Stores an unread notification for the admin whose message is the title followed by a period.
     * The shop and service ids are set only when not null, and the method returns what the store's
     * insert returns.
     */
    private JsonObject addNotification(String title, String shopId, String serviceId) {
        JsonObject n = new JsonObject();
        n.addProperty("recipientId", "u_admin");
        n.addProperty("title", title);
        n.addProperty("message", title + ".");
        if (shopId != null) n.addProperty("shopId", shopId);
        if (serviceId != null) n.addProperty("serviceId", serviceId);
        n.addProperty("isRead", false);
        return backend.store.insert("notifications", n);
    }

    /**
     * A finger drags the list down and lets go. SwipeRefreshLayout tells its listener from the
     * spinner view's onAnimationEnd, which Robolectric's animation runner never calls: the test
     * takes that last step.
     */
    private void pullDown(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y = 20 and moves in 20-pixel steps to 620, a 600-pixel drag. The
        // event times grow from the same down time.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 620; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 640, MotionEvent.ACTION_UP, x, 620, 0));
        // Confirms that the drag went far enough to start a refresh before the listener is called
        // by hand.
        assertTrue(layout.isRefreshing());
        // The listener is held in a private field, so reflection reads it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void myShopsShowTheCacheFirstThenTheServersAndOpenOne() throws Exception {
        RealmController.clearAll();
        // Caches shop_1 under a different name so the cached row can be told apart from the
        // server's.
        Shop cached = new Gson().fromJson(backend.store.find("shops", "shop_1"), Shop.class);
        cached.setName("cached name");
        RealmController.addOrUpdateShop(cached);
        signIn(ADMIN, ADMIN_PASSWORD);
        HomeActivity home;
        RecyclerView shops;
        // While the test holds the store's monitor, only the cached shop is on screen. The app
        // shows its name with a capital first letter: "cached name" becomes "Cached name".
        synchronized (backend.store) { // the server answers once the screen is up
            home = open(HomeActivity.class, null);
            shops = list(home, R.id.shops_recycler);
            assertEquals(List.of("Cached name"), rows(shops, R.id.name_txv));
        }
        RecyclerView list = shops;
        waitUntil(() -> rows(list, R.id.name_txv).equals(List.of("Calsarel Barber")));
        assertEquals("Downtown", rows(list, R.id.distance_txv).get(0));

        list.getChildAt(0).findViewById(R.id.open_layout).performClick();
        // The shop screen is started for a result, and the chosen shop travels in the "data"
        // bundle.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShopActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("shop_1", ((Shop) intent.getBundleExtra("data").getParcelable("shop")).getId());
    }

    @Test
    public void myShopsPageByTenOnScrollAndRefreshOnPull() throws Exception {
        RealmController.clearAll();
        // Eleven new shops plus shop_1 make 12. The first page holds 10, one scroll loads the last
        // 2, and a second scroll finds nothing more.
        addShops(11);
        signIn(ADMIN, ADMIN_PASSWORD);
        HomeActivity home = open(HomeActivity.class, null);
        RecyclerView shops = list(home, R.id.shops_recycler);
        waitUntil(() -> shops.getAdapter().getItemCount() == 10);

        shops.scrollBy(0, 100000);
        waitUntil(() -> shops.getAdapter().getItemCount() == 12);
        shops.scrollBy(0, 100000);
        idleFor(500);
        assertEquals(12, shops.getAdapter().getItemCount());

        shops.scrollToPosition(0);
        idleFor(100);
        // The rename is made in the store directly. The refresh must fetch it again and show it as
        // "Renamed barber", and it resets the list to its first page of 10.
        backend.store.find("shops", "shop_1").addProperty("name", "renamed barber");
        pullDown(home.findViewById(R.id.refresh_layout));
        waitUntil(() -> rows(shops, R.id.name_txv).get(0).equals("Renamed barber"));
        assertEquals(10, shops.getAdapter().getItemCount());
    }

    @Test
    public void anAdminWithoutShopsSeesTheEmptyState() throws Exception {
        RealmController.clearAll();
        // Removing the admin's membership record leaves the admin with no shops to list.
        backend.store.remove("members", "m_admin");
        signIn(ADMIN, ADMIN_PASSWORD);
        HomeActivity home = open(HomeActivity.class, null);
        waitUntil(() -> home.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.shops_recycler).getVisibility());
        assertEquals("Nothing here yet", ((TextView) home.findViewById(R.id.nodata_txv)).getText().toString());
    }

    @Test
    public void badgeCountsUnreadAndTheListMarksThemRead() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // Built through a controller rather than open, so the test can later stop the home screen
        // and bring it back as leaving and returning would.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        View badge = home.findViewById(R.id.notification_count_layout);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) home.findViewById(R.id.counter_txv)).getText().toString());

        home.findViewById(R.id.notification_layout).performClick();
        // Pauses and stops the home screen as starting another screen would. Restarting it later
        // makes it refresh the badge.
        controller.pause().stop();
        NotificationsActivity notifications = follow(nextStarted());
        RecyclerView list = list(notifications, R.id.notification_recycler);
        waitUntil(() -> rows(list, R.id.title_txv).equals(List.of("New review", "New booking", "Queue turn")));
        // Opening the list marks every stored notification read.
        waitUntil(() -> backend.store.notifications().stream().allMatch(n -> n.get("isRead").getAsBoolean()));

        controller.restart().resume();
        // With no unread notifications left, the badge is hidden.
        waitUntil(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void notificationsPageByTenOnScroll() throws Exception {
        // Nine added plus the three seeded make 12, so the first page holds 10 and one scroll
        // loads the other 2.
        for (int i = 0; i < 9; i++)
            addNotification("Note " + i, null, null);
        signIn(ADMIN, ADMIN_PASSWORD);
        NotificationsActivity notifications = open(NotificationsActivity.class, null);
        RecyclerView list = list(notifications, R.id.notification_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // The list runs newest first, so the last item is an older, seeded notification.
        assertEquals("Queue turn", notifications.notifications.get(11).getTitle());
    }

    @Test
    public void aTapOpensWhatTheNotificationIsAbout() throws Exception {
        addNotification("About nothing", null, null);
        signIn(ADMIN, ADMIN_PASSWORD);
        NotificationsActivity notifications = open(NotificationsActivity.class, null);
        RecyclerView list = list(notifications, R.id.notification_recycler);
        // The one added notification and the three seeded ones make four rows, and the added one
        // is newest, at row 0.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        row(list, 0).performClick();
        // The added notification has no shop or service, so tapping it starts no screen.
        assertNull(nextStarted());
        // Rows 1 to 3 lead to the shop screen with no service, the calendar with svc_cal, and the
        // queue with svc_queue. Each one carries shop_1.
        String[] screens = {ShopActivity.class.getName(), CalendarActivity.class.getName(), QueueActivity.class.getName()};
        String[] services = {null, "svc_cal", "svc_queue"};
        for (int i = 1; i <= 3; i++) {
            row(list, i).performClick();
            Intent intent = nextStarted();
            assertEquals(screens[i - 1], intent.getComponent().getClassName());
            assertEquals("shop_1", ((Shop) intent.getBundleExtra("data").getParcelable("shop")).getId());
            ServiceModel service = intent.getBundleExtra("data").getParcelable("service");
            assertEquals(services[i - 1], service == null ? null : service.getId());
        }
    }

    @Test
    public void aPushShowsASystemNotificationAndReloadsTheOpenList() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        NotificationsActivity notifications = open(NotificationsActivity.class, null);
        RecyclerView list = list(notifications, R.id.notification_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // Stored before the push arrives, so the reload that the push triggers finds it.
        addNotification("New turn", "shop_1", "svc_queue");
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "New turn")
                .putExtra("message", "Nour joined the queue.").putExtra("type", "NEW_TURN");
        // Delivers the push to the messaging service as Firebase's messaging event would.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        // The new notification must be listed first, making four rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && rows(list, R.id.title_txv).get(0).equals("New turn"));

        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New turn", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nour joined the queue.", shown.extras.getString(Notification.EXTRA_TEXT));
        ShadowPendingIntent tap = shadowOf(shown.contentIntent);
        // Tapping the system notification opens the splash screen and passes the push type on to
        // it.
        assertEquals(SplashActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        assertEquals("NEW_TURN", tap.getSavedIntent().getStringExtra("type"));
    }

    @Test
    public void aNewInstanceIdTokenReachesTheServer() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Intent refresh = new Intent("com.google.firebase.INSTANCE_ID_EVENT");
        Robolectric.buildService(MyFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        // The token the instance-id library reports is the one expected on the admin's user
        // record.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> backend.store.find("users", "u_admin").has("fireBaseToken"));
        assertEquals(token, backend.store.find("users", "u_admin").get("fireBaseToken").getAsString());
        // The "refreshed" flag shows that the upload was completed.
        waitUntil(() -> new SharedPref(context).getBoolean("refreshed", false));
    }

    @Test
    public void anUnsentTokenIsSentWhenTheNetworkComesBack() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        SharedPref pref = new SharedPref(context);
        // Sets up a token that is stored but marked as not yet sent.
        pref.putString("refreshedToken", "token-while-offline");
        pref.putBoolean("refreshed", false);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // the network goes: nothing is sent
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        // Idles, then sleeps, to give any request time to reach the server before checking that
        // none arrived.
        Thread.sleep(300);
        assertTrue(!backend.store.find("users", "u_admin").has("fireBaseToken"));

        // A connected Wi-Fi network; the next connectivity broadcast should send the pending
        // token.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> backend.store.find("users", "u_admin").has("fireBaseToken"));
        assertEquals("token-while-offline", backend.store.find("users", "u_admin").get("fireBaseToken").getAsString());
        waitUntil(() -> pref.getBoolean("refreshed", false));
    }
}
