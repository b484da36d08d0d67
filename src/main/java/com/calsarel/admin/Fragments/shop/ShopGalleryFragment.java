/*
 * Shows a shop's gallery images in a two-column staggered grid, taken from the Shop object rather
 * than fetched. ApiStatusData is used only for the empty-gallery message and image. In
 * onCreateView, initData calls setShop, which clears ShopActivity.loadGallery and runs
 * prepareView. initData then styles the empty view, and prepareView runs again.
 */
package com.calsarel.admin.Fragments.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.GalleryAdapter;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Shop;

public class ShopGalleryFragment extends BaseFragment {


    @BindView(R.id.gallery_recycler)
    RecyclerView galleryRecycler;
    /**
     * Used only for the no-result view; nothing here pages through it.
     */
    ApiStatusData apiStatusData = new ApiStatusData();

    Shop shop;
    View view;

    public ShopGalleryFragment() {
    }

    public static ShopGalleryFragment newInstance(Shop shop) {
        ShopGalleryFragment fragment = new ShopGalleryFragment();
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
            // Called from onCreate while view is still null, so it only stores the shop.
            setShop(shop);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_gallery, container, false);
        ButterKnife.bind(this, view);
        if (new SharedPref(getActivity()).getLang().equals("ar")) {
            view.setRotation(180);
        }
        initData();
        prepareView();

        return view;
    }

    /**
     * Once the view exists, this clears the ShopActivity.loadGallery flag and rebuilds the grid
     * from the new shop.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
        if (view != null) {
            ShopActivity.loadGallery = false;
            prepareView();
        }
    }

    /**
     * The setShop call runs first, so prepareView has already run by the time the empty-state
     * block is styled below.
     */
    public void initData() {
        setShop(shop);
        if (view != null) {
            apiStatusData.initView(view, R.id.gallery_recycler);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 150, 0, 0);
            // The no-result block gets a 150 px top margin, 30 sp text, the add_images text and
            // the no_gallery image.
            apiStatusData.noResultLayout.setLayoutParams(layoutParams);
            apiStatusData.nodataTxv.setText(getString(R.string.add_images));
            apiStatusData.nodataTxv.setTextSize(30);
            apiStatusData.nodataImg.setVisibility(View.VISIBLE);
            apiStatusData.nodataImg.setImageResource(R.drawable.no_gallery);
            apiStatusData.onFetchData(shop.getGallery());
        }

    }

    public void prepareView() {
        // Builds a new layout manager and adapter on each call, so a new shop replaces the whole
        // grid.
        apiStatusData.onFetchData(shop.getGallery());
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        galleryRecycler.setLayoutManager(gridLayoutManager);
        galleryRecycler.setAdapter(new GalleryAdapter(getActivity(), shop.getGallery()));

    }
}
