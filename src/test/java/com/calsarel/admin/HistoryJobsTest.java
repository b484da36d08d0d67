/*
 * Walks the service-history screen for a queue service against the test backend. It signs in as
 * the admin and opens the screen with the service and shop bundle. It checks this month's header,
 * totals and newest-first rows, and opens one row's details dialog. It then steps back to last
 * December, which is empty, and forward again after a client is removed from the store. The
 * helpers read a TextView's text, press a month arrow a given number of times, and report whether
 * the progress overlay is showing.
 */
package com.calsarel.admin;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.activities.ServiceHistoryActivity;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Calendar;

public class HistoryJobsTest extends JobTest {

    /**
     * Casts without checking, so a view that is not a TextView fails the test with a
     * ClassCastException.
     */
    private String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * After each press it waits for the progress overlay to hide, so each month's load has
     * finished before the next press and before the assertions that follow.
     */
    private void click(ServiceHistoryActivity history, int arrow, int times) {
        for (int i = 0; i < times; i++) {
            history.findViewById(arrow).performClick();
            waitUntil(() -> !loading(history));
        }
    }

    private boolean loading(ServiceHistoryActivity history) {
        return history.findViewById(R.id.progress_rel).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aQueueMonthWithItsTotalsDetailsAndMonthsAcrossTheYear() throws Exception {
        signIn(ADMIN, ADMIN_PASSWORD);
        // the bundle the queue screen hands to its reports link
        Bundle data = new Bundle();
        data.putParcelable("service", new Gson().fromJson(backend.store.find("services", "svc_queue"), ServiceModel.class));
        data.putParcelable("shop", new Gson().fromJson(backend.store.find("shops", "shop_1"), Shop.class));
        ServiceHistoryActivity history = open(ServiceHistoryActivity.class, data);
        // The two rows for this month are the finished turn and the cancelled one.
        waitUntil(() -> history.slotArrayList.size() == 2);
        String[] months = context.getResources().getStringArray(R.array.months);
        Calendar now = Calendar.getInstance();
        String currency = context.getString(R.string.currency);
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(history.findViewById(R.id.month_txv)));
        // The seeded turns give 50 in revenue and 5 in discount, so 50 - 5 = 45 comes from
        // clients, as the following lines check.
        assertEquals(context.getString(R.string.total_revenue) + " = 50 " + currency, text(history.findViewById(R.id.total_price_txv)));
        assertEquals("5 " + currency + " " + context.getString(R.string.discount), text(history.findViewById(R.id.total_discount_txv)));
        assertEquals("+ 45 " + currency + " " + context.getString(R.string.from_clients), text(history.findViewById(R.id.total_after_discount_txv)));
        assertEquals(View.VISIBLE, history.findViewById(R.id.discount_layout).getVisibility());

        RecyclerView rows = history.findViewById(R.id.slots_recycler);
        // Lets the recycler lay out its rows, since findViewHolderForAdapterPosition returns null
        // for a position that has no laid-out holder yet.
        idleFor(500);
        // newest first: the cancelled turn, then the finished one
        assertEquals("Nour Client", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_txv)));
        View finished = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Carl Client", text(finished.findViewById(R.id.name_txv)));
        finished.findViewById(R.id.details_btn).performClick();
        Dialog details = CalendarJobsTest.dialogWith(R.id.scroll_view);
        waitUntil(() -> text(details.findViewById(R.id.name_txv)).equals("Carl Client"));
        details.dismiss();

        // back to December of last year: an empty month
        click(history, R.id.decrease_imv, now.get(Calendar.MONTH) + 1);
        assertEquals(months[11] + " " + (now.get(Calendar.YEAR) - 1), text(history.findViewById(R.id.month_txv)));
        assertEquals(0, history.slotArrayList.size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_result_layout).getVisibility());
        assertEquals(context.getString(R.string.no_reports_this_month), text(history.findViewById(R.id.nodata_txv)));
        // and forward across the year again to this month, where the cancelled turn's client has
        // since left: its row shows no name
        backend.store.remove("users", "u_client2");
        // The same number of presses returns across the year boundary to the current month.
        click(history, R.id.increase_imv, now.get(Calendar.MONTH) + 1);
        waitUntil(() -> history.slotArrayList.size() == 2);
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(history.findViewById(R.id.month_txv)));
        idleFor(500);
        assertEquals("", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_txv)));
    }
}
