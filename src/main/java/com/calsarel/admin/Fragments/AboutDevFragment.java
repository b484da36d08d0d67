/*
 * Shows a contact screen with four tappable entries: email, phone, website and Facebook. Each tap
 * passes a string resource to an IntentClass helper.
 */
package com.calsarel.admin.Fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calsarel.admin.R;
import com.calsarel.admin.helpers.IntentClass;

public class AboutDevFragment extends Fragment {

    TextView emailTxv;
    TextView mobileTxv;
    TextView webTxv;
    TextView facebookTxv;

    public AboutDevFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_dev, container, false);
        emailTxv = view.findViewById(R.id.email_txv);
        mobileTxv = view.findViewById(R.id.mobile_txv);
        webTxv = view.findViewById(R.id.web_txv);
        facebookTxv= view.findViewById(R.id.facebook_txv);
        // LinkMovementMethod lets link spans inside these texts react to taps. The click listeners
        // below also route a tap anywhere on the view through IntentClass.
        emailTxv.setMovementMethod(LinkMovementMethod.getInstance());
        mobileTxv.setMovementMethod(LinkMovementMethod.getInstance());
        webTxv.setMovementMethod(LinkMovementMethod.getInstance());
        facebookTxv.setMovementMethod(LinkMovementMethod.getInstance());

        emailTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address comes from R.string.oq_email; the empty third argument is passed as
                // is.
                IntentClass.goToEmail(getActivity(),
                        getString(R.string.oq_email),"");
            }
        });
        mobileTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number handed to the dialer helper is the R.string.oq_phone resource.
                IntentClass.goTodialPhoneNumber(getActivity(), getString(R.string.oq_phone));
            }
        });
        webTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The website and Facebook entries both use goToLink, each with its own string
                // resource.
                IntentClass.goToLink(getActivity(), getString(R.string.oq_web));
            }
        });
        facebookTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentClass.goToLink(getActivity(), getString(R.string.oq_facebook));
            }
        });

        return view;
    }
}
