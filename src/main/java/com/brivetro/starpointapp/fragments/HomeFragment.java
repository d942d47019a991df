/*
 * Home screen showing the points balance and a set of shortcut buttons that open other activities.
 * onActivityCreated binds the views and one click listener that routes by view id through
 * onButtonClick. Each onResume hides six of the buttons and replays their staggered zoom-in. It
 * then paints the cached application.balance at once and asks BalanceChecker for a fresh value,
 * repainting on success. bindViews must run before the first onResume, since hideButtons and
 * animateButtonsIn use the fields it sets.
 */
package com.brivetro.starpointapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.DonatePointsActivity;
import com.brivetro.starpointapp.activities.GamesListActivity;
import com.brivetro.starpointapp.activities.MerchantsTypesListActivity;
import com.brivetro.starpointapp.activities.OffersNewActivity;
import com.brivetro.starpointapp.activities.QrScannerActivity;
import com.brivetro.starpointapp.activities.RedeemPointsActivity;
import com.brivetro.starpointapp.activities.TransferPointsActivity;
import com.brivetro.starpointapp.activities.bases.BaseActivity;
import com.brivetro.starpointapp.api.BalanceChecker;
import com.brivetro.starpointapp.model.MenuNode;
import com.brivetro.starpointapp.utils.AmountUtils;
import com.brivetro.starpointapp.utils.AnalyticsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import custom.CustomTextView;

public class HomeFragment extends BaseFragment {

    /**
     * Text pair filled by AmountUtils.displayBalance from application.balance.
     */
    private CustomTextView homeText1;
    private CustomTextView homeText2;

    private LinearLayout redeemButton;
    private LinearLayout donateButton;
    private LinearLayout transferButton;
    private LinearLayout merchantButton;
    private LinearLayout offersButton;
    private LinearLayout qrButton;
    private LinearLayout wowButton;
    private LinearLayout gamesButton;
    /**
     * Target of animateBalance in updateBalanceDisplay.
     */
    private CustomTextView totalPointsText;

    /**
     * Looks up every view once and gives all eight buttons the same listener, so each button's
     * action is decided only in onButtonClick's switch on the view id.
     */
    private void bindViews(View rootView) {
        totalPointsText = (CustomTextView) rootView.findViewById(R.id.totalPoints);

        homeText1 = (CustomTextView) rootView.findViewById(R.id.homeText1);
        homeText2 = (CustomTextView) rootView.findViewById(R.id.homeText2);

        redeemButton = (LinearLayout) rootView.findViewById(R.id.btn_redeem);
        donateButton = (LinearLayout) rootView.findViewById(R.id.btn_donate);
        transferButton = (LinearLayout) rootView.findViewById(R.id.btn_transfer);
        merchantButton = (LinearLayout) rootView.findViewById(R.id.btn_merchant);
        offersButton = (LinearLayout) rootView.findViewById(R.id.btn_offers);
        qrButton = (LinearLayout) rootView.findViewById(R.id.btn_qr);
        gamesButton = (LinearLayout) rootView.findViewById(R.id.btn_games);

        wowButton = (LinearLayout) rootView.findViewById(R.id.btn_wow);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        };

        redeemButton.setOnClickListener(onClickListener);
        donateButton.setOnClickListener(onClickListener);
        transferButton.setOnClickListener(onClickListener);
        merchantButton.setOnClickListener(onClickListener);
        offersButton.setOnClickListener(onClickListener);
        qrButton.setOnClickListener(onClickListener);
        gamesButton.setOnClickListener(onClickListener);

