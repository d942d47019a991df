/*
 * Hosts a view pager that starts with a single login page and unlocks a second RegisterFragment
 * page once the login fragment reports a mobile number through MobileNumberListener.
 * onMobileNumberSet widens the adapter, refreshes the pager, then hands the number to the register
 * fragment the adapter is holding. The adapter is reached through two fields, pagerAdapter and
 * signInPagerAdapter, that point to the same object, and both are assigned in onCreate. onResume
 * records the screen with the app-events logger and the app's screen tracker.
 */
package com.brivetro.starpointapp.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.fragments.LoginFragment;
import com.brivetro.starpointapp.fragments.RegisterFragment;
import com.facebook.appevents.AppEventsLogger;

public class SignInActivity
        extends NetworkChangeActivity
        implements LoginFragment.MobileNumberListener {
    /**
     * Same adapter object as signInPagerAdapter, held under its base type; the pager is bound to
     * this reference.
     */
    public FragmentPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SignInPagerAdapter signInPagerAdapter;


    /**
     * Permission results are ignored here and the superclass implementation is not called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMobileNumberSet(String mobileNumber) {
        // The order matters: the flag must be set before notifyDataSetChanged so that getCount
        // already reports 2 when the pager re-reads the count, and forwardMessage reaches the
        // fragment only if the adapter already holds it, otherwise the number is dropped without
        // error.
        this.signInPagerAdapter.enableExtraPage();
        this.pagerAdapter.notifyDataSetChanged();
        this.signInPagerAdapter.forwardMessage(mobileNumber);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_view_pager);
        initProgressDialog(this);
        signInPagerAdapter = new SignInPagerAdapter(getSupportFragmentManager());
        this.pagerAdapter = this.signInPagerAdapter;
        this.viewPager = (ViewPager) findViewById(R.id.vpPager);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Each page-change callback is empty, so page switches trigger no extra work.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(this).logEvent(SignInActivity.class.getSimpleName());
        app.trackScreen(this, SignInActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static class SignInPagerAdapter
            extends FragmentPagerAdapter {
        /**
         * Static, so every adapter instance shares it; getCount yields 2 with the extra page
         * enabled and 1 without.
         */
        private static int pageCount = 2;
        /**
         * Assigned in both getItem and instantiateItem; FragmentPagerAdapter can return a fragment
         * already held by the FragmentManager without calling getItem, so capturing it in
         * instantiateItem keeps this pointing at the live fragment.
         */
        private RegisterFragment otpFragment;
        /**
         * Not saved in instance state, so a newly created adapter starts with only the login page
         * visible.
         */
        private boolean extraPageEnabled = false;

        public SignInPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            if (extraPageEnabled) {
                return pageCount;
            }
            return pageCount - 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof RegisterFragment) {
                this.otpFragment = (RegisterFragment) item;
            }
            return item;
        }

        public void forwardMessage(String mobileNumber) {
            // The local copy is null-checked, making this a no-op until page 1 has been created.
            RegisterFragment registerFragment = this.otpFragment;
            if (registerFragment != null) {
                registerFragment.setMobileNumber(mobileNumber);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives a new LoginFragment, 1 a new RegisterFragment that is also stored,
            // and any other position gives null.
            if (position != 0) {
                if (position != 1) {
                    return null;
                }
                this.otpFragment = new RegisterFragment();
                return this.otpFragment;
            }
            return new LoginFragment();
        }

        public void enableExtraPage() {
            this.extraPageEnabled = true;
        }
    }
}
