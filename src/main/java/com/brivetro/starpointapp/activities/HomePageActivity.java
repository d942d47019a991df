/*
 * Runs the signed-in main screen, where the drawer's buttons go through drawerOnClick to swap
 * fragments in the fragmentHolder container, open web pages or the QR scanner, or start logout.
 * onCreate sets up the toolbar, drawer toggle and navigation listener, then shows the home
 * fragment, and onResume shows it again when app.reloadHome is set. Logout is a GET call whose
 * response handler clears the session and opens the sign-in screen on success. Back presses close
 * the drawer, pop the back stack or return to home, and only then need two presses within five
 * seconds to finish.
 */
package com.brivetro.starpointapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.api.v2.Responses.Result;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.fragments.GamesFragment;
import com.brivetro.starpointapp.fragments.HomeFragment;
import com.brivetro.starpointapp.fragments.ProfileFragment;
import com.brivetro.starpointapp.fragments.TermsFragment;
import com.brivetro.starpointapp.fragments.TransactionsFragment;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.navigation.NavigationView;

import custom.MessageHelper;

public class HomePageActivity extends NetworkChangeActivity implements NavigationView.OnNavigationItemSelectedListener, NetworkChangeActivity.OnFabClickListener {

    /**
     * Read by drawerOnClick and onBackPressed to check and close the start-side drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Id of the last drawer view clicked, set at the start of drawerOnClick and read only there.
     */
    private int lastClickedId;

    private GamesFragment gamesFragment;
    private HomeFragment homeFragment;
    private TransactionsFragment transactionsFragment;
    /**
     * Shared by every show method, and each one assigns a new transaction and commits it before
     * returning.
     */
    private FragmentTransaction fragmentTransaction;
    private TermsFragment termsFragment;
    private ProfileFragment profileFragment;
    /**
     * Counts back presses that reach handleBackPress since the last reset, and a count of two
     * finishes the activity.
     */
    private int backPressCount = 0;


    /**
     * Posted by handleBackPress five seconds after each press so that a single press does not stay
     * counted.
     */
    Runnable resetBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            backPressCount = 0; // Reset the count after 5 seconds
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * reset runnable runs on that thread.
     */
    Handler handler2 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        initProgressDialog(this);
        setupFab();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setSupportActionBar(toolbar);



        drawerLayout = findViewById(R.id.drawer_layout);
        // With the toolbar passed in, the toggle draws the drawer icon on it, and syncState makes
        // the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Menu items from this view go to onNavigationItemSelected, which only closes the drawer.
        navigationView.setNavigationItemSelectedListener(this);

