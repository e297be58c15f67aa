/*
 * Binds a list of MenuHomeModel items to RecyclerView cards, each showing a title, an icon
 * resource, a "coming soon" label and a "new" tag. Both labels are worked out again from the
 * item's status and new flag on every bind.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.model.MenuHomeModel;
import com.garriza.rebook.R;

import java.util.ArrayList;

public class MenuHomeAdapter extends RecyclerView.Adapter<MenuHomeAdapter.MenuHomeViewHolder> {

    private Context context;
    private ArrayList<MenuHomeModel> menuHomeModels;


    public MenuHomeAdapter(Context context, ArrayList<MenuHomeModel> menuHomeModels) {
        this.context = context;
        this.menuHomeModels = menuHomeModels;
    }

    @Override
    public MenuHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the card's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_menu, parent, false);
        return new MenuHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuHomeViewHolder holder, int position) {
        MenuHomeModel menuHomeModel = menuHomeModels.get(position);

        holder.tvTitleMenuHome.setText(menuHomeModel.getMenu_title());
        // The icon is a drawable resource id stored in the model, not a URL.
        holder.imgIconMenuHome.setImageResource(menuHomeModel.getMeun_icon());

        // Status 2 shows the coming-soon label and any other status hides it, which also clears a
        // label left on a recycled holder.
        if (menuHomeModel.getMenu_status() == 2) {
            holder.tvComingSoon.setVisibility(View.VISIBLE);
        } else {
            holder.tvComingSoon.setVisibility(View.GONE);
        }

        // The new tag needs both status 1 and is_new 1. Status 1 with is_new 1 shows it, while
        // status 2 with is_new 1 hides it and shows coming soon instead.
        if (menuHomeModel.getMenu_status() == 1) {
            if (menuHomeModel.getMenu_is_new() == 1) {
                holder.imvNewTag.setVisibility(View.VISIBLE);
            } else {
                holder.imvNewTag.setVisibility(View.GONE);
            }
        } else {
            holder.imvNewTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Size is read from the list given to the constructor, which is kept as the same
        // reference, so later changes to it appear only after the adapter is notified.
        return menuHomeModels.size();
    }

    public class MenuHomeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIconMenuHome;
        private TextView tvTitleMenuHome;
        private TextView tvComingSoon;
        private ImageView imvNewTag;

        public MenuHomeViewHolder(View itemView) {
            super(itemView);
            imgIconMenuHome = itemView.findViewById(R.id.img_Icon_Menu_Home);
            imvNewTag = itemView.findViewById(R.id.imv_New_Tag);
            tvTitleMenuHome = itemView.findViewById(R.id.tv_Title_Menu_Home);
            tvComingSoon = itemView.findViewById(R.id.tv_Coming_Soon);


        }
    }
}
