/*
 * Drives the shop screen end to end under Robolectric, with the admin reaching it from Home's shop
 * list and the backend's in-memory store standing in for the server. Each test first edits rows in
 * backend.store, then opens the shop through openShop, picks a page with tab, acts on list rows,
 * dialogs and follow-up screens, and checks both what the store holds and what the page shows.
 * Helpers find views by text, find dialogs by a view they contain, and pause and resume the shop
 * screen around child screens so it can reload on return. The fields shopCtl and shop are set only
 * by openShop, so every test must call it before using any helper that reads them.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calsarel.admin.activities.AddImagesActivity;
import com.calsarel.admin.activities.EditShopActivity;
import com.calsarel.admin.activities.FullScreenImageActivity;
import com.calsarel.admin.activities.HomeActivity;
import com.calsarel.admin.activities.Service.AddServiceActivity;
import com.calsarel.admin.activities.Service.EditServiceActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.activities.booking.QueueActivity;
import com.calsarel.admin.activities.member.AddMemberActivity;
import com.calsarel.admin.activities.product.AddProductActivity;
import com.calsarel.admin.activities.product.EditProductActivity;
import com.calsarel.admin.adapters.ViewPagerAdapter;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The shop screen's jobs, from Home's shop list, against the backend replacement. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopJobsTest extends JobTest {

    /**
     * Kept so that leave can pause the shop screen and back can resume it, the way a screen opened
     * on top would.
     */
    private ActivityController<ShopActivity> shopCtl;
    private ShopActivity shop;

    @Before
    public void freshCache() {
        // Runs before every test so that nothing cached by RealmController in an earlier test can
        // leak into the next shop screen.
        RealmController.clearAll();
        // These flags are static, so they keep their values between tests unless they are reset
        // here before each one.
        ShopActivity.loadDataShop = ShopActivity.loadGallery = false;
    }

    private JsonObject stored(String table, String id) {
        // Returns the live JSON object held by the store, so a test can change fields in place
        // before opening the shop, or read them afterwards to see what the screens saved.
        return backend.store.find(table, id);
    }

    /** Signs the admin in, and opens the first shop of Home's list as the admin would. */
    private void openShop() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // Home is given no intent, and the shop list must be filled before its first row can be
        // clicked.
        HomeActivity home = open(HomeActivity.class, null);
        RecyclerView shops = home.findViewById(R.id.shops_recycler);
        waitUntil(() -> shops.getChildCount() > 0);
        shops.getChildAt(0).findViewById(R.id.open_layout).performClick();
        // The shop screen is built from the exact intent Home started, and setup takes it through
        // create, start and resume, as a real launch would.
        shopCtl = Robolectric.buildActivity(ShopActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shop = shopCtl.get();
    }

    /** Selects the tab with that title and gives its page. */
    private View tab(int title) {
        ViewPager pager = shop.findViewById(R.id.pager);
        ViewPagerAdapter adapter = (ViewPagerAdapter) pager.getAdapter();
        // The page is matched by the title string it shows, so this returns null when a page is
        // not in the adapter at all, as it is not when root settings hide it.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getPageTitle(i).equals(shop.getString(title))) {
                pager.setCurrentItem(i);
                // Gives the pager and the page's fragment time to settle before the page's view is
                // read.
                idleFor(500);
                return adapter.getItem(i).getView();
            }
        return null;
    }

    private String currentTab() {
        ViewPager pager = shop.findViewById(R.id.pager);
        // Reads the title of the page the pager is on now, so tests can check which page a click
        // switched to.
        return pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
    }

    /** All the texts shown in the view. */
    private static String texts(View view) {
        // Hidden or missing views add nothing, so text in GONE rows or error labels never counts
        // as shown.
        if (view == null || view.getVisibility() != View.VISIBLE)
            return "";
        // EditText and Button are both TextViews, so typed input and button labels are collected
        // as well. Each text ends with a newline.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The row of the list that shows the text. */
    private View row(View page, int list, String text) {
        RecyclerView recycler = page.findViewById(list);
        // A RecyclerView only holds the rows it has laid out, so this waits until some attached
        // row shows the text before it searches the children. If that row is gone again by the
        // time the loop runs, an AssertionError naming the text is thrown.
        waitUntil(() -> texts(recycler).contains(text));
        for (int i = 0; i < recycler.getChildCount(); i++)
            if (texts(recycler.getChildAt(i)).contains(text))
                return recycler.getChildAt(i);
        throw new AssertionError(text);
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        // Each click is followed by 300 ms of idling so that posted work, dialogs and started
        // intents are in place before the next step.
        idleFor(300);
    }

    private void click(Activity screen, int id) {
        // Searches the whole window, so ids from the toolbar and the pager's pages can all be
        // found from the activity.
        click(screen.getWindow().getDecorView(), id);
    }

    /** The shown dialog that holds the view, once it shows. */
    private Dialog shown(int id) {
        // A one-slot array, because the lambda passed to waitUntil cannot assign to a local
        // variable.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Dialogs are scanned from newest to oldest, and the scan stops at the first one that
            // is still showing and contains the id. Older dialogs left open, or dialogs that were
            // dismissed, are passed over.
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--)
                if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null)
                    found[0] = dialogs.get(i);
            return found[0] != null;
        });
        return found[0];
    }

    private View in(int id) {
        // Returns the dialog's content view, so later clicks and text checks stay inside that one
        // dialog.
        return shown(id).findViewById(android.R.id.content);
    }

    /** The last view with that id: a screen's own button comes after its lists' rows. */
    private static View last(View view, int id) {
        // The walk is depth first, and a later match replaces an earlier one. In a tree holding
        // rows and then the screen's own button, the button is the one returned.
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = last(((ViewGroup) view).getChildAt(i), id);
                found = inner != null ? inner : found;
            }
        return found;
    }

    private void toast(int text) {
        // Waits until the latest toast shows exactly the given string resource.
        waitUntil(() -> shop.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void type(View row, String text) {
        ((EditText) row.findViewById(R.id.input_edt)).setText(text);
    }

    /** The next screen, while the shop screen is paused under it. */
    private <T extends Activity> T leave(Class<T> screen) throws Exception {
        // The started intent must name the expected screen. The shop screen is paused only after
        // that check passes, and the new screen is then built from that same intent.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        shopCtl.pause();
        return follow(next);
    }

    private void back() {
        // Resuming the shop screen is what each test relies on to see new or changed rows after a
        // child screen finishes.
        shopCtl.resume();
    }

    /** Picks a picture from the gallery, as the device's picker answers. */
    private void pickPicture(Activity screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The item at position 1 of the latest alert dialog has been chosen. The answer then
        // points at a real 60 by 60 red PNG in a temp file, so the screen gets an image it can
        // actually decode.
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the screen's latest request for a result with RESULT_OK and the file's URI, as
        // the device's picker would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleFor(300);
    }

    @Test
    public void headerOpensPicturesDialsMapsRatingAndBackReturnsTheShop() throws Exception {
        // Both URLs are stored before the shop opens, so the header reads them when it loads.
        stored("shops", "shop_1").addProperty("pictureUrl", "http://127.0.0.1/logo.png");
        stored("shops", "shop_1").addProperty("pictureBannerUrl", "http://127.0.0.1/banner.png");
        openShop();
        assertEquals("Calsarel Barber", ((TextView) shop.findViewById(R.id.title_txv)).getText().toString());

        click(shop, R.id.image_imv);
        Intent logo = nextStarted();
        assertEquals("http://127.0.0.1/logo.png", logo.getBundleExtra("data").getString("imageUrl"));
        FullScreenImageActivity full = follow(logo);
        // The full-screen viewer opened from the logo gets exactly one image.
        assertEquals(1, ((RecyclerView) full.findViewById(R.id.images_recycler)).getAdapter().getItemCount());
        click(shop, R.id.layer_imv);
        assertEquals("http://127.0.0.1/banner.png", nextStarted().getBundleExtra("data").getString("imageUrl"));

        click(shop, R.id.call_imv);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0223456789", dial.getDataString());
        click(shop, R.id.map_imv);
        // Only the start of the geo URI is checked, because it may carry more text after the
        // coordinates.
        assertTrue(nextStarted().getDataString().startsWith("geo:30.0444,31.2357"));

        // Tapping the rating switches the pager to the reviews page. The screen itself stays open.
        click(shop, R.id.rate_layout);
        assertEquals(shop.getString(R.string.reviews), currentTab());

        click(shop, R.id.back_imv);
        // Back finishes the screen with RESULT_OK and hands the shop back as a parcelable under
        // the "data" bundle.
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        Shop returned = shadowOf(shop).getResultIntent().getBundleExtra("data").getParcelable("shop");
        assertEquals("shop_1", returned.getId());
    }

    @Test
    public void rootSettingsHideTabsAndTheRatingStillOpensTheReviews() throws Exception {
        JsonObject root = stored("shops", "shop_1").getAsJsonObject("rootSettings");
        // The two root flags are set to false before opening, so the adapter never adds those
        // pages. The clients page still appears.
        root.addProperty("admin_products_page", false);
        root.addProperty("admin_about_page", false);
        openShop();
        assertNull(tab(R.string.products));
        assertNull(tab(R.string.about));
        assertNotNull(tab(R.string.clients));
        click(shop, R.id.rate_layout);
        assertEquals(shop.getString(R.string.reviews), currentTab());
    }

    @Test
    public void runsheetStartsAndFinishesTodaysBookingAndTurn() throws Exception {
        // Carl's booking moves to today, and Nour's turn waits again.
        stored("slots", "s_1").add("bookedStartTime", stored("slots", "s_2").get("bookedStartTime"));
        // The queue and the turn are set up before the shop opens, so the runsheet lists the turn
        // as waiting to be started.
        stored("queues", "q_old").addProperty("status", "SERVING");
        stored("turns", "t_2").addProperty("status", "WAITING");
        openShop();
        View page = tab(R.string.runsheets);

        // Tapping a row's foreground opens a details dialog. The client's email appearing in it
        // shows that the dialog is filled.
        click(row(page, R.id.bookings_recycler, "Carl Client"), R.id.view_foreground);
        waitUntil(() -> texts(in(R.id.scroll_view)).contains("client@calsarel.test"));
        shown(R.id.scroll_view).dismiss();

        click(row(page, R.id.bookings_recycler, "Carl Client"), R.id.start_btn);
        // Every start and finish asks for confirmation in a dialog first, and only its ok button
        // sends the change.
        click(in(R.id.ok_btn), R.id.ok_btn);
        // Success is judged by the stored slot, because the change goes through the backend before
        // the screen updates.
        waitUntil(() -> "SERVING_NOW".equals(stored("slots", "s_1").get("status").getAsString()));
        toast(R.string.start_success);
        shown(R.id.scroll_view).dismiss();
        // The finish button only shows once the row has reloaded with its new status, so it is
        // awaited before it is clicked.
        waitUntil(() -> row(page, R.id.bookings_recycler, "Carl Client").findViewById(R.id.finish_btn).getVisibility() == View.VISIBLE);
        click(row(page, R.id.bookings_recycler, "Carl Client"), R.id.finish_btn);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> "FINISHED".equals(stored("slots", "s_1").get("status").getAsString()));

        // Turns are worked through in their own list, in the same start, confirm, finish and
        // confirm steps as bookings.
        click(row(page, R.id.turns_recycler, "Nour Client"), R.id.start_btn);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> "SERVING_NOW".equals(stored("turns", "t_2").get("status").getAsString()));
        waitUntil(() -> row(page, R.id.turns_recycler, "Nour Client").findViewById(R.id.finish_btn).getVisibility() == View.VISIBLE);
        click(row(page, R.id.turns_recycler, "Nour Client"), R.id.finish_btn);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> "FINISHED".equals(stored("turns", "t_2").get("status").getAsString()));
        shown(R.id.scroll_view).dismiss();

        // Nothing is left for today.
        waitUntil(() -> texts(page).contains(shop.getString(R.string.no_runsheet_today)));
        // Once the only booking and the only turn are finished, the page shows its empty text and
        // no longer lists the turn's client.
        assertFalse(texts(page).contains("Nour Client"));
    }

    @Test
    public void servicesOpenByTypeOfferEditAndDeleteOnLongPressAndAddOne() throws Exception {
        openShop();
        View page = tab(R.string.services);
        click(row(page, R.id.services_recycler, "Walk-in haircut"), R.id.open_layout);
        // Tapping a queue-type service opens QueueActivity.
        assertEquals(QueueActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A long press as the finger gives it: the sheet opens, and no service screen.
        View calendar = row(page, R.id.services_recycler, "Appointments").findViewById(R.id.open_layout);
        // A real long press is sent as touch events: down, then idling past the platform's
        // long-press timeout plus 100 ms, then up at the same point with the same down time.
        long down = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + 100);
        calendar.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(300);
        // No screen was started, which shows the long press did not also count as a tap.
        assertNull(nextStarted());
        View sheet = in(R.id.edit_layout);
        click(sheet, R.id.edit_layout);
        Intent edit = nextStarted();
        assertEquals(EditServiceActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the pressed service as a parcelable named "service" in the
        // "data" bundle.
        assertEquals("svc_cal", edit.getBundleExtra("data").<ServiceModel>getParcelable("service").getId());
        click(sheet, R.id.delete_layout);
        click(in(R.id.ok_btn), R.id.ok_btn);
        // Deleting from the sheet, once confirmed, removes the service's row from the store.
        waitUntil(() -> stored("services", "svc_cal") == null);
        waitUntil(() -> !texts(page).contains("client@calsarel.test"));

        click(shop, R.id.add_btn);
        AddServiceActivity add = leave(AddServiceActivity.class);
        type(add.findViewById(R.id.name_layout), "Beard styling");
        // The new service is made a queue type before it is saved.
        click(add, R.id.queue_radio);
        click(add, R.id.add_btn);
        waitUntil(add::isFinishing);
        back();
        // The added service shows in the list once the shop screen has resumed.
        row(page, R.id.services_recycler, "Beard styling");
    }

    @Test
    public void productsAreEditedDeletedAndAddedAndShownOnReturn() throws Exception {
        openShop();
        View page = tab(R.string.products);
        click(row(page, R.id.products_recycler, "Haircut"), R.id.edit_layout);
        EditProductActivity edit = leave(EditProductActivity.class);
        type(edit.findViewById(R.id.name_layout), "Royal haircut");
        // The name is also used by list rows, so last picks the screen's own done button.
        last(edit.getWindow().getDecorView(), R.id.done_imv).performClick();
        waitUntil(edit::isFinishing);
        // The edit screen reports RESULT_OK to the shop screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        back();
        row(page, R.id.products_recycler, "Royal haircut");
        // The store must hold the new name as well, not just the list.
        assertEquals("Royal haircut", stored("products", "p_haircut").get("name").getAsString());

        // Products are deleted straight from a row's delete control and a confirm dialog, without
        // an options sheet.
        click(row(page, R.id.products_recycler, "Beard trim"), R.id.delete_layout);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> stored("products", "p_beard") == null);
        waitUntil(() -> !texts(page).contains("Beard trim"));

        click(shop, R.id.add_btn);
        AddProductActivity add = leave(AddProductActivity.class);
        type(add.findViewById(R.id.name_layout), "Hot towel");
        // Price is typed as plain text, like the name.
        type(add.findViewById(R.id.price_layout), "15");
        last(add.getWindow().getDecorView(), R.id.done_imv).performClick();
        waitUntil(add::isFinishing);
        back();
        row(page, R.id.products_recycler, "Hot towel");
    }

    @Test
    public void staffSheetDialsMailsChangesRoleAndRemoves() throws Exception {
        openShop();
        View page = tab(R.string.stuff);
        // The admin's own membership is listed alongside the other staff.
        row(page, R.id.members_recycler, "Adam Admin");
        click(row(page, R.id.members_recycler, "Wafa Worker"), R.id.open_layout);
        View sheet = in(R.id.email_layout);
        assertTrue(texts(sheet).contains("worker@calsarel.test"));
        click(sheet, R.id.mobile_layout);
        // The sheet's mobile row starts a dial intent and its email row starts a mailto intent,
        // both for the member's stored contact details.
        assertEquals("tel:01000000004", nextStarted().getDataString());
        click(sheet, R.id.email_layout);
        assertEquals("mailto:worker@calsarel.test", nextStarted().getDataString());

        click(sheet, R.id.edit_layout);
        // Role editing opens its own dialog. Selecting admin and pressing ok updates the stored
        // member's role.
        View roles = in(R.id.admin_radio);
        click(roles, R.id.admin_radio);
        click(roles, R.id.ok_btn);
        waitUntil(() -> "admin".equals(stored("members", "m_worker").get("role").getAsString()));
        toast(R.string.edit_success);

        click(row(page, R.id.members_recycler, "Wafa Worker"), R.id.open_layout);
        // Removing a member is reached again through the row's sheet and then a confirm dialog.
        click(in(R.id.delete_layout), R.id.delete_layout);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> stored("members", "m_worker") == null);
        waitUntil(() -> !texts(page).contains("Wafa Worker"));
    }

    @Test
    public void staffAddsAnExistingUserOrInvitesANewOneWithACountryCode() throws Exception {
        openShop();
        View page = tab(R.string.stuff);
        click(shop, R.id.add_btn);
        // The add button on the staff page opens a choice dialog. Its delete_layout option opens
        // AddMemberActivity for existing users, marked with type STUFF, and its edit_layout option
        // opens an invite form.
        View choice = in(R.id.delete_layout);
        click(choice, R.id.delete_layout);
        Intent exist = nextStarted();
        assertEquals(AddMemberActivity.class.getName(), exist.getComponent().getClassName());
        assertEquals("STUFF", exist.getBundleExtra("data").getString("type"));

        click(shop, R.id.add_btn);
        click(in(R.id.edit_layout), R.id.edit_layout);
        View form = in(R.id.add_user_btn);
        type(form.findViewById(R.id.name_layout), "Sara Stylist");
        click(form, R.id.code_layout);
        // The country-code picker is a dialog of its own. The second row is chosen so that the
        // check does not depend on a default selection.
        RecyclerView codes = in(R.id.countriesCode_recycler).findViewById(R.id.countriesCode_recycler);
        waitUntil(() -> codes.getChildCount() > 1);
        View second = codes.getChildAt(1);
        // The code is read without its plus sign. For a row showing "+20", code is "20", the form
        // must show "20", and the invited user's stored countryCode must be "0020".
        String code = ((TextView) second.findViewById(R.id.code_txv)).getText().toString().replace("+", "");
        second.findViewById(R.id.country_layout).performClick();
        idleFor(300);
        assertEquals(code, ((TextView) form.findViewById(R.id.country_code_txv)).getText().toString());
        type(form.findViewById(R.id.mobile_layout), "555123456");
        click(form, R.id.add_user_btn);

        click(in(R.id.worker_radio), R.id.worker_radio);
        click(in(R.id.ok_btn), R.id.ok_btn);
        // The invited user is found in the store by the mobile typed into the form.
        JsonObject invited = backend.store.userByLogin("555123456");
        assertEquals("00" + code, invited.get("countryCode").getAsString());
        // Inviting also adds a membership whose userId is the new user's _id, and that member then
        // shows in the staff list.
        waitUntil(() -> !backend.store.where("members", m -> invited.get("_id").equals(m.get("userId"))).isEmpty());
        row(page, R.id.members_recycler, "Sara Stylist");
    }

    @Test
    public void inviteShowsTheFormsAndTheServersErrors() throws Exception {
        openShop();
        tab(R.string.stuff);
        click(shop, R.id.add_btn);
        click(in(R.id.edit_layout), R.id.edit_layout);
        View form = in(R.id.add_user_btn);
        TextView nameError = form.findViewById(R.id.name_error_txv), mobileError = form.findViewById(R.id.email_error_txv);
        // Egypt's numbers (code 2) have 11 digits.
        type(form.findViewById(R.id.name_layout), "Sa");
        // A two-letter name and a ten-digit mobile both fail the form's own checks, so both error
        // labels show.
        type(form.findViewById(R.id.mobile_layout), "0100000000");
        click(form, R.id.add_user_btn);
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals(View.VISIBLE, mobileError.getVisibility());

        // The user count is taken before an invite that the server is expected to refuse.
        int users = backend.store.users().size();
        type(form.findViewById(R.id.name_layout), "Sara");
        // This mobile already belongs to a stored member, so the form passes its own checks and
        // the server's error text fills the mobile error label instead of invalid_mobile.
        type(form.findViewById(R.id.mobile_layout), "01000000004");
        click(form, R.id.add_user_btn);
        waitUntil(() -> mobileError.getVisibility() == View.VISIBLE && mobileError.getText().length() > 0
                && !mobileError.getText().toString().equals(shop.getString(R.string.invalid_mobile)));
        assertEquals(View.GONE, nameError.getVisibility());
        // The refused invite adds no user.
        assertEquals(users, backend.store.users().size());
    }

    @Test
    public void clientAddedThroughAddMemberShowsOnReturn() throws Exception {
        JsonObject guest = new JsonObject();
        guest.addProperty("name", "Dina Guest");
        guest.addProperty("mobile", "01000000009");
        // The guest has a mobile and no membership, so AddMemberActivity can find it by searching.
        backend.store.insert("users", guest);
        openShop();
        View page = tab(R.string.clients);
        row(page, R.id.members_recycler, "Carl Client");

        click(shop, R.id.add_btn);
        click(in(R.id.delete_layout), R.id.delete_layout);
        AddMemberActivity add = leave(AddMemberActivity.class);
        ((EditText) add.findViewById(R.id.search_edt)).setText("01000000009");
        // The search runs on the search icon, not on typing.
        click(add, R.id.search_imv);
        RecyclerView users = add.findViewById(R.id.users_recycler);
        waitUntil(() -> texts(users).contains("Dina Guest"));
        // a user without a mobile, found next in the same row, shows none
        guest = new JsonObject();
        guest.addProperty("name", "Eve Guest");
        guest.addProperty("email", "eve@calsarel.test");
        backend.store.insert("users", guest);
        ((EditText) add.findViewById(R.id.search_edt)).setText("eve@calsarel.test");
        click(add, R.id.search_imv);
        waitUntil(() -> texts(users).contains("Eve Guest"));
        assertEquals("", ((TextView) users.getChildAt(0).findViewById(R.id.email_txv)).getText().toString());
        ((EditText) add.findViewById(R.id.search_edt)).setText("01000000009");
        click(add, R.id.search_imv);
        waitUntil(() -> texts(users).contains("Dina Guest"));
        click(users.getChildAt(0), R.id.open_layout);
        // Picking a user adds them as a client and finishes the add screen.
        waitUntil(add::isFinishing);
        back();
        row(page, R.id.members_recycler, "Dina Guest");

        // A client can be removed through the row's sheet and a confirm dialog, which also deletes
        // the stored membership.
        click(row(page, R.id.members_recycler, "Boris Blocked"), R.id.open_layout);
        click(in(R.id.delete_layout), R.id.delete_layout);
        click(in(R.id.ok_btn), R.id.ok_btn);
        waitUntil(() -> stored("members", "m_blocked") == null);
        waitUntil(() -> !texts(page).contains("Boris Blocked"));
    }

    @Test
    public void galleryGetsNewPicturesThatOpenFullScreen() throws Exception {
        openShop();
        View page = tab(R.string.gallery);
        // An empty gallery shows its add-images text.
        waitUntil(() -> texts(page).contains(shop.getString(R.string.add_images)));

        click(shop, R.id.add_btn);
        AddImagesActivity add = leave(AddImagesActivity.class);
        RecyclerView images = add.findViewById(R.id.images_recycler);
        // The add screen starts with one item, the card used to add a picture, and a picked
        // picture makes the count two.
        waitUntil(() -> images.getChildCount() == 1);
        click(images.getChildAt(0), R.id.ad_cardView);
        pickPicture(add);
        waitUntil(() -> images.getAdapter().getItemCount() == 2);
        click(add, R.id.save_btn);
        waitUntil(add::isFinishing);
        JsonArray gallery = stored("shops", "shop_1").getAsJsonArray("gallery");
        // Saving stores one URL in the shop's gallery array.
        assertEquals(1, gallery.size());
        String url = gallery.get(0).getAsString();

        back();
        RecyclerView grid = page.findViewById(R.id.gallery_recycler);
        waitUntil(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0), R.id.image_imv);
        // Tapping the grid's picture opens it full screen with the same URL that was stored.
        assertEquals(url, nextStarted().getBundleExtra("data").getString("imageUrl"));
    }

    @Test
    public void reviewsArePagedAndStayAfterAReviewersPhoto() throws Exception {
        // Eleven extra reviews are inserted for the shop, all with the createdAt of an existing
        // review, so the shop has more than one page of them.
        for (int i = 0; i < 11; i++) {
            JsonObject review = new JsonObject();
            review.addProperty("shopId", "shop_1");
            review.addProperty("clientId", "u_client");
            review.addProperty("comment", "Visit " + i);
            review.addProperty("value", 4);
            review.add("createdAt", stored("reviews", "r_1").get("createdAt"));
            backend.store.insert("reviews", review);
        }
        // Giving the reviewer an image lets the row's image open the full-screen viewer.
        stored("users", "u_client").addProperty("image", "http://127.0.0.1/carl.png");
        openShop();
        View page = tab(R.string.reviews);
        RecyclerView list = page.findViewById(R.id.reviews_recycler);
        // The first load brings ten items. Scrolling to the last one loads the next page, which
        // makes the count thirteen.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        idleFor(300);

        click(row(page, R.id.reviews_recycler, "Quick and friendly."), R.id.image_imv);
        leave(FullScreenImageActivity.class);
        back();
        idleFor(300);
        // Returning from the reviewer's photo leaves the list filled.
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list).contains("Carl Client"));
    }

    @Test
    public void aboutShowsTheShopAndItsEditShowsOnReturn() throws Exception {
        openShop();
        View page = tab(R.string.about);
        // The page fills after loading, so the description is awaited before the other fields are
        // checked.
        waitUntil(() -> texts(page).contains("A barber shop in the city centre."));
        assertTrue(texts(page).contains("1 Tahrir Square"));
        click(page, R.id.mobile_txv);
        assertEquals("tel:0223456789", nextStarted().getDataString());
        click(page, R.id.address_txv);
        assertTrue(nextStarted().getDataString().startsWith("geo:30.0444,31.2357"));
        click(page, R.id.facebook_txv);
        // The facebook row opens the stored page URL as given.
        assertEquals("https://facebook.com/calsarel.barber", nextStarted().getDataString());

        click(shop, R.id.edit_btn);
        EditShopActivity edit = leave(EditShopActivity.class);
        type(edit.findViewById(R.id.desc_layout), "Cuts and shaves since 1990.");
        type(edit.findViewById(R.id.address_layout), "2 Talaat Harb Street");
        click(edit, R.id.image_imv);
        pickPicture(edit);
        // The picked picture is awaited through getImageUri before saving, so the save includes
        // it.
        waitUntil(() -> edit.getImageUri() != null);
        click(edit, R.id.save_btn);
        waitUntil(edit::isFinishing);
        JsonObject saved = stored("shops", "shop_1");
        // Fields left as they were keep their stored values.
        assertEquals("Calsarel Barber", saved.get("name").getAsString());
        assertTrue(backend.store.files.containsKey(saved.get("pictureUrl").getAsString().replaceAll(".*/", "")));

        back();
        waitUntil(() -> texts(page).contains("Cuts and shaves since 1990."));
        assertTrue(texts(page).contains("2 Talaat Harb Street"));
    }

    @Test
    public void settingsAreLockedByTheRootAndSaved() throws Exception {
        // The root turns booking off and the admin has turned likes off, both before the page
        // loads.
        stored("shops", "shop_1").getAsJsonObject("rootSettings").addProperty("client_book", false);
        stored("shops", "shop_1").getAsJsonObject("adminSettings").addProperty("client_view_likes", false);
        openShop();
        View page = tab(R.string.shop_settings);
        CompoundButton book = page.findViewById(R.id.client_book).findViewById(R.id.switch_btn);
        CompoundButton likes = page.findViewById(R.id.client_view_likes).findViewById(R.id.switch_btn);
        CompoundButton price = page.findViewById(R.id.client_view_price).findViewById(R.id.switch_btn);
        // The likes switch must show the stored false before any toggling.
        waitUntil(() -> !likes.isChecked());

        book.performClick();
        idleFor(300);
        // Tapping a switch the root has locked leaves it checked and shows a dialog asking the
        // admin to contact support.
        assertTrue(book.isChecked());
        assertTrue(texts(in(R.id.dialoge_title_txt)).contains(shop.getString(R.string.contact_the_support)));
        shown(R.id.dialoge_title_txt).dismiss();

        price.performClick();
        // Price is turned off and likes on, and saving writes both to adminSettings.
        likes.performClick();
        click(page, R.id.save_btn);
        JsonObject settings = stored("shops", "shop_1").getAsJsonObject("adminSettings");
        waitUntil(() -> !settings.get("client_view_price").getAsBoolean());
        assertTrue(settings.get("client_view_likes").getAsBoolean());
        // client_book stays true in adminSettings even though the root turned it off.
        assertTrue(settings.get("client_book").getAsBoolean());
        toast(R.string.updated_sccess);
    }
}
