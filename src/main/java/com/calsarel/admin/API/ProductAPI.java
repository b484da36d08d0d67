/*
 * Sends product create, update, list and delete requests to the server's "products" endpoints.
 * Each method builds a Retrofit call through APIHelper, passes it to APIHelper.handleApiResponses
 * with an anonymous listener, and returns that call. The listener's onRefresh runs the same method
 * again with the same arguments. Add, edit and remove show the loading dialog before building the
 * call, while the list request does not. On success, edit returns the product to the calling
 * screen and closes it, and both edit and remove raise static loadProducts flags on the product
 * screens.
 */
package com.calsarel.admin.API;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.activities.product.ProductsActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.models.Data.Product;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class ProductAPI
{
    public static Call<ResponseBody> addProduct(final Activity currentActivity, final Product request, final APIHelper.ApiResponseListener listener)
    {
        Dialogs.showLoadingDialog(currentActivity);

        // Gson serializes the whole Product into a JSON body with a UTF-8 content type, which is
        // posted to the relative path "products".
        Call<ResponseBody> call = APIHelper.postMethod(currentActivity, "products", RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new Gson()).toJson(request)));
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                // A rerun shows the loading dialog again and builds a new Call, so the Call this
                // invocation returned is not the one that gets retried.
                addProduct(currentActivity, request, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                // Only success reaches the caller, because errors and completion stop here.
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });

        return call;
    }

    public static Call<ResponseBody> editProduct(final Activity currentActivity, final Product request)
    {
        Dialogs.showLoadingDialog(currentActivity);

        // The id is joined into the path by string concatenation, so a null id yields the path
        // "products/null".
        Call<ResponseBody> call = APIHelper.putMethod(currentActivity, "products/" + request.getId(), RequestBody.create(MediaType.parse("application/json; charset=utf-8"),(new Gson()).toJson(request)));
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                editProduct(currentActivity, request);
            }

            @Override
            public void onSuccess(String response)
            {
                Dialogs.showToast(currentActivity.getString(R.string.edit_success), currentActivity);

                //Return edited product
                Intent intent = new Intent();
                // The result carries the same Product object that was sent, not data parsed from
                // the response. A caller must read the extra "data" and then the parcelable
                // "product" inside it.
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", request);
                intent.putExtra("data", bundle);
                currentActivity.setResult(Activity.RESULT_OK,intent);

                // finish() comes after setResult so that the calling activity receives RESULT_OK
                // with the product. The flag assignments below still run because finish() does not
                // end this method.
                currentActivity.finish();

                ShopActivity.loadProducts = true;
                ProductsActivity.loadProducts = true;
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });

        return call;
    }

    public static Call<ResponseBody> getProducts(final Activity currentActivity, final String shopId, final String serviceId, final ApiStatusData apiStatusData, final APIHelper.ResponsesListener listener)
    {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", shopId);
        params.put("serviceId", serviceId);
        // The page counter from ApiStatusData is sent as the "offset" value, turned into text by
        // concatenation, so page 2 becomes "2".
        params.put("offset", apiStatusData.page + "");

        Call<ResponseBody> call = APIHelper.getMethod(currentActivity, "products", params);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                getProducts(currentActivity, shopId, serviceId, apiStatusData, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
                // Unlike addProduct, completion is passed on, so the caller is told when the call
                // is done.
                listener.onFinish();
            }
        });

        return call;
    }

    public static Call<ResponseBody> removeProduct(final Activity currentActivity, final String productId, final APIHelper.ResponseSuccessListener listener)
    {
        Dialogs.showLoadingDialog(currentActivity);

        Call<ResponseBody> call = APIHelper.deleteMethod(currentActivity, "products/" + productId);
        APIHelper.handleApiResponses(currentActivity, call, new APIHelper.ApiResponseListener()
        {
            @Override
            public void onRefresh()
            {
                removeProduct(currentActivity, productId, listener);
            }

            @Override
            public void onSuccess(String response)
            {
                // Only ShopActivity's flag is set here, unlike editProduct. The local Realm copy
                // is removed before the listener runs, so the listener already sees storage
                // without this product.
                ShopActivity.loadProducts = true;

                RealmController.removeProduct(productId);

                listener.onSuccess(response);
            }

            @Override
            public void onError(String error)
            {
            }

            @Override
            public void onFinish()
            {
            }
        });

        return call;
    }
}