        wowButton.setOnClickListener(onClickListener);

    }

    /**
     * Each button is made visible and zoomed in over 500 ms, with start times 100 ms apart. For
     * example, redeem starts at 110 ms and finishes at 610 ms, while qr starts at 610 ms and
     * finishes at 1110 ms. These Handlers post to the main looper because onResume runs on the
     * main thread.
     */
    private void animateButtonsIn() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Visibility must be restored before playOn because hideButtons left the view
                // INVISIBLE.
                redeemButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(redeemButton);
            }
        }, 110);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                donateButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(donateButton);
            }
        }, 210);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                transferButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(transferButton);
            }
        }, 310);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                merchantButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(merchantButton);
            }
        }, 410);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                offersButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(offersButton);
            }
        }, 510);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qrButton.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn)
                        .duration(500)
                        .playOn(qrButton);
            }
        }, 610);
    }

    //to check balance
    private void fetchBalance() {
        // The callback touches views only after an isAdded check, since the balance reply can land
        // after the fragment is detached.
        new BalanceChecker(application, new BalanceChecker.Callback() {
            @Override
            public void onSuccess() {
                if (!isAdded()) {
                    return;
                }
                // Re-reads application.balance for the display.
                updateBalanceDisplay();
                logEvent(AnalyticsConstants.HOME, "getCurrentPoints success");
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure only logs; the balance painted in onResume stays on screen.
                logEvent(AnalyticsConstants.HOME, "getCurrentPoints fail");
            }

            @Override
            public void onTokenExpired(String message) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) getActivity()).showTokenInvalidDialog();
            }
        }).getBalance();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Logs an app event and a screen view under the class's simple name on each resume.
        AppEventsLogger.newLogger(getActivity()).logEvent(HomeFragment.class.getSimpleName());
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            application.trackScreen(fragmentActivity, HomeFragment.class.getSimpleName());
        }
        // Hiding first makes the zoom-in replay on every return to this screen, not only on first
        // display.
        hideButtons();
        animateButtonsIn();
        // Shows the last known balance immediately, so the screen is not empty while fetchBalance
        // waits for the server.
        updateBalanceDisplay();
        fetchBalance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        applyFont(rootView, getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createProgressDialog(getActivity());
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        bindViews(getView());
    }

    /**
     * gamesButton and wowButton are not hidden here, so they stay as laid out and take no part in
     * the zoom-in.
     */
    private void hideButtons() {
        redeemButton.setVisibility(View.INVISIBLE);
        donateButton.setVisibility(View.INVISIBLE);
        transferButton.setVisibility(View.INVISIBLE);
        merchantButton.setVisibility(View.INVISIBLE);
        offersButton.setVisibility(View.INVISIBLE);
        qrButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Synchronized on the fragment, so the onResume call and the BalanceChecker success callback
     * cannot run this body at the same time.
     */
    private synchronized void updateBalanceDisplay() {
        animateBalance(totalPointsText);
        // The balance animation starts regardless, but AmountUtils needs the activity, so the text
        // update is skipped when detached.
        if (!isAdded()) {
            return;
        }
        AmountUtils.displayBalance(getActivity(), homeText1, homeText2, application.balance);
    }

    public void onButtonClick(View v) {
        Intent intent;
        // Redeem, donate, transfer and games break out to the shared startActivity at the end.
        // Merchant, offers and QR start their own activity, log an event and return, so that call
        // is not made twice. Any unmatched id returns without navigating.
        switch (v.getId()) {
            case R.id.btn_redeem:
                intent = new Intent(getActivity(), RedeemPointsActivity.class);
                break;
            case R.id.btn_donate:
                intent = new Intent(getActivity(), DonatePointsActivity.class);
                break;
            case R.id.btn_transfer:
                intent = new Intent(getActivity(), TransferPointsActivity.class);
                break;
            case R.id.btn_merchant:
                intent = new Intent(getActivity(), MerchantsTypesListActivity.class);
                startActivity(intent);
                application.logEvent("STARPOINTS_MERCHANTS", "MERCHANTS_PAGE", "CLICKED");
                return;
            case R.id.btn_offers:
                intent = new Intent(getActivity(), OffersNewActivity.class);
                // Offers opens at level 0 with an empty MenuNode as its content.
                intent.putExtra("level", 0);
                intent.putExtra("content", new MenuNode());
                startActivity(intent);
                application.logEvent("STARPOINTS_OFFERS", "OFFERS_PAGE", "CLICKED");
                return;
            case R.id.btn_qr:
                startActivity(new Intent(getActivity(), QrScannerActivity.class));
                // This must follow startActivity so that the slide-up animation applies to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_up, 0);
                application.logEvent("STARPOINTS_QRSCAN_CODE", "QRSCAN_CODE_PAGE", "CLICKED");
                return;
            case R.id.btn_games:
                intent = new Intent(getActivity(), GamesListActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }


}
