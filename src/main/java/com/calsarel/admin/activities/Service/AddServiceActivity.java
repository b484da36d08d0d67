/*
 * Drives the form that creates a service for the shop passed in the launch bundle. On create it
 * reads that shop, sets up the name, description and average-time input rows, and makes two sets
 * of radio buttons behave as single choices. Pressing add runs validateInput, which copies every
 * field into the shared serviceModel and checks the name, the average duration and the type. If
 * those pass and an image was picked, the image is uploaded first and addService runs from the
 * upload callback; otherwise addService runs at once. On success the screen closes and sets
 * ShopActivity.loadServices.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ImageUploaderActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddServiceActivity extends ImageUploaderActivity {

    @BindView(R.id.avg_error_txv)
    TextView avgErrorTxv;
    @BindView(R.id.name_error_txv)
    TextView nameErrorTxv;
    @BindView(R.id.image_imv)
    CircleImageView imageImv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.desc_layout)
    LinearLayout descLayout;
    @BindView(R.id.queue_radio)
    RadioButton queueRadio;
    @BindView(R.id.calendar_radio)
    RadioButton calendarRadio;
    @BindView(R.id.other_radio)
    RadioButton otherRadio;
    @BindView(R.id.egyptian_radio)
    RadioButton egyptianRadio;
    @BindView(R.id.all_radio)
    RadioButton allRadio;
    @BindView(R.id.service_type_layout)
    LinearLayout serviceTypeLayout;
    @BindView(R.id.avg_layout)
    LinearLayout avgLayout;
    /**
     * Each input row reuses the same child id input_edt, so these three fields are looked up
     * inside their own row in initView instead of being bound by ButterKnife.
     */
    private EditText nameEdt;
    private EditText descEdt;
    private EditText avgEdt;
    SharedPref sharedPref;
    Shop shop;
    /**
     * The same model is refilled on every press of add, so values from a failed attempt are
     * overwritten on the next one.
     */
    ServiceModel serviceModel = new ServiceModel();
    /**
     * This stays null until an upload succeeds, so a service saved without an image gets a null
     * image.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service);
        initData();
        initView();
        listeners();
    }

    /**
     * validateInput calls shop.getId(), so this screen has to be launched with a "data" bundle
     * that holds a "shop" parcelable.
     */
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        sharedPref = new SharedPref(getApplicationContext());

        if (bundle != null) {
            shop = bundle.getParcelable("shop");
        }
    }

    public void initView() {
        CustomHeader.setToolbar(this, getString(R.string.add_service));
        nameEdt = nameLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, nameLayout, -1, nameEdt, getString(R.string.name) + "*", "");

        descEdt = descLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, descLayout, -1, descEdt, getString(R.string.desc), "");

        avgEdt = avgLayout.findViewById(R.id.input_edt);
        // A number keyboard keeps the field to digits, but a very long digit string can still
        // overflow int when parsed.
        avgEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The last argument is "5", which is also the smallest average duration validateInput
        // accepts.
        Utility.setRawView(this, avgLayout, -1, avgEdt, getString(R.string.avg_time), "5");

    }

    /**
     * Each radio click unchecks the other buttons in its set by hand. This makes queue and
     * calendar one choice, and egyptian, all and other a second choice.
     */
    public void listeners() {

        queueRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarRadio.setChecked(false);
            }
        });

        calendarRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queueRadio.setChecked(false);
            }
        });

        egyptianRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRadio.setChecked(false);
                otherRadio.setChecked(false);
            }
        });

        allRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherRadio.setChecked(false);
                egyptianRadio.setChecked(false);
            }
        });

        otherRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                egyptianRadio.setChecked(false);
                allRadio.setChecked(false);
            }
        });

        imageImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHelper.imageDialog(AddServiceActivity.this);
            }
        });

    }

    /**
     * All three checks run even after one fails, so every error is shown at once. The model is
     * filled before any check passes.
     */
    @OnClick(R.id.add_btn)
    public void validateInput() {
        String name = nameEdt.getText().toString();
        String desc = descEdt.getText().toString();
        String type = "";
        String nationality = "";
        int avgDuration = 0;

        // Calendar is tested before queue, and egyptian before other and all, so if two are
        // somehow checked the earlier one wins. For example, queue and calendar both checked gives
        // "CALENDAR".
        if (calendarRadio.isChecked())
            type = "CALENDAR";

        if (egyptianRadio.isChecked())
            nationality = "EGYPTIAN";

        if (nationality.length() == 0 && otherRadio.isChecked())
            nationality = "OTHER";

        if (nationality.length() == 0 && allRadio.isChecked())
            nationality = "ALL";

        if (type.length() == 0 && queueRadio.isChecked())
            type = "QUEUE";


        // An empty field, or a digit string beyond int range, leaves 0, which then fails the
        // minimum of 5.
        if (avgEdt.getText().toString().length() > 0)
            try {
                avgDuration = Integer.parseInt(avgEdt.getText().toString());
            } catch (NumberFormatException e) {
            }


        serviceModel.setName(name);
        serviceModel.setType(type);
        serviceModel.setDescription(desc);
        serviceModel.setImage(imageUrl);
        serviceModel.setShopId(shop.getId());
        serviceModel.setWorkerId(sharedPref.getUserId());
        serviceModel.setAvgDuration(avgDuration);
        // Only one nationality is sent. If none is chosen, the list holds a single empty string,
        // and no check below rejects it.
        ArrayList<String> nationalities = new ArrayList<>();
        nationalities.add(nationality);
        serviceModel.setNationalities(nationalities);
        boolean valid = true;

        // Validate name
        if (!Validations.animateNameView(this, name, nameErrorTxv, nameLayout)) {
            valid = false;
        }

        // validate average
        if (avgDuration < 5) {
            Validations.animateView(this, avgErrorTxv, avgLayout);
            valid = false;
        }

        // validate type
        if (type.length() == 0) {
            Dialogs.showSnackBar(serviceTypeLayout, getString(R.string.must_choose_type));
            valid = false;
        }

        // getImageUri comes from ImageUploaderActivity. When it is set, the save waits for the
        // upload, so the model goes out with the uploaded URL and not a null one.
        if (valid) {
            if (getImageUri() != null)
                startUpload(getImageUri());
            else
                addService(this);
        }
    }

    /**
     * The request is made with this activity, while the toast and finish use the activity
     * argument. Only success is acted on: on error nothing happens in this listener, so the form
     * stays open.
     */
    public void addService(Activity activity) {
        ServiceAPI.addService(this, serviceModel, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onSuccess(String response) {
                Dialogs.showToast(activity.getString(R.string.added_success), activity);
                activity.finish();
                // finish() only schedules the close, so the static flag is still set after it.
                ShopActivity.loadServices = true;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * The picked image comes in as an EventBus event on the main thread. The bitmap is shown as a
     * preview at once, and the model is then passed to the inherited uploading method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel) {
        imageImv.setImageBitmap(imageModel.getBitmap());
        uploading(imageModel);
    }

    /**
     * The preview is hidden while uploading and shown again in the callback. The callback then
     * stores the URL in the model and saves the service.
     */
    public void startUpload(Uri imageUri) {
        imageImv.setVisibility(View.GONE);
        Dialogs.showLoadingDialog(this);

        ImageHelper.imageUpload(this, imageUri, new ImageHelper.UploadListener() {
            @Override
            public void onUploaded(String uploadedUrl) {
                imageUrl = uploadedUrl;
                progressBar.setVisibility(View.GONE);
                imageImv.setVisibility(View.VISIBLE);
                serviceModel.setImage(imageUrl);
                addService(AddServiceActivity.this);
            }
        });
    }

}