        // show fragment
        showHomeFragment(true);
    }

    /**
     * Finishes only this activity and is reached from handleBackPress on the second press.
     */
    private void exitApp() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an event named with the simple class name on every resume, not just the first.
        AppEventsLogger.newLogger(this).logEvent(HomePageActivity.class.getSimpleName());
        app.trackScreen(this, HomePageActivity.class.getSimpleName());
        // The flag is cleared after one reload, so later resumes keep the current fragment until
        // the flag is set again.
        if (app.reloadHome) {
            showHomeFragment(false);
            app.reloadHome = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The sizes are read on gaining focus rather than in onCreate, because views are not laid
        // out there yet and would report 0.
        if (hasFocus) {
            View view = findViewById(R.id.rootContainer);
            parentHeight = view.getHeight();
            parentWidth = view.getWidth();
            restoreFab();
        }
    }

    /**
     * Sends the logout request with the session token as a bearer header, and handleLogoutResponse
     * handles the reply on callback.
     */
    public void logout() {
        try {
            ApiRequest apiRequest = new ApiRequest("https://api.loyalty.example/api/customer_app/v2/mobileLogout", ApiRequest.HttpMethod.GET);
            apiRequest.addHeader(new HttpHeader("Authorization", "Bearer " + this.app.getSession().getToken()));
            new ApiCall(this.app, apiRequest, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse apiResponse) {
                    HomePageActivity.this.handleLogoutResponse(apiResponse);
                }
            }).execute();
            // The progress dialog is shown only after the call is started, so if building or
            // starting the request throws, it is never shown.
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showSuccessDialog(this, getString(R.string.error), getString(R.string.sww));
        }
    }

    private void handleLogoutResponse(ApiResponse apiResponse) {
        // A reply that arrives after the activity began finishing is ignored, so no dialog or
        // navigation starts on a closing screen.
        if (!isFinishing()) {
            // parseError is used for every reply, and its isSuccess result decides between the
            // sign-in path and the error dialog.
            Result result = ResponseParser.parseError(this.app.getBaseContext(), apiResponse);
            dismissProgress();
            if (result.isSuccess()) {
                clearUserSession();
                MessageHelper.showMessage(getBaseContext(), result.getMessage());
                startActivity(new Intent(this, SignInActivity.class));
                // Finishing here keeps the back button from returning to this signed-out screen.
                finish();
                return;
            }
            DialogUtils.showSuccessDialog(this, getString(R.string.sorry), result.getMessage());
        }
    }
    /**
     * Adds the fragment on top of the current one without a back-stack entry, so onBackPressed
     * finds a non-home fragment and replaces the container with home.
     */
    private void showTransactionsFragment() {
        transactionsFragment = new TransactionsFragment();

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.fragmentHolder, transactionsFragment);
        fragmentTransaction.commit();
    }

    /**
     * Reuses one HomeFragment instance, and replace removes every fragment in the container,
     * including ones stacked by add, before putting home under the tag "homeFragment". The boolean
     * is not read, and no back-stack entry is made.
     */
    private void showHomeFragment(boolean isAnimation) {

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentHolder, homeFragment, "homeFragment");
        fragmentTransaction.commit();

    }

    /**
     * Adds terms on top with a back-stack entry, but onBackPressed pops only when there are more
     * than one, so a lone terms entry is left and back replaces the container with home instead.
     */
    private void showTermsFragment() {
        termsFragment = new TermsFragment();

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.fragmentHolder, termsFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }


    /**
     * Like transactions, adds on top with no back-stack entry, so a new instance stacks on each
     * click.
     */
    private void showProfileFragment() {
        profileFragment = new ProfileFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmentHolder, profileFragment);
        fragmentTransaction.commit();
    }


    private void openQrScanner() {
        startActivity(new Intent(this, QrScannerActivity.class));
        // Slides the scanner up and gives this activity no exit animation (0).
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * Dispatches on the clicked view's id. btn_back calls onBackPressed and then matches no branch
     * below, so it reaches the final else and returns without touching the drawer. The redeem,
     * donate and transfer ids match but run nothing, so they only close the drawer.
     */
    public void drawerOnClick(View v) {
        lastClickedId = v.getId();

        if (lastClickedId == R.id.btn_back) {
            onBackPressed();
        }

        if (lastClickedId == R.id.btn_home) {
            showHomeFragment(false);
        } else if (lastClickedId == R.id.btn_user) {
            showProfileFragment();
        } else if (lastClickedId == R.id.btn_redeem) {
        } else if (lastClickedId == R.id.btn_donate) {
        } else if (lastClickedId == R.id.btn_transfer) {
        } else if (lastClickedId == R.id.btn_transactions) {
            showTransactionsFragment();
            // The analytics event is logged after the fragment transaction is committed.
            this.app.logEvent("STARPOINTS_TRANSACTION",
                    "TRANSACTION_PAGE",
                    "CLICKED");

        } else if (lastClickedId == R.id.btn_games) {
            showGamesFragment();
        } else if (lastClickedId == R.id.btn_profile) {
            showProfileFragment();
        } else if (lastClickedId == R.id.btn_wow_drawer) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/loyalty")));
        } else if (lastClickedId == R.id.btn_qr) {
            openQrScanner();
        } else if (lastClickedId == R.id.btn_terms) {
            showTermsFragment();
        } else if (lastClickedId == R.id.btn_fb) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/loyaltypoints/")));
            this.app.logEvent("STARPOINTS_FBPAGE",
                    "FB_PAGE",
                    "CLICKED");
        } else if (lastClickedId == R.id.btn_web) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.loyalty-points.example")));
            this.app.logEvent("STARPOINTS_WEBPAGE",
                    "WEB_PAGE",
                    "CLICKED");
        } else if (lastClickedId == R.id.btn_logout) {
            // Logout waits for confirmation: only onProceed calls logout, and cancel leaves
            // everything as it is.
            ConfirmationDialog confirmationDialog = new ConfirmationDialog();
            confirmationDialog.setMessage(getString(R.string.conf_logout));
            confirmationDialog.setProceedText(getString(R.string.confirm));
            confirmationDialog.setButtonLabels(getString(R.string.proceed), getString(R.string.cancel));
            confirmationDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onProceed() {
                    HomePageActivity.this.logout();
                }
            });
            confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
        } else {
            // Other views leave the drawer as it is
            return;
        }

        // Reached by every matched id, so any handled click also closes an open drawer.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


    @Override
    public void onFabClick() {
        showHomeFragment(false);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                // For example, games then terms gives two entries, so the first back pops terms
                // and leaves games showing.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                    return;
                }
                // findFragmentById gives the fragment most recently added to the container, so a
                // stacked profile or transactions fragment sends the user home instead of counting
                // toward exit.
                if (!(fragmentManager.findFragmentById(R.id.fragmentHolder) instanceof HomeFragment)) {
                    showHomeFragment(false);
                    return;
                }
            }
            handleBackPress();
        }


    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Close the navigation drawer
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * First press: the count becomes 1, a reset is posted for five seconds later, and a toast asks
     * for another tap. A second press within five seconds makes the count 2, cancels every pending
     * reset and finishes. After five seconds the count is 0 again, so the next press counts as
     * first.
     */
    public void handleBackPress() {
        // Increment the back press count and schedule the reset Runnable
        backPressCount++;
        handler2.postDelayed(resetBackPressRunnable, 5000); // 5000ms = 5 seconds

        if (backPressCount >= 2) {
            // Stop the Runnable and close the activity
            handler2.removeCallbacks(resetBackPressRunnable);
            exitApp();
        } else {
            // Show a "Tap Again to Exit" message
            MessageHelper.showMessage(this, "Tap Again to Exit.");
        }
    }

    /**
     * Adds games on top with a back-stack entry, and a fresh instance is made on each click.
     */
    private void showGamesFragment() {
        gamesFragment = new GamesFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragmentHolder, gamesFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
