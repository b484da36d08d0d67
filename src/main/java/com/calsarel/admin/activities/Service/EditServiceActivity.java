/*
 * onCreate reads the ServiceModel from the "data" bundle. initView then fills the name,
 * description and average-duration rows, the image and one of three nationality radios from it.
 * validateInput copies the form back into that same model and then checks it. When the form is
 * valid, it either uploads a picked image first and sends the model from the upload callback, or
 * sends it straight away. A picked image comes back through the event bus to onImageReceived.
 */
package com.calsarel.admin.activities.Service;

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
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.ServiceModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits the service passed under "service". The type is not editable. A picked image is uploaded
 * first; ServiceAPI.editService then closes the screen and flags the service lists.
 */
public class EditServiceActivity extends ImageUploaderActivity {

    /**
     * These fields are filled by ButterKnife in BaseActivity.onContentChanged, which
     * setContentView triggers, so they are ready before initView runs.
     */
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
    @BindView(R.id.avg_layout)
    LinearLayout avgLayout;
    @BindView(R.id.other_radio)
    RadioButton otherRadio;
    @BindView(R.id.egyptian_radio)
    RadioButton egyptianRadio;
    @BindView(R.id.all_radio)
    RadioButton allRadio;
    /**
     * The three inputs sit inside their row layouts and are looked up in initView instead of being
     * bound.
     */
    private EditText nameEdt;
    private EditText descEdt;
    private EditText avgEdt;
    ServiceModel service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_service);
        service = getIntent().getBundleExtra("data").getParcelable("service");
        initView();
    }

    public void initView() {
        CustomHeader.setToolbar(this, getString(R.string.edit_service));
        nameEdt = nameLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, nameLayout, -1, nameEdt, getString(R.string.name) + "*", service.getName());

        descEdt = descLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, descLayout, -1, descEdt, getString(R.string.desc), service.getDescription());

        avgEdt = avgLayout.findViewById(R.id.input_edt);
        avgEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The int duration is turned into text with + "", so a duration of 0 shows as "0".
        Utility.setRawView(this, avgLayout, -1, avgEdt, getString(R.string.avg_time), service.getAvgDuration() + "");

        ImageDownloader.downloadImage(service.getImage(), R.drawable.gallery_placeholder, imageImv);

        // Only the first nationality is shown; a null or empty list leaves all three radios
        // unchecked.
        String nationality = service.getNationalities() == null || service.getNationalities().isEmpty()
                ? "" : service.getNationalities().get(0);
        egyptianRadio.setChecked("EGYPTIAN".equals(nationality));
        otherRadio.setChecked("OTHER".equals(nationality));
        allRadio.setChecked("ALL".equals(nationality));

        // The radios are not in one group, so a click clears the other two by hand.
        View.OnClickListener nationalityClick = v -> {
            for (RadioButton radio : new RadioButton[]{egyptianRadio, otherRadio, allRadio})
                radio.setChecked(radio == v);
        };
        egyptianRadio.setOnClickListener(nationalityClick);
        otherRadio.setOnClickListener(nationalityClick);
        allRadio.setOnClickListener(nationalityClick);

        imageImv.setOnClickListener(v -> ImageHelper.imageDialog(EditServiceActivity.this));
    }

    /**
     * The same checks as AddServiceActivity, less the type: name of 3 or more, average of 5 or more.
     */
    @OnClick(R.id.edit_btn)
    public void validateInput() {
        String name = nameEdt.getText().toString();
        // An empty entry, a non-numeric one such as "abc", or one too large for an int leaves
        // avgDuration at 0, which the check below rejects.
        int avgDuration = 0;
        if (avgEdt.getText().toString().length() > 0)
            try {
                avgDuration = Integer.parseInt(avgEdt.getText().toString());
            } catch (NumberFormatException e) {
            }

        // With no radio checked, an empty string is sent as the single nationality.
        String nationality = "";
        if (egyptianRadio.isChecked())
            nationality = "EGYPTIAN";
        else if (otherRadio.isChecked())
            nationality = "OTHER";
        else if (allRadio.isChecked())
            nationality = "ALL";

        // The model is changed before the checks, so an invalid form still leaves its values in
        // service; it is only sent when valid.
        service.setName(name);
        service.setDescription(descEdt.getText().toString());
        service.setAvgDuration(avgDuration);
        ArrayList<String> nationalities = new ArrayList<>();
        nationalities.add(nationality);
        service.setNationalities(nationalities);

        // Both checks run even when the first one fails, so the name and duration errors can show
        // together.
        boolean valid = true;
        if (!Validations.animateNameView(this, name, nameErrorTxv, nameLayout))
            valid = false;
        // Durations below 5 are rejected: 4 fails, 5 passes.
        if (avgDuration < 5) {
            Validations.animateView(this, avgErrorTxv, avgLayout);
            valid = false;
        }

        if (valid) {
            // With a picked image, the edit waits for the upload, and the service is sent from
            // onUploaded with the new URL.
            if (getImageUri() != null)
                startUpload(getImageUri());
            else
                ServiceAPI.editService(this, service);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel) {
        imageImv.setImageBitmap(imageModel.getBitmap());
        uploading(imageModel);
    }

    public void startUpload(Uri imageUri) {
        progressBar.setVisibility(View.VISIBLE);
        imageImv.setVisibility(View.GONE);
        ImageHelper.imageUpload(this, imageUri, new ImageHelper.UploadListener() {
            @Override
            public void onUploaded(String uploadedUrl) {
                progressBar.setVisibility(View.GONE);
                imageImv.setVisibility(View.VISIBLE);
                // The URL goes into the model that validateInput already filled, so one
                // editService call carries every change.
                service.setImage(uploadedUrl);
                ServiceAPI.editService(EditServiceActivity.this, service);
            }
        });
    }
}
