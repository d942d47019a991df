package com.brivetro.starpointapp.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import b.j.a.i;
import b.j.a.m;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.fragments.LoginFragment;
import com.brivetro.starpointapp.fragments.RegisterFragment;

public class SignInActivity
        extends NetworkChangeActivity
        implements LoginFragment.MobileNumberListener {
    public m pagerAdapter;
    private ViewPager viewPager;
    private SignInPagerAdapter signInPagerAdapter;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onMobileNumberSet(String str) {
        this.signInPagerAdapter.enableExtraPage();
        this.pagerAdapter.b();
        this.signInPagerAdapter.forwardMessage(str);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_login_view_pager);
        initProgressDialog(this);
        signInPagerAdapter = new SignInPagerAdapter(g());
        this.pagerAdapter = this.signInPagerAdapter;
        this.viewPager = (ViewPager) findViewById(R.id.vpPager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.a(new ViewPager.j() {
            @Override
            public void a(int i) {
            }

            @Override
            public void a(int i, float f, int i2) {
            }

            @Override
            public void b(int i) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.facebook.c0.g.b(this).a(SignInActivity.class.getSimpleName());
        app.logScreenView(this, SignInActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static class SignInPagerAdapter
            extends m {
        private static int pageCount = 2;
        private RegisterFragment otpFragment;
        private boolean extraPageEnabled = false;

        public SignInPagerAdapter(i fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int a() {
            if (extraPageEnabled) {
                return pageCount;
            }
            return pageCount - 1;
        }

        public void forwardMessage(String str) {
            RegisterFragment registerFragment = this.otpFragment;
            if (registerFragment != null) {
                registerFragment.setMobileNumber(str);
            }
        }

        @Override
        public b.j.a.d_2 b(int i) {
            if (i != 0) {
                if (i != 1) {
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
