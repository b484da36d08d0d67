package com.calsarel.admin.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.activities.booking.CalendarActivity;
import com.calsarel.admin.activities.booking.QueueActivity;
import com.calsarel.admin.models.Data.NotificationModel;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;

/**
 * Picks the screen that shows a service or a notification.
 */
public abstract class GoToUtility {

    /**
     * A QUEUE service opens its queue and a CALENDAR service its calendar, each with the shop and
     * the service. Any other type opens nothing.
     */
    public static void goToServiceType(Activity activity, ServiceModel serviceModel, Shop shop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("shop", shop);
        bundle.putParcelable("service", serviceModel);
        if ("QUEUE".equals(serviceModel.getType()))
            IntentClass.goToActivity(activity, QueueActivity.class, bundle);
        else if ("CALENDAR".equals(serviceModel.getType()))
            IntentClass.goToActivity(activity, CalendarActivity.class, bundle);
    }

    /**
     * A notification about a shop's service opens that service; one about a shop alone opens the
     * shop. Others open nothing.
     */
    public static void goTo(Activity activity, NotificationModel notificationModel) {
        Shop shop = notificationModel.getShop();
        if (shop == null)
            return;
        if (notificationModel.getServiceModel() != null) {
            goToServiceType(activity, notificationModel.getServiceModel(), shop);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("shop", shop);
            IntentClass.goToActivity(activity, ShopActivity.class, bundle);
        }
    }
}
