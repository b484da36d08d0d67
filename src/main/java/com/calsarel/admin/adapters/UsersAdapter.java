/*
 * Lists users in row_user rows with a circular picture, the name and the mobile number. A tap on a
 * row's open area is reported to an onClickListener with the row's position. The listener can be
 * set through setOnClickListener or through the public field. It must be present before any row is
 * tapped.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.UserViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.models.Data.User;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<UserViewHolder> {

    Activity activity;
    ArrayList<User> userArrayList;
    /**
     * Public and also settable through setOnClickListener. It is read when a row is tapped, not
     * when the row is bound.
     */
    public onClickListener onClickListener;
    String email, mobile;

    public UsersAdapter(Activity activity, ArrayList<User> userArrayList) {
        this.activity = activity;
        this.userArrayList = userArrayList;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user, parent, false);

        return new UserViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, final int position) {

        User user = userArrayList.get(position);
        ImageDownloader.downloadCircleImage(activity, user.getImage(), user.getName(), holder.imageImv);
        holder.nameTxv.setText(user.getName());
        // emailTxv carries the user's mobile number here, and is emptied when the mobile is null.
        if (user.getMobile() != null) {
            holder.emailTxv.setText(user.getMobile());
        } else holder.emailTxv.setText("");
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound, so the caller indexes
                // userArrayList with it.
                onClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the caller must notify the adapter after changing the list
        // it passed in.
        return userArrayList.size();
    }

    public void setOnClickListener(UsersAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int index);
    }
}
