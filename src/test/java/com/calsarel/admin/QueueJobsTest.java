/*
 * Drives the queue screen under Robolectric against the backend store and socket server inherited
 * from JobTest, and checks both what the screen shows and what the store records. Each test first
 * seeds queues and turns into backend.store, then opens the screen through goToQueue or openQueue,
 * which set the queue field that every view helper reads from. Helpers such as row, dialogWith,
 * confirm, tab and swipeToStart act on that one screen. The tests then compare the status strings
 * saved in the store with the layouts on screen: SERVING, PAUSED, ENDED, WAITING, SERVING_NOW,
 * FINISHED and CANCELLED_BY_ADMIN.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.activities.ServiceHistoryActivity;
import com.calsarel.admin.activities.booking.QueueActivity;
import com.calsarel.admin.activities.product.SelectProductsActivity;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.helpers.GoToUtility;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.OffsetDateTime;
import java.util.List;

import io.socket.client.Socket;

/** The queue screen's jobs, against the backend replacement and its socket.io server. */
public class QueueJobsTest extends JobTest {

    /**
     * The screen under test. It is null until goToQueue assigns it, so any helper that finds views
     * must run after goToQueue or openQueue.
     */
    private QueueActivity queue;

    /** Robolectric's MediaPlayer plays only sources it is told about: the screen's sounds are 1 s long. */
    @Before
    public void knowTheSounds() {
        // Every source gets the same info: a 1000 ms length and a preparation delay of 0, so no
        // sound the screen plays is refused as unknown.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the QUEUE service's screen as the app does, for the signed-in admin. */
    private void goToQueue() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Gson gson = new Gson();
        // A bare Activity, set up through its whole start, is the context GoToUtility starts the
        // queue screen from; the intent it starts is then read back with nextStarted.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The store's JSON records for svc_queue and shop_1 are mapped to the app's models with
        // Gson, so the screen is given the same fields that the backend later serves.
        GoToUtility.goToServiceType(host, gson.fromJson(backend.store.find("services", "svc_queue"), ServiceModel.class),
                gson.fromJson(backend.store.find("shops", "shop_1"), Shop.class));
        // follow builds the screen from the started intent. socket is called here without using
        // its result; openQueue calls it again to wait on the connection.
        queue = follow(nextStarted());
        socket(queue);
    }

    /** Opens the queue screen and waits until its socket is connected and both of its start loads are done. */
    private void openQueue() throws Exception {
        goToQueue();
        Socket socket = socket(queue);
        // All three conditions must hold together: the socket is connected, the start requests are
        // answered, and the progress overlay is gone. Checking only one of them could let a test
        // act on a screen that is still loading.
        waitUntil(() -> socket.connected() && answered() && view(R.id.progress_rel).getVisibility() == View.GONE);
    }

    /** A serving queue of the QUEUE service, with a waiting turn for each client, a minute apart in that order. */
    private JsonObject servingQueue(String... clientIds) {
        // The queue is inserted before its turns because each turn needs the _id that the store
        // puts on q during insert.
        JsonObject q = new JsonObject();
        q.addProperty("serviceId", "svc_queue");
        q.addProperty("status", "SERVING");
        backend.store.insert("queues", q);
        for (int i = 0; i < clientIds.length; i++) {
            String clientId = clientIds[i];
            JsonObject t = new JsonObject();
            // Each turn's createdAt is now minus (length - i) minutes. With three ids the first
            // turn is 3 minutes old, the second 2 and the last 1, so the argument order is the
            // turns' order in time.
            t.addProperty("createdAt", OffsetDateTime.now().minusMinutes(clientIds.length - i).toString());
            t.addProperty("queueId", q.get("_id").getAsString());
            t.addProperty("serviceId", "svc_queue");
            t.addProperty("clientId", clientId);
            t.addProperty("status", "WAITING");
            // Each turn starts with an empty product list; the details test swaps in its own list
            // later.
            t.add("productsId", new JsonArray());
            backend.store.insert("turns", t);
        }
        return q;
    }

