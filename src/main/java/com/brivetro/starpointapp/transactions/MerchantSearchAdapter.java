/*
 * Shows Amounts records as merchant rows in a RecyclerView and reports taps back through
 * MerchantSearchListener by row position. onCreateViewHolder inflates a row and hands the
 * adapter's listener to the holder. The holder tints the rating stars with the adapter's context
 * and routes clicks on the call, direction and comment buttons, or on the row itself, to the
 * matching callback. onBindViewHolder fills the text and rating from the record, loads one shared
 * logo URL with a placeholder fallback, and shows or hides the call and direction buttons per
 * record.
 */
package com.brivetro.starpointapp.transactions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.model.Amounts;
import com.brivetro.starpointapp.utils.AmountUtils;

import custom.CustomTextView;

import java.util.List;

public class MerchantSearchAdapter extends
        RecyclerView.Adapter<MerchantSearchAdapter.MerchantSearchViewHolder> {
    private List<Amounts> merchants;
    private Context context;
    private MerchantSearchListener listener;
    /**
     * One logo URL for every row, set through setImageUrl; the empty default is non-null, so it
     * still goes through ImageLoader rather than straight to the placeholder.
     */
    private String imageUrl = "";

    /**
     * Public and mutable: any code can swap the fallback image URI used on load failure,
     * cancellation, exceptions or a null imageUrl.
     */
    public static String placeholderImageUri = "drawable://2131165281";

    /**
     * Inner, not static, so it reads the enclosing adapter's context field for star colours; the
     * adapter constructor must have set context before any holder is built.
     */
    public class MerchantSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomTextView titleView;
        public CustomTextView addressView;
        public CustomTextView ratingView;
        private RatingBar ratingBar;
        private ImageView logoView;
        private View callButton;
        private View directionButton;
        private View commentButton;
        public CustomTextView commentsLabel;

        private MerchantSearchListener listener;

        public MerchantSearchViewHolder(View view, MerchantSearchListener listener) {
            super(view);
            this.listener = listener;
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            // The progress drawable must be a LayerDrawable or this cast throws; in every branch
            // below, layers 0 and 1 get ash grey and layer 2 gets medium orchid.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            // Three paths reach the same tint: DrawableCompat on API 23 and up, Drawable.setTint
            // on 21 and 22, and an SRC_ATOP colour filter below 21, where setTint does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(1)), ContextCompat.getColor(context, R.color.ash_grey));
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(2)), ContextCompat.getColor(context, R.color.medium_orchid));
                DrawableCompat.setTint(DrawableCompat.wrap(stars.getDrawable(0)), ContextCompat.getColor(context, R.color.ash_grey));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                stars.getDrawable(1).setTint(ContextCompat.getColor(context, R.color.ash_grey));
                stars.getDrawable(2).setTint(ContextCompat.getColor(context, R.color.medium_orchid));
                stars.getDrawable(0).setTint(ContextCompat.getColor(context, R.color.ash_grey));
            } else {
                stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.medium_orchid), PorterDuff.Mode.SRC_ATOP);
                stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, R.color.ash_grey), PorterDuff.Mode.SRC_ATOP);
            }

            titleView = (CustomTextView) view.findViewById(R.id.tvTitle);
            addressView = (CustomTextView) view.findViewById(R.id.tvAddress);
            ratingView = (CustomTextView) view.findViewById(R.id.tvRating);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            logoView = (ImageView) view.findViewById(R.id.ivLogo);
            callButton = view.findViewById(R.id.ivCall);
            callButton.setOnClickListener(this);
            directionButton = view.findViewById(R.id.ivDirection);
            directionButton.setOnClickListener(this);
            commentButton = (View) view.findViewById(R.id.ivComment);
            commentButton.setOnClickListener(this);
            commentsLabel = (CustomTextView)view.findViewById(R.id.comments_label);
            // The root view also listens, so any tap outside the three buttons counts as an item
            // click.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Matches the clicked view by identity. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed or laid out again, and
            // that value is passed on unchanged.
            if (v == callButton) {
                if (listener != null) {
                    listener.onCallClick(getAdapterPosition());
                }
            } else if (v == directionButton) {
                if (listener != null) {
                    listener.onDirectionClick(getAdapterPosition());
                }
            }  else if (v == commentButton) {
                if (listener != null) {
                    listener.onCommentClick(getAdapterPosition());
                }
            }  else {
                if (listener != null) {
                    listener.onItemClick(getAdapterPosition());
                }
            }
        }
    }

    public interface MerchantSearchListener {
        void onItemClick(int position);
        void onCallClick(int position);
        void onDirectionClick(int position);
        void onCommentClick(int position);
    }

    /**
     * Keeps the list by reference, and it must be non-null because getItemCount reads its size
     * directly.
     */
    public MerchantSearchAdapter(List<Amounts> list, Context ctx, MerchantSearchListener listener) {
        this.merchants = list;
        this.context = ctx;
        this.listener = listener;
    }

    /**
     * Uses GONE rather than INVISIBLE so a hidden button takes no space in the row.
     */
    private void setVisibleIfNotEmpty(String val, View view) {
        view.setVisibility(AmountUtils.isNotEmpty(val) ? View.VISIBLE : View.GONE);
    }

    private void setVisible(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private Amounts getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    @Override
    public void onBindViewHolder(final MerchantSearchViewHolder holder, int position) {
        // Field mapping: currency to title, title to address, merchantAlias to the rating text,
        // rate to the bar and version to the comment count, so a version of 3 shows as
        // Comments(3).
        Amounts merchant = getItem(position);
        holder.titleView.setText(merchant.getCurrency());
        holder.addressView.setText(merchant.getTitle());
        holder.ratingView.setText(merchant.getMerchantAlias());
        holder.ratingBar.setRating(merchant.getRate());
        holder.commentsLabel.setText("Comments(" + merchant.getVersion() +")");

        // the placeholder is shown whenever the logo cannot be loaded
        if (imageUrl != null) {
            try {
                // Exceptions thrown synchronously by displayImage are caught below, while
                // asynchronous failures and cancellations arrive through this listener; both paths
                // end on the placeholder.
                ImageLoader.getInstance().displayImage(imageUrl, holder.logoView, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage(placeholderImageUri, holder.logoView );
                    }

                    // On success ImageLoader has already put the bitmap into logoView, so nothing
                    // more is needed.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        ImageLoader.getInstance().displayImage(placeholderImageUri, holder.logoView);
                    }
                });
            } catch (Exception ex) {
                ImageLoader.getInstance().displayImage(placeholderImageUri, holder.logoView);
            }
        } else {
            ImageLoader.getInstance().displayImage(placeholderImageUri, holder.logoView);
        }
        // Both buttons are set on every bind, shown or hidden, because recycled holders keep the
        // visibility left by a previous row. An empty status hides the call button, and isEnabled
        // false hides the direction button.
        setVisibleIfNotEmpty(merchant.getStatus(), holder.callButton);
        setVisible(merchant.isEnabled(), holder.directionButton);
    }

    @Override
    public MerchantSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_merchant_search_list_row, parent, false);
        // The holder keeps its own reference to the adapter's listener and checks it for null on
        // each click.
        return new MerchantSearchViewHolder(view, listener);
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old logo until they are
     * bound again.
     */
    public void setImageUrl(String url) {
        imageUrl = url;
    }
}
