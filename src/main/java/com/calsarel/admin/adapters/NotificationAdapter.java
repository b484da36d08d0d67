/*
 * Lists NotificationModel entries in rows from row_notification, each with a title, a message, a
 * rounded image with a name, and the time passed since creation. The image and name come from
 * whichever of sender, shop and service is present, with later ones overriding earlier ones.
 * Unread notifications get a gray_light background and read ones white. A tap hands the
 * notification to GoToUtility.goTo.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.NotificationViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.GoToUtility;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.models.Data.NotificationModel;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.User;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

    Activity activity;
    ArrayList<NotificationModel> notificationModelArrayList;

    public NotificationAdapter(Activity activity, ArrayList<NotificationModel> notificationModelArrayList) {
        this.activity = activity;
        this.notificationModelArrayList = notificationModelArrayList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {

        final NotificationModel item = notificationModelArrayList.get(position);
        User sender = item.getSender();
        Shop shop = item.getShop();
        ServiceModel service = item.getServiceModel();

        holder.titleTxv.setText(item.getTitle());
        holder.bodyTxv.setText(item.getMessage());
        // Both start as empty strings, so a notification with no sender, shop or service still
        // passes non-null values to the image loader.
        String url = "", name = "";

        if (sender != null) {
            url = sender.getImage();
            name = sender.getName();
        }

        // This order gives service priority over shop, and shop over sender. For example, a
        // notification with both a sender and a shop shows the shop's picture and name.
        if (shop != null) {
            url = shop.getPictureUrl();
            name = shop.getName();
        }
        if (service != null) {
            url = service.getImage();
            name = service.getName();
        }


        ImageDownloader.downloadRadiusImage(activity, url,name, holder.imageImv);

        if (service != null) {
            if (service.getImage() == null || service.getImage().length() == 0) {
                ImageDownloader.downloadRadiusImage(activity, service.getImage(),service.getName(), holder.imageImv);

            } else {
                ImageDownloader.downloadRadiusImage(activity, service.getImage(),service.getName(), holder.imageImv);

            }
        }

        // The colour is set in both cases because holders are reused between read and unread
        // notifications.
        holder.containerLayout.setBackgroundColor(activity.getResources().getColor(!item.isRead() ? R.color.gray_light : R.color.white));
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is looked up again by the bind-time position when the row is
                // tapped.
                NotificationModel item = notificationModelArrayList.get(position);
                GoToUtility.goTo(activity, item);
            }
        });
        // createdAt is parsed through TimeHelper.getDateTime before the passed-time text is built
        // from it.
        DateTime createdat = TimeHelper.getDateTime(item.getCreatedAt());
        String passedTime = TimeHelper.getPassedTimeByYear(createdat);
        holder.createdAtTxv.setText(passedTime);

    }

    @Override
    public int getItemCount() {
        return notificationModelArrayList.size();
    }

}
