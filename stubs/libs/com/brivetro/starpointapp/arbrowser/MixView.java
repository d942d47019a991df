/*
 * Stand-in for the AR browser (a port of mixare, which draws places over the camera image; not to be had here): it
 * lists the places it was given (extra Nearest_Locaiton_List), each with its address.
 */
package com.brivetro.starpointapp.arbrowser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivetro.starpointapp.model.LocationModel;
import com.brivetro.starpointapp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MixView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> places = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<LocationModel> locations = (List<LocationModel>) getIntent().getSerializableExtra("Nearest_Locaiton_List");
        if (locations != null) {
            for (LocationModel location : locations) {
                String address = location.getContactByContactType(Constants.ContactTypes.ADDRESS);
                places.add(location.getOfferName() + (address != null ? "\n" + address : ""));
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
        setContentView(list);
    }
}
