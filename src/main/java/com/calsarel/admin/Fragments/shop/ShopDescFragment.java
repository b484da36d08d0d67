/*
 * Shows a shop's about text, address, mobile number and Facebook link, and makes each of them
 * clickable to open the dialer, a map or the link. onCreateView binds the views and calls
 * prepareView, and setShop reruns prepareView once the view exists. The click handlers read the
 * shop field when tapped, so they use whichever shop was set last.
 */
package com.calsarel.admin.Fragments.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Shop;

public class ShopDescFragment extends BaseFragment {


    @BindView(R.id.desc_txv)
    TextView descTxv;
    @BindView(R.id.address_txv)
    TextView addressTxv;
    @BindView(R.id.mobile_txv)
    TextView mobileTxv;
    @BindView(R.id.facebook_txv)
    TextView facebookTxv;


    /**
     * Read from the arguments in onCreate and replaced by setShop. prepareView dereferences it.
     */
    Shop shop;
    View view;
    @BindView(R.id.facebook_layout)
    RelativeLayout facebookLayout;

    public ShopDescFragment() {
        // Required empty public constructor
    }

    public static ShopDescFragment newInstance(Shop shop) {
        ShopDescFragment fragment = new ShopDescFragment();
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop = getArguments().getParcelable("shop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_desc, container, false);
        ButterKnife.bind(this, view);
        if (new SharedPref(getActivity()).getLang().equals("ar")) {
            view.setRotation(180);
        }
        prepareView();

        return view;
    }

    /**
     * Before the view exists this only stores the shop, because prepareView writes into bound
     * views.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
        if (view != null) {
            prepareView();
        }
    }

    /**
     * Re-applies the current shop through setShop.
     */
    public void initData() {
        setShop(shop);
    }

    public void prepareView() {

        // The about text is written only when it is non-null, so a null about leaves the earlier
        // text in place.
        if (shop.getAbout() != null)
            descTxv.setText(shop.getAbout().length() == 0 ? "" : shop.getAbout());

        mobileTxv.setText(shop.getMobile());
        addressTxv.setText(shop.getAddress());

        facebookTxv.setText(shop.getFacebookUrl());
        // The Facebook row is hidden when the URL is null or empty.
        facebookLayout.setVisibility(TextUtils.isEmpty(shop.getFacebookUrl()) ? View.GONE : View.VISIBLE);

        mobileTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goTodialPhoneNumber(getActivity(), shop.getMobile());
            }
        });
        addressTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Element 1 of the location array is passed to goMap before element 0.
                if (shop.getLoc().getLocation() != null) {
                    IntentClass.goMap(getActivity(), shop.getLoc().getLocation()[1], shop.getLoc().getLocation()[0]);
                }
            }
        });
        facebookTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToLink(getActivity(), shop.getFacebookUrl());
            }
        });


    }
}
