/*
 * Feeds a list view with one row per cooperator group, each showing the group's title and a run of
 * logo images added to the row's linear layout, rebuilt on every bind. updateArrayData swaps in a
 * whole new list and asks the list to redraw, and getView then reads that list by position. Logos
 * load asynchronously through AQuery. A logo whose link URL is non-empty opens that link with a
 * view intent when tapped.
 */
package com.mimetor.wisemanservice.View.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.Other.Cooperator;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.Other.CooperatorGroup;
import com.mimetor.wisemanservice.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerPageAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 before data arrives. updateArrayData stores the caller's
     * list reference itself, so the list passed there must not be null and later changes to it
     * show up here.
     */
    private List<CooperatorGroup> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private AQuery aQuery;

    public PartnerPageAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        aQuery = new AQuery(mContext);
    }

    public void updateArrayData(List<CooperatorGroup> newArrayData) {
        mList = newArrayData;
        notifyDataSetChanged();
    }

    public List<CooperatorGroup> getArrayData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Cached as the row view's tag so a recycled row skips the findViewById lookups; info records
     * the group last bound to the row.
     */
    public class ChooseGroupViewHolder {
        public CooperatorGroup info;

        public TextView tvTitle;
        public LinearLayout layAd;
        public ChooseGroupViewHolder() {
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChooseGroupViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.view_partner_item, parent, false);
            holder = new ChooseGroupViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.PartnerPageItem_tv_Title);
            holder.layAd = (LinearLayout)view.findViewById(R.id.PartnerPageItem_lay_Ad);
            view.setTag(holder);
        } else {
            holder = (ChooseGroupViewHolder) view.getTag();
        }

        // A position past the end of the list leaves the row, which may be recycled, showing
        // whatever it held before.
        if (position < mList.size()) {
            // A recycled row still holds the previous group's logos, so they are cleared before
            // this group's are added.
            holder.layAd.removeAllViews();
            CooperatorGroup info = mList.get(position);

            holder.tvTitle.setText(info.getTitle());

            for (Cooperator obj : info.getCooperatorList()) {
                // A null entry or an empty logo URL ends the loop, so no entry after it is shown;
                // getLogoUrl must not return null.
                if (obj == null || obj.getLogoUrl().equals("")) {
                    break;
                }

                ImageView imgLogo = new ImageView(view.getContext());
                imgLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);

                float scd = mContext.getResources().getDisplayMetrics().density;

                // Converts dp to pixels with rounding: at density 1.5 the height is (int)(150 +
                // 0.5) = 150 px and the padding is (int)(10.5 + 0.5) = 11 px.
                int realHeight  =(int) (100.0f * scd + 0.5f);
                int realPadding  =(int) (7.0f * scd + 0.5f);
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
                imgLogo.setLayoutParams(layParam);
                imgLogo.setPadding(realPadding, realPadding, realPadding, realPadding);

                // Caches the image in memory and on file, with no target width and no fallback
                // image, and fades it in once loaded.
                aQuery.id(imgLogo)
                        .image(obj.getLogoUrl(), true, true, 0, 0, null, AQuery.FADE_IN);

                if (!obj.getLinkUrl().equals("")) {
                    imgLogo.setOnClickListener(v -> {
                        // Any exception from parsing the URL or starting the activity, such as no
                        // app handling the link, is printed and the tap does nothing.
                        try {
                            String link = obj.getLinkUrl();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(link));
                            mContext.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                } else {
                    imgLogo.setOnClickListener(null);
                }

                holder.layAd.addView(imgLogo);
            }

            holder.info = info;
        }

        return view;
    }
}
