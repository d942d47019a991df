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
import com.brivetro.starpointapp.api.ResponceObjects.SeasonalOffer;

import custom.CustomTextView;

import java.util.ArrayList;

public class SeasonalOfferImageAdapter extends RecyclerView.Adapter<SeasonalOfferImageAdapter.SeasonalOfferImageViewHolder> {

    private ArrayList<SeasonalOffer> offers;

    public SeasonalOfferImageAdapter(ArrayList<SeasonalOffer> offers) {
        this.offers = offers;
    }

    private void loadImage(String imgUrl, final ImageView imgView, final boolean placeholder) {

        d_2.b().a(imgUrl, imgView, new a_2() {
            @Override
            public void a(String arg0, View arg1) {
            }

            @Override
            public void a(String arg0, View arg1, Bitmap arg2) {
            }

            @Override
            public void a(String arg0, View arg1, b_2 arg2) {
                if (!placeholder) {
                    d_2.b().a("drawable://2131165443", imgView);
                }
            }

            @Override
            public void b(String arg0, View arg1) {
                if (!placeholder) {
                    d_2.b().a("drawable://2131165443", imgView);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(SeasonalOfferImageViewHolder holder, int position) {

        final SeasonalOffer item = offers.get(position);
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
