/*
 * Builds a profile menu of three rows (account, change password, logout) that share one row
 * layout. ButterKnife binds the three row containers first, then initView fills each row's title
 * and icon and listeners wires up the taps. The bind call must therefore run before both. The
 * account and password rows open their activities, and the logout row opens the logout dialog from
 * Dialogs.
 */
package com.calsarel.admin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.activities.User.ChangePasswordActivity;
import com.calsarel.admin.activities.User.ProfileActivity;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;

public class ProfileFragment extends Fragment {


    public ProfileFragment() {
        // Required empty public constructor
    }

    @BindView(R.id.account_layout)
    RelativeLayout accountLayout;
    @BindView(R.id.change_pass_layout)
    RelativeLayout changePassLayout;
    @BindView(R.id.logout_layout)
    RelativeLayout logoutLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must come first, because initView and listeners read the three bound fields.
        ButterKnife.bind(this, view);
        initView();
        listeners();
        return view;
    }

    public void initView() {
        // Each row holds its own title_txv and icon_imv, so the lookup is scoped to that row's
        // container. Searching the whole fragment view would return the first row's views for
        // every row.
        TextView titleTxv_Account = accountLayout.findViewById(R.id.title_txv);
        ImageView iconImv_Account = accountLayout.findViewById(R.id.icon_imv);
        titleTxv_Account.setText(getActivity().getString(R.string.profile));
        iconImv_Account.setImageResource(R.drawable.userinfoicon);

        TextView titleTxv_change_pass = changePassLayout.findViewById(R.id.title_txv);
        ImageView iconImv_change_pass = changePassLayout.findViewById(R.id.icon_imv);
        titleTxv_change_pass.setText(getActivity().getString(R.string.change_my_pass));
        iconImv_change_pass.setImageResource(R.drawable.ic_lock_profile);

        TextView titleTxv_logout = logoutLayout.findViewById(R.id.title_txv);
        ImageView iconImv_logout = logoutLayout.findViewById(R.id.icon_imv);
        titleTxv_logout.setText(getActivity().getString(R.string.logout));
        iconImv_logout.setImageResource(R.drawable.ic_logout);

    }

    public void listeners() {

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These activities take no extras, so null is passed.
                IntentClass.goToActivity(getActivity(), ProfileActivity.class, null);
            }
        });

        changePassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToActivity(getActivity(), ChangePasswordActivity.class, null);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showLogoutDialog(getActivity());
            }
        });

    }
}
