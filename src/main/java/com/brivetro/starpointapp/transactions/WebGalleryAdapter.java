package com.brivetro.starpointapp.transactions;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.e.a.b.d_2;
import c.e.a.b.j.b_2;
import c.e.a.b.o.a_2;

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

        d_2.b().a(item.getMessage(), holder.imageView, new a_2() {
            @Override
            public void a(String arg0, View arg1) {
            }

            @Override
            public void a(String arg0, View arg1, Bitmap arg2) {
            }

            @Override
            public void a(String arg0, View arg1, b_2 arg2) {
            }

            @Override
            public void b(String arg0, View arg1) {
            }
        });
    }

    @Override
    public int getItemCount() {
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
