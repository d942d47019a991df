/*
 * Shows SeasonalOffer entries as rows with an image and a name, using the same row layout as the
 * tappable offer list but with no click handling. Each bind loads the offer's image URL through
 * Universal Image Loader. A missing URL, or a failed or cancelled load, falls back to a fixed
 * drawable.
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
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;

import custom.CustomTextView;

import java.util.ArrayList;

public class SeasonalOfferImageAdapter extends RecyclerView.Adapter<SeasonalOfferImageAdapter.SeasonalOfferImageViewHolder> {

    private ArrayList<SeasonalOffer> offers;

    public SeasonalOfferImageAdapter(ArrayList<SeasonalOffer> offers) {
        this.offers = offers;
    }

    /**
     * When placeholder is true the request is already the fallback, so its own failure is not
     * retried. Otherwise, a failure or cancellation swaps in the fallback drawable.
     */
    private void loadImage(String imgUrl, final ImageView imgView, final boolean placeholder) {

        ImageLoader.getInstance().displayImage(imgUrl, imgView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                if (!placeholder) {
                    ImageLoader.getInstance().displayImage("drawable://2131165443", imgView);
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                if (!placeholder) {
                    ImageLoader.getInstance().displayImage("drawable://2131165443", imgView);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // offers must be non-null here, because size() is called on it directly.
        return offers.size();
    }

    @Override
    public void onBindViewHolder(SeasonalOfferImageViewHolder holder, int position) {

        final SeasonalOffer item = offers.get(position);
        // A null or empty URL goes straight to the fallback drawable, so only real URLs can
        // trigger the retry in loadImage.
        if (item.getImg() != null && !item.getImg().isEmpty()) {
            loadImage(item.getImg(), holder.imageView, false);
        } else {
            loadImage("drawable://2131165443", holder.imageView, true);
        }

        holder.titleView.setText(item.getName());
    }

    @Override
    public SeasonalOfferImageViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_s_offr_list_row, parent, false);

        return new SeasonalOfferImageViewHolder(itemView);
    }


    /**
     * Holds the image and title views of the shared offer row layout.
     */
    public class SeasonalOfferImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CustomTextView titleView;

        public SeasonalOfferImageViewHolder(View v) {
            super(v);


            imageView = (ImageView) v.findViewById(R.id.img);
            titleView = (CustomTextView) v.findViewById(R.id.title);
            CustomTextView descView = (CustomTextView) v.findViewById(R.id.desc);
        }
    }
}
