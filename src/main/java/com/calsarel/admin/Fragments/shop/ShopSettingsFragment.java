/*
 * Shows five client-facing shop settings as switch rows and sends their states to the server when
 * Save is pressed. prepareView fills each row through Utility.setShopSettingView from the shop's
 * adminSettings and rootSettings and wires the save button. update reads each row's switch_btn and
 * posts the results through ShopAPI.updateShopSettingsApi under the same field names. Rows are
 * filled only after onCreateView has bound them, and setShop re-renders only once the view exists.
 */
package com.calsarel.admin.Fragments.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Shop;

import java.util.HashMap;

public class ShopSettingsFragment extends BaseFragment {
    Shop shop;
    View view;

    public static ShopSettingsFragment newInstance(Shop shop) {
        ShopSettingsFragment fragment = new ShopSettingsFragment();
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the argument is read here; the rows are filled later in prepareView, once the views
        // are bound.
        if (getArguments() != null) {
            shop = getArguments().getParcelable("shop");

        }
    }

    @BindView(R.id.about_page)
    RelativeLayout aboutPage;
    @BindView(R.id.gallery_page)
    RelativeLayout galleryPage;
    @BindView(R.id.client_book)
    RelativeLayout clientBook;
    @BindView(R.id.client_view_price)
    RelativeLayout viewPrice;
    @BindView(R.id.client_view_likes)
    RelativeLayout viewLikes;
    @BindView(R.id.save_btn)
    Button saveBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_settings, container, false);
        ButterKnife.bind(this, view);
        SharedPref sharedPref = new SharedPref(getActivity());
        if (sharedPref.getLang().equals("ar")) {
            view.setRotation(180);
        }
        // prepareView needs the bound rows and a non-null shop, so it runs only after
        // ButterKnife.bind.
        prepareView();
        return view;
    }
    public void setShop(Shop shop) {
        this.shop = shop;
        // Before onCreateView the rows are not bound, so the new shop is only stored, and it is
        // shown once the view is created.
        if (view != null) {
           prepareView();
        }
    }

    public void initData() {
        setShop(shop);
    }
    public void prepareView() {
        // Each row gets its label together with both the admin and the root value of the same
        // setting; Utility.setShopSettingView decides how the two combine.
        Utility.setShopSettingView(getActivity(), getString(R.string.show_about_page), shop.adminSettings.client_about_page, shop.rootSettings.client_about_page, aboutPage);
        Utility.setShopSettingView(getActivity(), getString(R.string.show_gallery_page), shop.adminSettings.client_gallery_page, shop.rootSettings.client_gallery_page, galleryPage);
        Utility.setShopSettingView(getActivity(), getString(R.string.enable_booking), shop.adminSettings.client_book, shop.rootSettings.client_book, clientBook);
        Utility.setShopSettingView(getActivity(), getString(R.string.show_client_price), shop.adminSettings.client_view_price, shop.rootSettings.client_view_price, viewPrice);
        Utility.setShopSettingView(getActivity(), getString(R.string.show_client_likes), shop.adminSettings.client_view_likes, shop.rootSettings.client_view_likes, viewLikes);
        // setOnClickListener replaces any earlier listener, so repeated prepareView calls leave a
        // single save action.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
    }

    public void update() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Each row layout is cast on the expectation that it holds a SwitchCompat with id
        // switch_btn; the map keys match the settings field names, so all five values are sent
        // together on every save.
        hashMap.put("client_about_page", ((SwitchCompat) aboutPage.findViewById(R.id.switch_btn)).isChecked());
        hashMap.put("client_book", ((SwitchCompat) clientBook.findViewById(R.id.switch_btn)).isChecked());
        hashMap.put("client_gallery_page", ((SwitchCompat) galleryPage.findViewById(R.id.switch_btn)).isChecked());
        hashMap.put("client_view_price", ((SwitchCompat) viewPrice.findViewById(R.id.switch_btn)).isChecked());
        hashMap.put("client_view_likes", ((SwitchCompat) viewLikes.findViewById(R.id.switch_btn)).isChecked());
        // Only success gets feedback here; the map and shop id are passed to ShopAPI unchanged.
        ShopAPI.updateShopSettingsApi(getActivity(), hashMap, shop.getId(), new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String result) {
                Dialogs.showToast(getString(R.string.updated_sccess), getActivity());
            }
        });
    }

}
