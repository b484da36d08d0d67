/*
 * Opens each management screen directly with a "data" bundle built from backend store records,
 * acts on it as a user would, and checks both the screen's lists and the store. data turns a store
 * record into the app's Parcelable model with Gson, and start or open builds the screen from that
 * bundle. When a screen starts another one, nextStarted and follow build the next screen, and back
 * replays the first screen's return to the front, after which its list shows the change. row
 * forces a layout before reading a list row, texts reads one TextView from every row, and tap and
 * pickTime drive views and time dialogs outside any list.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.activities.Service.AddAvailabilityActivity;
import com.calsarel.admin.activities.Service.AddExceptionsActivity;
import com.calsarel.admin.activities.Service.AddServiceActivity;
import com.calsarel.admin.activities.Service.AvailabilitiesActivity;
import com.calsarel.admin.activities.Service.EditAvailabilityActivity;
import com.calsarel.admin.activities.Service.EditExceptionActivity;
import com.calsarel.admin.activities.Service.EditServiceActivity;
import com.calsarel.admin.activities.Service.ExceptionsActivity;
import com.calsarel.admin.activities.Service.ServicesActivity;
import com.calsarel.admin.activities.member.AddMemberActivity;
import com.calsarel.admin.activities.member.MembersActivity;
import com.calsarel.admin.activities.product.EditProductActivity;
import com.calsarel.admin.activities.product.ProductActivity;
import com.calsarel.admin.activities.product.ProductsActivity;
import com.calsarel.admin.activities.product.SelectProductsActivity;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Services, availabilities, exceptions, products and members, each from its own screen, as the
 * app opens it ("data" bundle) and as a user acts on it.
 */
public class ServiceProductMemberJobsTest extends JobTest {

    /**
     * Gson maps the store's JSON fields onto the model class by name, and the result is put under
     * key as a Parcelable. A record that is not found gives null from find, and the bundle then
     * holds null.
     */
    private Bundle data(String key, String table, String id, Class<? extends Parcelable> type) {
        Bundle b = new Bundle();
        b.putParcelable(key, new Gson().fromJson(backend.store.find(table, id), type));
        return b;
    }

    private Bundle shop() {
        return data("shop", "shops", "shop_1", Shop.class);
    }

    /**
     * The bundle goes under the "data" extra that the screens read. setup runs create, start,
     * postCreate, resume and visible, so the screen's first load has already begun when this
     * returns.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, Bundle data) {
        Intent intent = new Intent(context, screen).putExtra("data", data);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen goes to the background while the next one runs, then comes back. */
    private void back(ActivityController<?> screen) {
        // The order pause, stop, restart, start, resume is the order Android uses for a covered
        // screen that comes back to the front.
        screen.pause().stop().restart().start().resume();
    }

