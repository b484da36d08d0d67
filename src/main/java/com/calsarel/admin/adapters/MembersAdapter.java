/*
 * Lists Member entries in rows from row_member, each with the user's circular image and name and a
 * role icon set by Utility.setRole. A tap on a row reports its bind-time position to the listener
 * from setOnClickListener, and does nothing if no listener is set. updateItms puts a changed
 * member at the index where the list already holds an equal one, then rebinds all rows.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.MemberViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Member;

import java.util.ArrayList;

public class MembersAdapter extends RecyclerView.Adapter<MemberViewHolder> {

    Activity activity;
    ArrayList<Member> memberArrayList;

    public MembersAdapter(Activity activity, ArrayList<Member> memberArrayList) {
        this.activity = activity;
        this.memberArrayList = memberArrayList;

    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_member, parent, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, final int position) {

        final Member member = memberArrayList.get(position);
        // A member without a user leaves the image and name views untouched, so they keep whatever
        // the holder last displayed.
        if (member.getUser() != null) {

            ImageDownloader.downloadCircleImage(activity, member.getUser().getImage(), member.getUser().getName(), holder.imageImv);
            holder.nameTxv.setText(member.getUser().getName());
        }

        Utility.setRole(activity, member.getRole(), holder.typeImv);

        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return memberArrayList.size();
    }

    public onClickListener onClickListener;

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * indexOf matches by equals, so the given member must already be in the list. If it is not,
     * indexOf returns -1 and set throws IndexOutOfBoundsException.
     */
    public void updateItms(Member member) {
        int i = memberArrayList.indexOf(member);
        memberArrayList.set(i,member);
        notifyDataSetChanged();
    }
    public interface onClickListener {
        void onClick(int position);
    }

}
