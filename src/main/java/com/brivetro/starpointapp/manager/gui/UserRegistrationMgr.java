/*
 * Scales and styles every view of the user-registration screen in one pass: the header title, the
 * mobile-number step, the question step, the status step with home and retry buttons, and the
 * loading images. Sizes come from a 600 by 1024 design multiplied by height and width factors
 * taken from the default display. Fonts are set in raw pixels, so density scaling is not applied
 * on top. All of these views are looked up in the same call, so each id has to be present in the
 * inflated layout when initGUI runs.
 */
package com.brivetro.starpointapp.manager.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.starpointapp.R;

public class UserRegistrationMgr {
	public static void initGUI(Activity activity){
		Display mDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();  
        // Height and width are scaled separately, so on a display whose aspect ratio differs from
        // 600:1024 a square design element loses its shape. At 720 by 1440, the 150-unit loading
        // icon becomes 210 pixels high but only 180 wide.
        float  k2=mDisplay.getHeight()/1024f; 
        float  k1=mDisplay.getWidth()/600f; 
        
    	float bigTextSize = 0;   
        float textSize =0;  
        float mediamTextSize = 0;
		float smallTextSize = 0;
		Typeface tfBold = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Bold.otf");;
		Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Axiata Book.otf");
		// At k2 1.25 the 32-unit size used by most labels is 40 pixels, and the 28-unit size is
		// 35.
		bigTextSize = 120*k2;
		textSize = 48*k2;
    	mediamTextSize = 32*k2;
		smallTextSize = 28*k2;
		
		RelativeLayout MyPointsHeader = (RelativeLayout)activity.findViewById(R.id.userRegistrationHeader);
		RelativeLayout.LayoutParams MyPointsHeaderParams = (RelativeLayout.LayoutParams)MyPointsHeader.getLayoutParams();
		MyPointsHeaderParams.height =  (int)(80 * k2);		        
        TextView MyPointsText = (TextView)activity.findViewById(R.id.userRegisterText);
        MyPointsText.setTypeface(tfBold);
        // The header title uses the bold font at the 32-unit size, and every other text on this
        // screen uses the book font.
        MyPointsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
       
        ImageButton submitinfobtn = (ImageButton)activity.findViewById(R.id.submitinfobtn);
        RelativeLayout.LayoutParams submitinfobtnParams = (RelativeLayout.LayoutParams)submitinfobtn.getLayoutParams();
        // The submit, continue, home and retry buttons share this 80 by 524 unit size and 40-unit
        // top margin. Resizing one alone makes it differ from the buttons of the other steps.
        submitinfobtnParams.height =  (int)(80 * k2);
        submitinfobtnParams.width =  (int)(524 * k1);
        submitinfobtnParams.topMargin =  (int)(40 * k2);
        
        EditText mobileNumber = (EditText)activity.findViewById(R.id.mobileNumber);
        RelativeLayout.LayoutParams mobileNumberParams = (RelativeLayout.LayoutParams)mobileNumber.getLayoutParams();
        // Input fields are 100 units high, taller than the 80-unit buttons. Only their height is
        // set, so each keeps the width its layout gives it.
        mobileNumberParams.height =  (int)(100 * k2);
        
        TextView mobileNumberTopic = (TextView)activity.findViewById(R.id.mobileNumberTopic);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mobileNumberTopic.getLayoutParams();
        mobileNumberTopic.setTypeface(tf);
        // The step's prompt label uses the 32-unit size in the book font; the question prompt
        // below is set up the same way.
        mobileNumberTopic.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        
        ImageButton questioncontinueBtn = (ImageButton)activity.findViewById(R.id.questioncontinueBtn);
        RelativeLayout.LayoutParams questioncontinueBtnParams = (RelativeLayout.LayoutParams)questioncontinueBtn.getLayoutParams();
        questioncontinueBtnParams.height =  (int)(80 * k2);
        questioncontinueBtnParams.width =  (int)(524 * k1);
        questioncontinueBtnParams.topMargin =  (int)(40 * k2);
        
        EditText questionAnswer = (EditText)activity.findViewById(R.id.questionAnswer);
        RelativeLayout.LayoutParams questionAnswerParams = (RelativeLayout.LayoutParams)questionAnswer.getLayoutParams();
        // The answer field matches the mobile-number field at 100 units of height.
        questionAnswerParams.height =  (int)(100 * k2);
        
        TextView enter_question_text = (TextView)activity.findViewById(R.id.enter_question_text);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) enter_question_text.getLayoutParams();
        enter_question_text.setTypeface(tf);
        enter_question_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        
        ImageButton return_home_btn = (ImageButton)activity.findViewById(R.id.return_home_btn);
        RelativeLayout.LayoutParams return_home_btnParams = (RelativeLayout.LayoutParams)return_home_btn.getLayoutParams();
        // Home and retry buttons for the status step take the same size and margin as the earlier
        // step buttons.
        return_home_btnParams.height =  (int)(80 * k2);
        return_home_btnParams.width =  (int)(524 * k1);
        return_home_btnParams.topMargin =  (int)(40 * k2);
        