    private View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at
        // 1080 by 5000 px before each read. The tall height lets more rows be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> texts(RecyclerView list, int id) {
        List<String> l = new ArrayList<>();
        // Reads one TextView from each adapter item in order; row lays the list out again for
        // every item.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            l.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return l;
    }

    private void type(Activity screen, int rowId, String text) {
        ((EditText) screen.findViewById(rowId).findViewById(R.id.input_edt)).setText(text);
    }

    /** The view with this id outside any list (a list's rows may reuse the screen's ids). */
    private static View outsideLists(View view, int id) {
        // A depth-first search that returns the first match in child order. RecyclerViews are
        // never entered, so a row view that shares an id with a screen view is never returned. It
        // gives null when nothing matches, and tap then throws.
        if (view.getId() == id)
            return view;
        if (view instanceof ViewGroup && !(view instanceof RecyclerView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = outsideLists(((ViewGroup) view).getChildAt(i), id);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A tap on a screen's view; the looper then runs (ButterKnife takes one click a frame). */
    private void tap(Activity screen, int id) {
        // The search starts at the window's decor view so it covers the whole screen.
        outsideLists(screen.getWindow().getDecorView(), id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Picks a time in the open time dialog. */
    private void pickTime(int hour, int minute) {
        // The latest dialog is used, so this must be called right after the tap that opened the
        // time dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hour_picker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.min_picker)).setValue(minute);
        click(dialog, R.id.ok_btn);
    }

    private void swipeAndClick(RecyclerView list, int position, int id) {
        View row = row(list, position);
        // The row's info_layout is clicked first, then the requested action in the same row, with
        // no touch gesture involved.
        row.findViewById(R.id.info_layout).performClick();
        row.findViewById(id).performClick();
    }

    /**
     * The caller passes the item count expected after the removal; the method clicks delete,
     * accepts the dialog, and waits until the list holds that many items.
     */
    private void deleteRow(RecyclerView list, int position, int count) {
        swipeAndClick(list, position, R.id.delete_layout);
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        waitUntil(() -> list.getAdapter().getItemCount() == count);
    }

    /**
     * Collects the _id values in the order given.
     */
    private static List<String> ids(List<JsonObject> rows) {
        List<String> l = new ArrayList<>();
        rows.forEach(o -> l.add(o.get("_id").getAsString()));
        return l;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void servicesGridAddEditDelete() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        ActivityController<ServicesActivity> c = start(ServicesActivity.class, shop());
        RecyclerView grid = c.get().findViewById(R.id.services_recycler);
        // The shop's two services are listed first, in the order asserted below.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Walk-in haircut", "Appointments"), texts(grid, R.id.name_txv));

        c.get().findViewById(R.id.add_btn).performClick();
        AddServiceActivity add = follow(nextStarted());
        // The new service is given a name, an average of 40 minutes and the queue type; the add
        // screen finishes once the server accepts it.
        type(add, R.id.name_layout, "Coloring");
        type(add, R.id.avg_layout, "40");
        tap(add, R.id.queue_radio);
        tap(add, R.id.add_btn);
        waitUntil(add::isFinishing);
        // After back(c) replays the return to the grid, a third service appears at the end.
        back(c);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("Coloring", texts(grid, R.id.name_txv).get(2));

        // A long press opens the row's options; edit_layout starts the edit screen, which is
        // pre-filled with the average of 40.
        row(grid, 2).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.edit_layout);
        EditServiceActivity edit = follow(nextStarted());
        assertEquals("40", ((EditText) edit.findViewById(R.id.avg_layout).findViewById(R.id.input_edt)).getText().toString());
        type(edit, R.id.name_layout, "Colouring");
        tap(edit, R.id.edit_btn);
        waitUntil(edit::isFinishing);
        back(c);
        waitUntil(() -> texts(grid, R.id.name_txv).contains("Colouring"));

        // Deleting row 0 removes svc_queue from the store, and the grid keeps the other two
        // services in order.
        row(grid, 0).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.delete_layout);
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Appointments", "Colouring"), texts(grid, R.id.name_txv));
        assertNull(backend.store.find("services", "svc_queue"));
        assertEquals(context.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void availabilitiesListAddEditDelete() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Bundle data = shop();
        // putAll merges the service into the shop bundle, so the screen gets both under their own
        // keys.
        data.putAll(data("service", "services", "svc_queue", ServiceModel.class));
        ActivityController<AvailabilitiesActivity> c = start(AvailabilitiesActivity.class, data);
        RecyclerView list = c.get().findViewById(R.id.availabilities_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Sunday", "Monday"), texts(list, R.id.day_txv));
        assertTrue(texts(list, R.id.from_txv).get(0).startsWith("10:00"));

        c.get().findViewById(R.id.add_btn).performClick();
        AddAvailabilityActivity add = follow(nextStarted());
        // Submitting with nothing filled in only shows the fill_data toast.
        tap(add, R.id.add_btn);
        assertEquals(context.getString(R.string.fill_data), toast());
        ((Spinner) add.findViewById(R.id.genral_spinner)).setSelection(3);
        tap(add, R.id.from_layout);
        // A from of 18:00 with a to of 09:30 is refused with from_after_to; the to time is then
        // picked again as 21:30.
        pickTime(18, 0);
        tap(add, R.id.to_layout);
        pickTime(9, 30);
        tap(add, R.id.add_btn);
        assertEquals(context.getString(R.string.from_after_to), toast());
        tap(add, R.id.to_layout);
        pickTime(21, 30);
        tap(add, R.id.add_btn);
        waitUntil(() -> context.getString(R.string.added_success).equals(toast()));
        // After the add, the store holds 10 availabilities across all services.
        assertEquals(10, backend.store.availabilities().size());
        // A successful add clears the from field and leaves the screen open for another entry, so
        // the test leaves it with onBackPressed.
        assertEquals("", ((TextView) add.findViewById(R.id.from_txv)).getText().toString());
        add.onBackPressed();
        back(c);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tuesday", texts(list, R.id.day_txv).get(2));

        // The edit screen opens on the same Tuesday, position 3, and only the end time changes, to
        // 20:00; from stays 18:00.
        swipeAndClick(list, 2, R.id.edit_layout);
        EditAvailabilityActivity edit = follow(nextStarted());
        assertEquals(3, ((Spinner) edit.findViewById(R.id.genral_spinner)).getSelectedItemPosition());
        tap(edit, R.id.to_layout);
        pickTime(20, 0);
        tap(edit, R.id.add_btn);
        waitUntil(edit::isFinishing);
        back(c);
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && texts(list, R.id.to_txv).get(2).startsWith("20:00"));
        assertTrue(texts(list, R.id.from_txv).get(2).startsWith("18:00"));

        // The rows are Sunday, Monday, Tuesday. Deleting row 0 leaves Monday and Tuesday, and
        // deleting row 1 then removes Tuesday, so only av_q_mon is left for svc_queue.
        deleteRow(list, 0, 2);
        deleteRow(list, 1, 1);
        assertEquals(List.of("av_q_mon"), ids(backend.store.where("availabilities", a -> "svc_queue".equals(a.get("serviceId").getAsString()))));
    }

    @Test
    @Config(qualifiers = "ar")
    public void editingAnAvailabilityInArabicKeepsItsDay() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        EditAvailabilityActivity edit = start(EditAvailabilityActivity.class,
                data("availability", "availabilities", "av_thu", Availability.class)).get();
        // Under the Arabic locale the spinner still opens av_thu at position 5, and after the edit
        // the store still holds the English day name.
        assertEquals(5, ((Spinner) edit.findViewById(R.id.genral_spinner)).getSelectedItemPosition());
        tap(edit, R.id.to_layout);
        pickTime(18, 0);
        tap(edit, R.id.add_btn);
        waitUntil(edit::isFinishing);
        assertEquals("Thursday", backend.store.find("availabilities", "av_thu").get("day").getAsString());
    }

    @Test
    public void exceptionsListAddEditDelete() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // svc_cal starts with one exception, beginning at 12:00.
        ActivityController<ExceptionsActivity> c = start(ExceptionsActivity.class, data("service", "services", "svc_cal", ServiceModel.class));
        RecyclerView list = c.get().findViewById(R.id.exceptions_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("12:00", texts(list, R.id.from_txv).get(0));

        tap(c.get(), R.id.add_btn);
        AddExceptionsActivity add = follow(nextStarted());
        tap(add, R.id.add_btn);
        assertEquals(context.getString(R.string.fill_data), toast());
        // Five days from today, so the date is in the future whenever the test runs.
        LocalDate day = LocalDate.now().plusDays(5);
        tap(add, R.id.date_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence getMonthValue() - 1.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date is shown in ISO form, which is the same text LocalDate.toString() gives.
        assertEquals(day.toString(), ((TextView) add.findViewById(R.id.date_txv)).getText().toString());
        tap(add, R.id.from_layout);
        pickTime(14, 0);
        tap(add, R.id.to_layout);
        pickTime(10, 0);
        tap(add, R.id.add_btn);
        assertEquals(context.getString(R.string.from_after_to), toast());
        tap(add, R.id.to_layout);
        pickTime(16, 0);
        tap(add, R.id.add_btn);
        waitUntil(() -> context.getString(R.string.added_success).equals(toast()));
        add.onBackPressed();
        back(c);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The new 14:00 exception is listed after the 12:00 one.
        assertEquals(List.of("12:00", "14:00"), texts(list, R.id.from_txv));

        swipeAndClick(list, 1, R.id.edit_layout);
        EditExceptionActivity edit = follow(nextStarted());
        assertEquals(day.toString(), ((TextView) edit.findViewById(R.id.date_txv)).getText().toString());
        // Only from changes, to 15:00; the to of 16:00 is kept.
        tap(edit, R.id.from_layout);
        pickTime(15, 0);
        tap(edit, R.id.add_btn);
        waitUntil(edit::isFinishing);
        back(c);
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && texts(list, R.id.from_txv).get(1).equals("15:00"));
        assertEquals("16:00", texts(list, R.id.to_txv).get(1));

        // Both deletes target row 0 because each removal moves the next row up. The empty list
        // then shows no_result_layout.
        deleteRow(list, 0, 1);
        deleteRow(list, 0, 0);
        assertTrue(backend.store.exceptions().isEmpty());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.no_result_layout).getVisibility());
    }

    @Test
    public void productsListOpenEditDelete() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // p_wash is given an image so the edit can show that saving without picking a picture
        // keeps the product's own image.
        backend.store.find("products", "p_wash").addProperty("image", "wash.jpg");
        ActivityController<ProductsActivity> c = start(ProductsActivity.class, shop());
        RecyclerView list = c.get().findViewById(R.id.products_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Haircut", "Beard trim", "Hair wash"), texts(list, R.id.name_txv));

        row(list, 2).performClick();
        ProductActivity product = follow(nextStarted());
        RecyclerView services = product.findViewById(R.id.services_recycler);
        // The test waits until the loading indicator is gone and the product's service list shows;
        // only Appointments lists this product.
        waitUntil(() -> !product.findViewById(R.id.progress_more_data_rel).isShown() && services.isShown());
        assertEquals(List.of("Appointments"), texts(services, R.id.name_txv));
        assertEquals("Shampoo and dry.", ((TextView) product.findViewById(R.id.desc_txv)).getText().toString());

        tap(product, R.id.more_imv);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is taken from Robolectric's PopupMenu shadow and called with the edit item
        // directly, rather than by tapping the menu.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_edit));
        Intent editIntent = nextStarted();
        EditProductActivity edit = follow(editIntent);
        type(edit, R.id.price_layout, "25");
        RecyclerView editServices = edit.findViewById(R.id.services_recycler);
        waitUntil(() -> editServices.getAdapter().getItemCount() == 2);
        tap(edit, R.id.done_imv);
        waitUntil(edit::isFinishing);
        // The edit screen's result is passed back by hand with receiveResult, after which the
        // product screen shows the price as 25.0.
        shadowOf(product).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(((TextView) product.findViewById(R.id.price_txv)).getText().toString().startsWith("25.0"));
        assertEquals(25.0, backend.store.find("products", "p_wash").get("price").getAsDouble(), 0);
        // no new picture was picked: the product keeps its own
        assertEquals("wash.jpg", ((Product) shadowOf(edit).getResultIntent().getBundleExtra("data").getParcelable("product")).getImage());
        product.finish();
        back(c);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        // Row 1 is the beard trim; deleting it removes p_beard and keeps the other two in order.
        row(list, 1).performLongClick();
        click(ShadowDialog.getLatestDialog(), R.id.delete_layout);
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Haircut", "Hair wash"), texts(list, R.id.name_txv));
        assertNull(backend.store.find("products", "p_beard"));
    }

    @Test
    public void selectProductsForATurn() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Bundle data = shop();
        data.putAll(data("service", "services", "svc_queue", ServiceModel.class));
        SelectProductsActivity select = open(SelectProductsActivity.class, data);
        RecyclerView list = select.findViewById(R.id.products_recycler);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Submitting with nothing chosen shows you_must_choose_product and keeps the picker open.
        tap(select, R.id.submit_btn);
        assertEquals(context.getString(R.string.you_must_choose_product), toast());
        assertTrue(!select.isFinishing());

        // Rows 0 and 1 together cost 80.0 and take 30 minutes. Unselecting row 1 drops the time to
        // 20, so row 0 takes 20 minutes and row 1 takes 10.
        row(list, 0).performClick();
        row(list, 1).performClick();
        assertEquals("80.0 " + context.getString(R.string.currency), ((TextView) select.findViewById(R.id.cost_txv)).getText().toString());
        assertEquals("30 " + context.getString(R.string.minutes), ((TextView) select.findViewById(R.id.time_txv)).getText().toString());
        row(list, 1).performClick();
        assertEquals("20 " + context.getString(R.string.minutes), ((TextView) select.findViewById(R.id.time_txv)).getText().toString());
        tap(select, R.id.submit_btn);
        assertTrue(select.isFinishing());
        // The result carries a Slot under productsSlot with only p_haircut and its 20 minutes.
        Slot slot = shadowOf(select).getResultIntent().getBundleExtra("data").getParcelable("productsSlot");
        assertEquals(List.of("p_haircut"), slot.getProductsId());
        assertEquals(20, slot.getServiceAverageTime());
    }

    /** Offline, the picker stays open rather than answering that the service has no products. */
    @Test
    public void selectingProductsOfflineKeepsThePickerOpen() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        Bundle data = shop();
        data.putAll(data("service", "services", "svc_queue", ServiceModel.class));
        // The offline address is set before the picker opens, so its product load fails; once the
        // test sees the request answered, the picker is still open.
        Constants.BASE_URL = "http://127.0.0.1:9/api/v2/";
        SelectProductsActivity select = open(SelectProductsActivity.class, data);
        waitUntil(this::answered);
        assertFalse(select.isFinishing());
    }

    @Test
    public void membersByRoleChangeRemoveAdd() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        ActivityController<MembersActivity> c = start(MembersActivity.class, shop());
        RecyclerView grid = c.get().findViewById(R.id.members_recycler);
        TabLayout tabs = c.get().findViewById(R.id.tabs);
        // All five members show on the first tab; tab 3 narrows the list to three.
        waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        tabs.getTabAt(3).select();
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Carl Client", "Nour Client", "Boris Blocked"), texts(grid, R.id.name_txv));

        // Tapping a member opens its options; edit shows the role dialog with the member's current
        // role checked.
        row(grid, 0).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.edit_layout);
        Dialog role = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) role.findViewById(R.id.client_radio)).isChecked());
        click(role, R.id.worker_radio);
        click(role, R.id.ok_btn);
        waitUntil(() -> context.getString(R.string.edit_success).equals(toast()));
        assertEquals("worker", backend.store.find("members", "m_client").get("role").getAsString());

        row(grid, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.delete_layout);
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        // The row leaves the list before the server answers: the list is checked before the
        // remove_success toast is waited for.
        assertEquals(List.of("Carl Client", "Boris Blocked"), texts(grid, R.id.name_txv));
        waitUntil(() -> context.getString(R.string.remove_success).equals(toast()));
        assertNull(backend.store.find("members", "m_client2"));

        tap(c.get(), R.id.more_imv);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's add item is called through the shadow's listener and starts
        // AddMemberActivity.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add));
        AddMemberActivity add = follow(nextStarted());
        ((EditText) add.findViewById(R.id.search_edt)).setText("client2@calsarel.test");
        tap(add, R.id.search_imv);
        RecyclerView users = add.findViewById(R.id.users_recycler);
        waitUntil(() -> users.getAdapter().getItemCount() == 1);
        row(users, 0).performClick();
        role = ShadowDialog.getLatestDialog();
        click(role, R.id.worker_radio);
        click(role, R.id.ok_btn);
        waitUntil(add::isFinishing);
        back(c);
        // Back on tab 3, one member is left after the other two were changed or removed. Tab 2
        // then lists three workers: one who was already there, the member just changed, and the
        // member just re-added.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        tabs.getTabAt(2).select();
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Wafa Worker", "Carl Client", "Nour Client"), texts(grid, R.id.name_txv));
    }

    @Test
    public void aTabPickedDuringTheFirstLoadShowsItsOwnMembers() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // The screen is only created, and the tab is picked before start and resume, so the pick
        // happens while the first load is still pending. The list must still show tab 3's three
        // members.
        ActivityController<MembersActivity> c = Robolectric.buildActivity(MembersActivity.class,
                new Intent(context, MembersActivity.class).putExtra("data", shop())).create();
        ((TabLayout) c.get().findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView grid = c.start().resume().visible().get().findViewById(R.id.members_recycler);
        waitUntil(this::answered);
        assertEquals(List.of("Carl Client", "Nour Client", "Boris Blocked"), texts(grid, R.id.name_txv));
    }

    @Test
    public void aMemberEditedThenATabSwitchIsSavedAndTheScreenStays() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        ActivityController<MembersActivity> c = start(MembersActivity.class, shop());
        RecyclerView grid = c.get().findViewById(R.id.members_recycler);
        waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        // Row 1 of the full list is m_worker, whose role is changed to client.
        row(grid, 1).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.edit_layout);
        Dialog role = ShadowDialog.getLatestDialog();
        click(role, R.id.client_radio);
        click(role, R.id.ok_btn);
        // The server saves the edit before the tab is switched, and its answer is handled after.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !"client".equals(backend.store.find("members", "m_worker").get("role").getAsString()); )
            Thread.sleep(20);
        ((TabLayout) c.get().findViewById(R.id.tabs)).getTabAt(3).select();
        // After the tab switch the edit_success toast still arrives and the screen keeps working:
        // the store holds client, and tab 3 lists 4 members, the earlier three plus the one just
        // changed.
        waitUntil(() -> context.getString(R.string.edit_success).equals(toast()));
        waitUntil(this::answered);
        assertEquals("client", backend.store.find("members", "m_worker").get("role").getAsString());
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
