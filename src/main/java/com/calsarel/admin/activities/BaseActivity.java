/*
 * Base for the app's screens. Each setContentView triggers onContentChanged, which binds the
 * annotated fields with ButterKnife. onResume records the screen as the current one through
 * Utility. Calls added through addCallToCancel are cancelled in onDestroy.
 */
package com.calsarel.admin.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.calsarel.admin.helpers.Utility;

import java.util.ArrayList;

import butterknife.ButterKnife;
import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Binds the screen's views once its content is set, and cancels its pending requests when it is
 * destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    private final ArrayList<Call<ResponseBody>> calls = new ArrayList<>();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding here rather than in onCreate means subclasses need no bind call of their own,
        // and each new content view is bound again.
        ButterKnife.bind(this);
    }

    public void addCallToCancel(Call<ResponseBody> call) {
        calls.add(call);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        for (Call<ResponseBody> call : calls)
            call.cancel();
        calls.clear();
        super.onDestroy();
    }
}
