/*
 * Feeds a GridView with one home-menu cell per MenuHomeModel, using the same cell layout as the
 * RecyclerView menu. The sizes given to the constructor are applied to every cell: the icon's
 * width and height and the coming-soon banner's width. Cells are reused when the GridView passes
 * one back, so every visible property is set again on each call.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.model.MenuHomeModel;
import com.garriza.rebook.R;

import java.util.ArrayList;

public class MenuHomeGridViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MenuHomeModel> menuHomeModels;
    /**
     * Pixel sizes applied to each cell's icon and banner on every getView; they stay fixed for the
     * adapter's lifetime.
     */
    private int width, height, final_banner_width;

    public MenuHomeGridViewAdapter(Context context, ArrayList<MenuHomeModel> menuHomeModels, int width, int height, int final_banner_width) {
        this.context = context;
        this.menuHomeModels = menuHomeModels;
        this.width = width;
        this.height = height;
        this.final_banner_width = final_banner_width;
    }

    @Override
    public int getCount() {
        return menuHomeModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // A new row is inflated only when no convertView is passed; every row, new or recycled,
        // is then bound to its position.
        if (convertView == null) {
            view = new View(context);

            view = inflater.inflate(R.layout.layout_home_menu, null);
        } else {
            view = convertView;
        }

        ImageView imgIconMenuHome = (ImageView) view
                .findViewById(R.id.img_Icon_Menu_Home);
        TextView tvTitleMenuHome = (TextView) view
                .findViewById(R.id.tv_Title_Menu_Home);
        TextView tvComingSoon = (TextView) view
                .findViewById(R.id.tv_Coming_Soon);

        // The layout params are changed in place on each call, so recycled cells also get the
        // banner width.
        tvComingSoon.getLayoutParams().width = final_banner_width;

        // Status 2 shows the banner and any other status hides it; both branches are needed
        // because a recycled cell may still be showing it.
        if (menuHomeModels.get(position).getMenu_status() == 2) {
            tvComingSoon.setVisibility(View.VISIBLE);
        } else {
            tvComingSoon.setVisibility(View.GONE);
        }

        imgIconMenuHome.getLayoutParams().width = width;
        imgIconMenuHome.getLayoutParams().height = height;
        // FIT_CENTER with adjusted bounds keeps the icon's aspect ratio inside the fixed width ×
        // height box.
        imgIconMenuHome.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgIconMenuHome.setAdjustViewBounds(true);

        imgIconMenuHome
                .setImageResource(menuHomeModels.get(position).getMeun_icon());
        // The new-tag view in this layout is never touched here, so it keeps whatever visibility
        // the layout gives it.
        tvTitleMenuHome.setText(menuHomeModels.get(position).getMenu_title());

        return view;
    }
}
