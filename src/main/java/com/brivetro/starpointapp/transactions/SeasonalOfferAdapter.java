/*
 * Shows SeasonalOffer entries as rows with a name and an image, and reports a tapped row to the
 * listener given to the constructor. Images load through Universal Image Loader. An offer with no
 * image URL, or a load that fails or is cancelled, shows a fixed drawable fallback instead.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;

import custom.CustomTextView;

import java.util.ArrayList;

public class SeasonalOfferAdapter extends RecyclerView.Adapter<SeasonalOfferAdapter.SeasonalOfferViewHolder> {

    private LayoutInflater inflater;

    private ArrayList<SeasonalOffer> offers;
    private SeasonalOfferClickListener listener;

    public SeasonalOfferAdapter(Context context, ArrayList<SeasonalOffer> offers, SeasonalOfferClickListener listener) {
        this.inflater = inflater;
        this.offers = offers;
        this.listener = listener;
    }

    /**
     * The placeholder flag marks a request that is already the fallback. Its failure is not
     * retried, so a failing fallback cannot start itself again. A real URL that fails or is
     * cancelled is replaced with the fallback drawable.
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

    private SeasonalOffer getItem(int index) {
        return offers.get(index);
    }


    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return offers != null ? offers.size() : 0;
    }

    @Override
    public void onBindViewHolder(SeasonalOfferViewHolder holder, final int position) {

        final SeasonalOffer item = getItem(position);
        holder.titleView.setText(item.getName());

        // A null or empty image URL loads the fallback directly, with placeholder set to true.
        if (item.getImg() != null && !item.getImg().isEmpty()) {
            loadImage(item.getImg(), holder.imageView, false);
        } else {
            loadImage("drawable://2131165443", holder.imageView, true);
        }

        // The click passes the position captured at bind time, together with its offer, to the
        // listener supplied in the constructor.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOfferClick(position, item);
            }
        });
    }

    @Override
    public SeasonalOfferViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_s_offr_list_row, parent, false);

        return new SeasonalOfferViewHolder(itemView);
    }


    public static class SeasonalOfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CustomTextView titleView;
        public ImageView imageView;
        public RelativeLayout container;

        public SeasonalOfferViewHolder(View v) {
            super(v);

            titleView = (CustomTextView) v.findViewById(R.id.title);
            imageView = (ImageView) v.findViewById(R.id.img);
            container = (RelativeLayout) v.findViewById(R.id.rel_offer);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Receives the adapter position as of the row's last bind, and the offer shown there.
     */
    public interface SeasonalOfferClickListener {
        void onOfferClick(int position, SeasonalOffer offer);
    }
}
