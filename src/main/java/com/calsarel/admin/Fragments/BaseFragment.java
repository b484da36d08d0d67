/*
 * Collects Retrofit calls registered through addCallToCancel and cancels every one of them in
 * onDestroyView, before the base class tears the view down.
 */
package com.calsarel.admin.Fragments;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Cancels the tab's pending requests when its view is destroyed.
 */
public class BaseFragment extends Fragment {

    private final ArrayList<Call<ResponseBody>> calls = new ArrayList<>();

    public void addCallToCancel(Call<ResponseBody> call) {
        calls.add(call);
    }

    @Override
    public void onDestroyView() {
        for (Call<ResponseBody> call : calls)
            call.cancel();
        // Emptying the list means a recreated view starts with no stale calls.
        calls.clear();
        super.onDestroyView();
    }
}