        TextView registration_status_text = (TextView)activity.findViewById(R.id.registration_status_text);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) registration_status_text.getLayoutParams();
        registration_status_text.setTypeface(tf);
        // The status text is sized like the other step prompts.
        registration_status_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        
        ImageButton register_retry_btn = (ImageButton)activity.findViewById(R.id.register_retry_btn);
        RelativeLayout.LayoutParams register_retry_btnParams = (RelativeLayout.LayoutParams)register_retry_btn.getLayoutParams();
        register_retry_btnParams.height =  (int)(80 * k2);
        register_retry_btnParams.width =  (int)(524 * k1);
        register_retry_btnParams.topMargin =  (int)(40 * k2);
        
        ImageView loading_rotating = (ImageView)activity.findViewById(R.id.loading_rotating);
    	RelativeLayout.LayoutParams loading_rotating_params = (RelativeLayout.LayoutParams)loading_rotating.getLayoutParams();
    	loading_rotating_params.height =  (int)(364 * k2);
    	// The rotating image and the lock image both get 364 by 389 units, so both must be changed
    	// together to stay the same size.
    	loading_rotating_params.width =  (int)(389 * k1);
        
        ImageView loading_lock = (ImageView)activity.findViewById(R.id.loading_lock);
    	RelativeLayout.LayoutParams loading_lock_params = (RelativeLayout.LayoutParams)loading_lock.getLayoutParams();
    	loading_lock_params.height =  (int)(364 * k2);
    	loading_lock_params.width =  (int)(389 * k1);
        
        TextView registration_verification_text = (TextView)activity.findViewById(R.id.registration_verification_text_1);
        registration_verification_text.setTypeface(tf);
        registration_verification_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
        TextView registration_verification_text_2 = (TextView)activity.findViewById(R.id.registration_verification_text_2);
        registration_verification_text_2.setTypeface(tf);
        // The second verification line uses the smaller 28-unit size, 35 pixels at k2 1.25,
        // against 40 for the first.
        registration_verification_text_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
        
        ImageView loading_normal_rotating = (ImageView)activity.findViewById(R.id.normal_loading);
    	RelativeLayout.LayoutParams loading_normal_rotating_params = (RelativeLayout.LayoutParams)loading_normal_rotating.getLayoutParams();
    	loading_normal_rotating_params.height =  (int)(150 * k2);
    	// The plain loading icon is 150 units each way, much smaller than the 364 by 389 unit
    	// verification images.
    	loading_normal_rotating_params.width =  (int)(150 * k1);
    	TextView normal_loading_text = (TextView)activity.findViewById(R.id.normal_loading_text);
        normal_loading_text.setTypeface(tf);
        // The plain loading caption uses the book font at the 32-unit size, like the step prompts.
        normal_loading_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mediamTextSize);
		}
}
