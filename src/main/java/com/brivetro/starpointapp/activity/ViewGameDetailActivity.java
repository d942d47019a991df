/*
 * An activity that declares fields for an offer's name, description, their text views, a back
 * button and a progress dialog, but whose onCreate only runs the base setup.
 */
package com.brivetro.starpointapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

public class ViewGameDetailActivity extends Activity {
	
	String offerName,offerdescription;
	TextView offerNameTextView,offerDescriptionTextView;
	ImageButton backButton;
	ProgressDialog gamePlayProgress=null;
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