    /**
     * Reads the status straight from the store, so assertions check what the server saved rather
     * than what the screen shows. An id that is not found gives null from find, and the get then
     * throws a NullPointerException.
     */
    private String status(String table, String id) {
        return backend.store.find(table, id).get("status").getAsString();
    }

    private List<JsonObject> turns(String clientId) {
        // Every turn record needs a clientId, or getAsString on the missing field fails.
        return backend.store.where("turns", t -> clientId.equals(t.get("clientId").getAsString()));
    }

    /** The client's latest turn. */
    private JsonObject turn(String clientId) {
        // Takes the last match from where as the latest turn. A client with no turns makes
        // l.get(-1) throw.
        List<JsonObject> l = turns(clientId);
        return l.get(l.size() - 1);
    }

    private View view(int id) {
        return queue.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the tab's own view rather than selecting it, so the same path as a user's tap runs.
     * As the tests show, position 0 pauses, 1 adds a walk-in turn and 2 ends the queue.
     */
    private void tab(int position) {
        ((TabLayout) view(R.id.action_tabs)).getTabAt(position).view.performClick();
    }

    private RecyclerView rows() {
        return (RecyclerView) view(R.id.slots_recycler);
    }

    private View row(int position) {
        return item(rows(), position);
    }

    /** The list's row at that position, once the list is laid out. */
    private View item(RecyclerView list, int position) {
        // Lets 100 ms of posted work run first so the list can bind and lay out. Without that,
        // findViewHolderForAdapterPosition can give null for a row just added, and reading
        // itemView would throw.
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The latest dialog on screen that holds the view. */
    private Dialog dialogWith(int id) {
        // Walks the shown dialogs from the newest back and skips any that are no longer showing,
        // so a dismissed dialog with the same view id is never picked. It returns null when no
        // dialog has the view, which tests use as a "not yet shown" check.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null)
                return dialogs.get(i);
        return null;
    }

    private void confirm() {
        // The confirmation is the latest showing dialog that has a body_txv, and its ok_btn is
        // pressed. If no such dialog is open this throws a NullPointerException.
        dialogWith(R.id.body_txv).findViewById(R.id.ok_btn).performClick();
    }

    private boolean toast(int text) {
        // Only the latest toast counts: an earlier toast with the same text no longer matches once
        // another toast has replaced it.
        return context.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    private void swipeToStart(int position) {
        View row = row(position);
        RecyclerView list = rows();
        // The gesture runs along the row's middle line. It starts at 90% of the width, ten moves
        // each step 8% of the width to the left, and the release is at 10%. A 1080 px row
        // therefore goes from 972 to 108, which is 80% of its width, in 110 ms.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        // The events are sent to the list rather than the row, so the list's own touch handling
        // sees the whole gesture from down to up.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.08f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
        // A second of idling lets the swipe's animation and the removal it starts finish before
        // the caller reads the list.
        idleFor(1000);
    }

    @Test
    public void startPauseResumeAndEndAQueue() throws Exception {
        openQueue();
        // With no serving queue, the screen shows the prompt to start one and no action card.
        assertTrue(shown(R.id.no_result_layout));
        assertFalse(shown(R.id.actions_card));

        view(R.id.no_result_layout).performClick();
        waitUntil(() -> shown(R.id.actions_card) && shown(R.id.action_tabs));
        // The new queue's id is not known in advance, so it is taken from the first queue whose
        // status is SERVING; this test seeds no other serving queue.
        JsonObject q = backend.store.where("queues", o -> "SERVING".equals(o.get("status").getAsString())).get(0);
        String id = q.get("_id").getAsString();

        tab(0);
        // Pausing hides the action tabs and shows the resume prompt and the paused label.
        waitUntil(() -> shown(R.id.resume_queue_layout) && shown(R.id.queue_paused_txv) && !shown(R.id.action_tabs));
        assertEquals("PAUSED", status("queues", id));

        view(R.id.resume_queue_layout).performClick();
        waitUntil(() -> shown(R.id.action_tabs) && !shown(R.id.resume_queue_layout));
        assertEquals("SERVING", status("queues", id));

        // Ending the queue brings the screen back to the start prompt.
        tab(2);
        waitUntil(() -> shown(R.id.no_result_layout) && !shown(R.id.actions_card));
        assertEquals("ENDED", status("queues", id));
    }

    /** A queue the server announces that is neither serving nor paused is started by its own id. */
    @Test
    public void startPromptStartsAHeldQueueThatIsNotServing() throws Exception {
        openQueue();
        // The socket message is fed straight to onUpdateQueue as a JSON string: a CREATE_QUEUE
        // change for q_old whose status is ENDED. The start prompt stays on screen after it.
        queue.onUpdateQueue("{\"change\":\"CREATE_QUEUE\",\"queue\":{\"_id\":\"q_old\",\"status\":\"ENDED\"}}");
        assertTrue(shown(R.id.no_result_layout));

        // Starting then acts on q_old by its id instead of creating a new queue, so q_old becomes
        // SERVING.
        view(R.id.no_result_layout).performClick();
        waitUntil(() -> shown(R.id.actions_card) && shown(R.id.action_tabs));
        assertEquals("SERVING", status("queues", "q_old"));
    }

    /** A client joins the empty queue from his own app, and is served there. */
    @Test
    public void aTurnArrivingOnAnEmptyQueueIsShownUntilItIsFinished() throws Exception {
        // With no client ids, servingQueue makes a serving queue with no turns, so the screen
        // opens on the empty-queue layout.
        String q = servingQueue().get("_id").getAsString();
        openQueue();
        assertTrue(shown(R.id.empty_queue_layout));

        // asClient sends each request as a client and gives back the HTTP status. Adding and
        // finishing the turn from outside the screen checks that the screen follows server updates
        // without being reloaded.
        assertEquals(200, asClient("POST", "queues/add-turn/" + q + "/u_client", "{}"));
        waitUntil(() -> shown(R.id.slots_recycler) && !shown(R.id.empty_queue_layout));
        assertEquals(200, asClient("PUT", "queues/finish-turn/" + q + "/" + turn("u_client").get("_id").getAsString(), "{}"));
        waitUntil(() -> !shown(R.id.slots_recycler) && shown(R.id.empty_queue_layout));
    }

    @Test
    public void serveATurnThenSeeItsDetails() throws Exception {
        servingQueue("u_client");
        String turn = turn("u_client").get("_id").getAsString();
        openQueue();
        // One seeded turn gives exactly one row, which shows the client's name from the client's
        // user record.
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals("Carl Client", ((TextView) row(0).findViewById(R.id.name_txv)).getText().toString());

        row(0).findViewById(R.id.start_btn).performClick();
        // The start confirmation names the client before it is accepted.
        assertTrue(((TextView) dialogWith(R.id.body_txv).findViewById(R.id.body_txv)).getText().toString().contains("Carl Client"));
        confirm();
        // Once the turn is started, the same row shows finish_btn.
        waitUntil(() -> toast(R.string.start_success) && row(0).findViewById(R.id.finish_btn).getVisibility() == View.VISIBLE);
        assertEquals("SERVING_NOW", status("turns", turn));

        row(0).findViewById(R.id.finish_btn).performClick();
        confirm();
        // Finishing removes the row and opens the turn's details dialog, found by its scroll_view.
        // The test waits for the name instead of asserting it, because the name may appear after
        // the dialog does.
        waitUntil(() -> toast(R.string.finish_success) && rows().getAdapter().getItemCount() == 0);
        assertEquals("FINISHED", status("turns", turn));
        Dialog details = dialogWith(R.id.scroll_view);
        waitUntil(() -> "Carl Client".equals(((TextView) details.findViewById(R.id.name_txv)).getText().toString()));
    }

    @Test
    public void swipingATurnAwayCancelsItUnlessUndone() throws Exception {
        // The first client's turn is one minute older than the second's, so u_client is row 0 and
        // u_client2 is row 1.
        servingQueue("u_client", "u_client2");
        String turn = turn("u_client").get("_id").getAsString();
        openQueue();
        assertEquals(2, rows().getAdapter().getItemCount());

        // The swipe takes the row out of the list at once, while the turn in the store is still
        // WAITING until the undo chance has passed.
        swipeToStart(0);
        assertEquals(1, rows().getAdapter().getItemCount());
        row(0).findViewById(R.id.start_btn).performClick(); // the row that moved up starts its own turn
        assertTrue(((TextView) dialogWith(R.id.body_txv).findViewById(R.id.body_txv)).getText().toString().contains("Nour Client"));
        // The start dialog is dismissed without an answer, so the snackbar's undo is the next
        // thing pressed.
        dialogWith(R.id.body_txv).dismiss();
        view(com.google.android.material.R.id.snackbar_action).performClick();
        idleFor(4000);
        // After the undo and 4 s of idling the row is back and the turn is still WAITING, so no
        // cancel was sent for it.
        assertEquals(2, rows().getAdapter().getItemCount());
        assertEquals("WAITING", status("turns", turn));

        // Swiped again and left alone, the turn is cancelled once the undo chance passes during
        // the idle. The other client's turn stays WAITING.
        swipeToStart(0);
        idleFor(4000);
        waitUntil(() -> toast(R.string.cancel_success));
        assertEquals("CANCELLED_BY_ADMIN", status("turns", turn));
        assertEquals("WAITING", status("turns", turn("u_client2").get("_id").getAsString()));
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    /** Two turns swiped away one after the other, the first undo still showing: both are cancelled. */
    @Test
    public void swipingTwoTurnsInARowCancelsBoth() throws Exception {
        servingQueue("u_client", "u_client2");
        openQueue();
        // The second swipe also hits row 0, which after the first removal holds the second
        // client's turn. Each cancel is waited for separately because both must reach the store.
        swipeToStart(0);
        swipeToStart(0);
        idleFor(4000);
        waitUntil(() -> "CANCELLED_BY_ADMIN".equals(status("turns", turn("u_client2").get("_id").getAsString())));
        waitUntil(() -> "CANCELLED_BY_ADMIN".equals(status("turns", turn("u_client").get("_id").getAsString())));
    }

    /** Products come first; a queue that already has turns must still offer the service's products. */
    @Test
    public void addAWalkInTurnForAClientFoundBySearch() throws Exception {
        // One existing turn for another client means the queue is not empty when tab 1 is pressed.
        servingQueue("u_client2");
        openQueue();
        tab(1);
        // The one-element array lets the lambda keep the intent it polls for, since a lambda can
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        Intent pick = started[0];
        assertEquals(SelectProductsActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the very intent the queue screen started, so it reads the data
        // the queue screen passed in.
        SelectProductsActivity products = Robolectric.buildActivity(SelectProductsActivity.class, pick).setup().get();
        RecyclerView grid = products.findViewById(R.id.products_recycler);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        item(grid, 0).findViewById(R.id.open_layout).performClick();
        products.findViewById(R.id.submit_btn).performClick();
        assertTrue(products.isFinishing());
        // The picker's result is handed back to the queue screen by hand with receiveResult,
        // because the two activities are built separately.
        shadowOf(queue).receiveResult(pick, Activity.RESULT_OK, shadowOf(products).getResultIntent());

        // After products comes the client choice dialog; its delete_layout option is the one that
        // opens the user search here.
        dialogWith(R.id.delete_layout).findViewById(R.id.delete_layout).performClick();
        Dialog users = dialogWith(R.id.users_recycler);
        RecyclerView list = users.findViewById(R.id.users_recycler);
        // Three users are listed before the search; searching by the email narrows the list to
        // one.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) users.findViewById(R.id.search_edt)).setText("client@calsarel.test");
        users.findViewById(R.id.search_imv).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.open_layout).performClick();

        // Picking that user closes the dialog and adds a second row. The new turn is WAITING and
        // holds exactly the one chosen product.
        waitUntil(() -> rows().getAdapter().getItemCount() == 2);
        assertFalse(users.isShowing());
        JsonObject turn = turn("u_client");
        assertEquals("WAITING", turn.get("status").getAsString());
        assertEquals(1, turn.getAsJsonArray("productsId").size());
    }

    /** A service without products goes straight to the client choice; a new user is invited and queued. */
    @Test
    public void addAWalkInTurnForANewUser() throws Exception {
        // Every product gets an empty serviceIds array, so no product belongs to the service. The
        // add flow then skips the picker: a toast says so, no screen is started, and the client
        // choice dialog opens.
        backend.store.products().forEach(p -> p.add("serviceIds", new JsonArray()));
        servingQueue();
        openQueue();
        tab(1);
        waitUntil(() -> toast(R.string.there_is_no_products) && dialogWith(R.id.edit_layout) != null);
        assertNull(nextStarted());

        // In that dialog, edit_layout opens the new-user form, which is filled with a name and a
        // mobile number.
        dialogWith(R.id.edit_layout).findViewById(R.id.edit_layout).performClick();
        Dialog form = dialogWith(R.id.add_user_btn);
        ((EditText) form.findViewById(R.id.name_layout).findViewById(R.id.input_edt)).setText("Walk In");
        ((EditText) form.findViewById(R.id.mobile_layout).findViewById(R.id.input_edt)).setText("01000000099");
        form.findViewById(R.id.add_user_btn).performClick();

        waitUntil(() -> rows().getAdapter().getItemCount() == 1);
        waitUntil(() -> "Walk In".equals(((TextView) row(0).findViewById(R.id.name_txv)).getText().toString()));
        // Looking the user up with the mobile number as login shows the form created that account,
        // with exactly one turn.
        JsonObject user = backend.store.userByLogin("01000000099");
        assertEquals("Walk In", user.get("name").getAsString());
        assertEquals(1, turns(user.get("_id").getAsString()).size());
    }

    @Test
    public void turnDetailsShowTheBillAndStartFinishCancelAndAddProducts() throws Exception {
        servingQueue("u_client", "u_client2");
        JsonObject turn = turn("u_client");
        // Only the first client's turn is changed, on the object that turn() returned and before
        // the screen opens: one product, a price of 50, notes, and a percent promo of 10. The bill
        // should read 50, a discount of 10% of 50 = 5, and 45 after the discount.
        JsonArray ids = new JsonArray();
        ids.add("p_haircut");
        turn.add("productsId", ids);
        turn.addProperty("price", 50.0);
        turn.addProperty("notes", "Short on the sides");
        turn.add("promoCode", new Gson().fromJson("{\"isPercent\":true,\"value\":10}", JsonObject.class));
        String id = turn.get("_id").getAsString();
        openQueue();

        // Tapping the row's foreground opens its details dialog.
        row(0).findViewById(R.id.view_foreground).performClick();
        Dialog details = dialogWith(R.id.scroll_view);
        TextView name = details.findViewById(R.id.name_txv), price = details.findViewById(R.id.price_txv);
        waitUntil(() -> "Carl Client".equals(name.getText().toString()));
        assertEquals(context.getString(R.string.waiting_now), ((TextView) details.findViewById(R.id.status_txv)).getText().toString());
        assertTrue(price.getText().toString().startsWith("50"));
        assertTrue(((TextView) details.findViewById(R.id.discount_txv)).getText().toString().startsWith("5"));
        assertTrue(((TextView) details.findViewById(R.id.price_after_txv)).getText().toString().startsWith("45"));
        assertEquals("Short on the sides", ((TextView) details.findViewById(R.id.notes_txv)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_rate_layout).getVisibility());

        details.findViewById(R.id.add_product_txv).performClick();
        Dialog pick = dialogWith(R.id.submit_btn);
        RecyclerView grid = pick.findViewById(R.id.products_recycler);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        // Adding the second product from the dialog raises the shown price from 50 to 80, and the
        // turn then holds two product ids.
        item(grid, 1).findViewById(R.id.open_layout).performClick();
        pick.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> price.getText().toString().startsWith("80"));
        assertEquals(2, backend.store.find("turns", id).getAsJsonArray("productsId").size());

        // Start and then finish from the dialog, each one confirmed, move the turn through
        // SERVING_NOW to FINISHED.
        details.findViewById(R.id.start_txv).performClick();
        confirm();
        waitUntil(() -> "SERVING_NOW".equals(status("turns", id)) && toast(R.string.start_success));
        details.findViewById(R.id.finish_txv).performClick();
        confirm();
        waitUntil(() -> "FINISHED".equals(status("turns", id)) && toast(R.string.finish_success));
        details.dismiss();

        String other = turn("u_client2").get("_id").getAsString();
        // The finished turn leaves one row, the other client's, which is then cancelled from its
        // own details dialog.
        waitUntil(() -> rows().getAdapter().getItemCount() == 1);
        row(0).findViewById(R.id.view_foreground).performClick();
        Dialog second = dialogWith(R.id.scroll_view);
        waitUntil(() -> "Nour Client".equals(((TextView) second.findViewById(R.id.name_txv)).getText().toString()));
        second.findViewById(R.id.cancel_txv).performClick();
        confirm();
        waitUntil(() -> "CANCELLED_BY_ADMIN".equals(status("turns", other)) && toast(R.string.cancel_success));
    }

    @Test
    public void reportsLinkOpensTheServiceHistory() throws Exception {
        openQueue();
        view(R.id.reports_txv).performClick();
        Intent next = nextStarted();
        assertEquals(ServiceHistoryActivity.class.getName(), next.getComponent().getClassName());
        // The history screen gets the queue's ServiceModel parceled under "service" inside the
        // "data" bundle.
        ServiceModel service = next.getBundleExtra("data").getParcelable("service");
        assertEquals("svc_queue", service.getId());
    }

    /**
     * Opened offline, the screen shows the no-internet dialog and stays; reload, once online, loads
     * the queue once. The closed screen's list stops refreshing, and offline again, the dialog
     * shows on the new screen.
     */
    @Test
    public void offlineQueueWaitsForReloadThenLoadsOnce() throws Exception {
        // BASE_URL is a static shared by all tests, so its value is kept here and restored before
        // the reload. The address set in its place is the one these tests use to be offline.
        String base = Constants.BASE_URL;
        Constants.BASE_URL = "http://127.0.0.1:9/api/v2/";
        goToQueue();
        waitUntil(() -> dialogWith(R.id.reload_button) != null);
        settle();
        // After another second the screen is still the current activity and has not been
        // destroyed: a failed load only adds the reload dialog.
        assertSame(queue, Utility.currentActivity);
        assertFalse(queue.isDestroyed());

        Constants.BASE_URL = base;
        int[] refreshes = {0};
        // Counts onChanged calls on the first screen's adapter. The count must stay 0 after the
        // reload, which shows the closed screen's list is no longer refreshed.
        rows().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        dialogWith(R.id.reload_button).findViewById(R.id.reload_button).performClick();
        // Reload opens a new screen instance, seen as Utility.currentActivity changing, and the
        // test waits for that screen's start prompt.
        waitUntil(() -> Utility.currentActivity != queue
                && Utility.currentActivity.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE);
        Activity reloaded = Utility.currentActivity;
        settle();
        assertSame(reloaded, Utility.currentActivity);
        assertFalse(reloaded.isDestroyed());
        assertTrue(queue.isDestroyed());
        // The test idles 61 s and expects no change on the destroyed screen's adapter.
        idleFor(61000);
        assertEquals(0, refreshes[0]);

        // Offline again, a new load on the new screen shows the dialog, and the dialog's base
        // context is that new screen rather than the destroyed one.
        Constants.BASE_URL = "http://127.0.0.1:9/api/v2/";
        ((QueueActivity) reloaded).getQueueAndSlots();
        waitUntil(() -> dialogWith(R.id.reload_button) != null);
        assertSame(reloaded, ((ContextWrapper) dialogWith(R.id.reload_button).getContext()).getBaseContext());
    }

    /** Lets a second of answers and posted work run. */
    private void settle() throws InterruptedException {
        // Real sleeps, during which network answers can arrive, alternate with 100 ms of idling
        // that runs what those answers posted. Ten rounds make about a second.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idleFor(100);
        }
    }
}
