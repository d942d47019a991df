/*
 * Shows a grid or list of images, one per StatusMessage, each loaded by Universal Image Loader
 * from the message text. Rows carry no text and no click handling. The adapter simply maps each
 * list position to an image request.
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
import com.brivetro.starpointapp.model.StatusMessage;

import java.util.List;

public class WebGalleryAdapter extends RecyclerView.Adapter<WebGalleryAdapter.WebGalleryViewHolder> {
    private List<StatusMessage> galleryItems;

    public WebGalleryAdapter(List<StatusMessage> list) {
        this.galleryItems = list;
    }

    @Override
    public WebGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_web_gamr_list_row, parent, false);

        return new WebGalleryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final WebGalleryViewHolder holder, int position) {
        final StatusMessage item = galleryItems.get(position);

        // The message string is used as the image URI. Every loading callback is empty, so a
        // failed or cancelled load adds no fallback and the view shows whatever the loader leaves.
        // A recycled holder starts a new request for its new position.
        ImageLoader.getInstance().displayImage(item.getMessage(), holder.imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // galleryItems must be non-null, since its size is read directly.
        return galleryItems.size();
    }

    public class WebGalleryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public WebGalleryViewHolder(View v) {
            super(v);

            imageView = (ImageView) v.findViewById(R.id.image);
        }

    }
}
