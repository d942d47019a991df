/*
 * Binds ListItem entries to rows that each hold a title and an optional image. A row's image is
 * shown only when its item is selected. It is loaded from the item's key through Universal Image
 * Loader when the item is enabled, and otherwise it is a fixed placeholder. A failed or cancelled
 * load also falls back to that placeholder.
 */
package com.brivetro.starpointapp.transactions;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.ListItem;

import custom.CustomTextView;

import java.util.List;

public class MerchantTypeAdapter extends RecyclerView.Adapter<MerchantTypeAdapter.MerchantTypeViewHolder> {

    public static String PLACEHOLDER_URI = "drawable://2131165281";
    private List<ListItem> items;

    public MerchantTypeAdapter(List<ListItem> items) {
        this.items = items;
    }

    private ListItem getItem(int index) {
        return items.get(index);
    }


    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MerchantTypeViewHolder holder, int position) {
        ListItem item = getItem(position);
        holder.titleView.setText(item.getName());

        // Selected items show the image slot. Unselected items set it to GONE, so the row keeps
        // only its title.
        if (item.isSelected()) {
            boolean loaded = false;
            // Only items that are both selected and enabled try their key as an image URI.
            // Disabled ones go straight to the placeholder.
            if (item.isEnabled()) {
                try {
                    ImageLoader.getInstance().displayImage(item.getKey(), holder.imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        }

                        // A failed or cancelled load puts the placeholder into the same holder, so
                        // the slot is not left empty.
                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                            ImageLoader.getInstance().displayImage(PLACEHOLDER_URI, holder.imageView);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            ImageLoader.getInstance().displayImage(PLACEHOLDER_URI, holder.imageView);
                        }
                    });
                    // Here loaded means the request was started, not that an image arrived. A
                    // later failure is handled by the listener above.
                    loaded = true;
                } catch (Exception e) {
                }
            }

            // no image requested or the request threw: show the placeholder
            if (!loaded) {
                ImageLoader.getInstance().displayImage(PLACEHOLDER_URI, holder.imageView);
            }
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public MerchantTypeViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_merchant_type_list_row, parent, false);

        return new MerchantTypeViewHolder(itemView);
    }


    public class MerchantTypeViewHolder extends RecyclerView.ViewHolder {

        public CustomTextView titleView;
        public ImageView imageView;

        public MerchantTypeViewHolder(View v) {
            super(v);

            titleView = (CustomTextView) v.findViewById(R.id.tvTitle);
            imageView = (ImageView) v.findViewById(R.id.image_box);
        }
    }
}
