/*
 * Binds customer reviews into rows showing the client's name and picture, the comment, the rating
 * and how long ago the review was created, and stores each bound review through RealmController.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ReviewViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.models.Data.Review;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewViewHolder> {
    Activity activity;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter shows and reads the
     * caller's list.
     */
    ArrayList<Review> reviewArrayList = new ArrayList<>();

    public ReviewsAdapter(Activity activity, ArrayList<Review> reviewArrayList) {
        this.activity = activity;
        this.reviewArrayList = reviewArrayList;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_review, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {

        Review review = reviewArrayList.get(position);

        holder.nameTxv.setText(review.getClient().getName());
        holder.commentTxv.setText(review.getComment());

        ImageDownloader.downloadCircleImage(activity, review.getClient().getImage(), review.getClient().getName(), holder.imageImv);

        holder.imageImv.setImageUrl(activity, review.getClient().getImage());
        // The review's value is shown directly as the bar's rating.
        holder.rateBar.setRating(review.getValue());
        // The age is counted from createdAt, converted by Joda-Time's DateTime constructor.
        holder.timeTxv.setText(TimeHelper.getPassedTimeByYear(new DateTime(review.getCreatedAt())));

        // This runs on every bind, so scrolling back to a row writes the same review again.
        RealmController.addOrUpdateReview(true,review);

    }

    @Override
    public int getItemCount() {
        return reviewArrayList.size();
    }


}
