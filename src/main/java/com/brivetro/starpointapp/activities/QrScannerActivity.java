/*
 * Scans QR codes with the camera and turns each decoded code into a redemption. Each code goes to
 * a validate endpoint with the session's bearer token. A successful result is kept, the balance is
 * fetched, and then a redeem dialog opens; after a redeem, the user is asked whether to scan
 * again. The scanner is paused whenever a request, dialog or help overlay is active, and resumed
 * by dialog buttons, closing help, or onResume. Scanning starts only once camera permission is
 * held, so `barcodeView` stays null until then.
 */
package com.brivetro.starpointapp.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.activities.bases.NetworkChangeActivity;
import com.brivetro.starpointapp.api.BalanceChecker;
import com.brivetro.starpointapp.api.ResponceObjects.ResultValidateQR;
import com.brivetro.starpointapp.api.v2.ResponseParser;
import com.brivetro.starpointapp.dialogs.ConfirmationDialog;
import com.brivetro.starpointapp.dialogs.RedeemDialogFragment;
import com.brivetro.starpointapp.utils.DialogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import custom.CustomTextView;

import app.network.ApiCall;
import app.network.ApiRequest;
import app.network.ApiResponse;
import app.network.HttpHeader;
import app.network.listeners.ResponseListener;

import java.util.List;

import org.json.JSONObject;

public class QrScannerActivity extends NetworkChangeActivity implements
        RedeemDialogFragment.RedeemListener, NetworkChangeActivity.OnFabClickListener {

    private DecoratedBarcodeView barcodeView;
    private String qrCode;
    private ResultValidateQR validateResult;
    /**
     * Blank results are ignored. The scanner is paused before anything else so continuous decoding
     * cannot fire again for the same code while validation runs, and `qrCode` is set before
     * `validateQr` reads it.
     */
    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            String text = result.getText();
            if (text != null && text.length() > 0) {
                pauseScanner();
                qrCode = text;
                //Checking qrcode
                validateQr();
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };
    RedeemDialogFragment qrDialog;


    /**
     * Runs only after a successful validation. `onSuccess` opens the redeem dialog, which reads
     * `app.balance`, so the dialog is built only after the balance call returns. A failure shows
     * the generic error, whose button resumes scanning; an expired token leaves the scanner
     * paused.
     */
    private void checkBalanceAndShowQrDialog() {
        new BalanceChecker(app, new BalanceChecker.Callback() {
            @Override
            public void onFailed(int code, String message) {
                QrScannerActivity.this.showError();
            }


            @Override
            public void onSuccess() {

                dismissProgress();
                showQrDialog();
            }

            @Override
            public void onTokenExpired(String error) {
                showTokenInvalidDialog();
            }
        }).getBalance();
    }

    /**
     * Assigns `barcodeView`, so `pauseScanner`/`resumeScanner` do nothing before this runs, e.g.
     * while the permission prompt is pending.
     */
    private void startScanning() {
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.cameraPreview);
        barcodeView.decodeContinuous(barcodeCallback);
        barcodeView.setStatusText("");
    }

    /**
     * Wires the help overlay. Opening it shows the blurred backdrop, pauses scanning and shows the
     * fab. It then bounces the circle to full scale over 1000 ms and fades in the close button and
     * text over 1100 and 1200 ms, so they appear in sequence.
     */
    private void setupHelp() {

        final RelativeLayout circle = (RelativeLayout) findViewById(R.id.circle);
        final CustomTextView helpText = (CustomTextView) findViewById(R.id.helpText);
        final ImageView closeButton = (ImageView) findViewById(R.id.close_btn_help);
        RelativeLayout showHelpButton = (RelativeLayout) findViewById(R.id.show_btn_help);
        final RelativeLayout blurBack = (RelativeLayout) findViewById(R.id.blurBack);

        showHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blurBack.setVisibility(View.VISIBLE);
                pauseScanner();
                fab.show();

                circle.animate().scaleX(1f).scaleY(1f)
                        .setInterpolator(new BounceInterpolator())
                        .setDuration(1000);

                closeButton.animate().alpha(1f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(1100);
                helpText.animate().alpha(1f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(1200);


            }
        });

        // Closing reverses the opening animations with shorter fades (500 and 600 ms). It hides
        // the fab and backdrop right away and resumes scanning without waiting for the circle
        // animation to end.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButton.animate().alpha(0f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(500);
                helpText.animate().alpha(0f)
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(600);
                circle.animate().scaleX(0f).scaleY(0f)
                        .setInterpolator(new BounceInterpolator())
                        .setDuration(1000)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                fab.hide();
                blurBack.setVisibility(View.GONE);
                resumeScanner();
            }
        });

        helpText.setText(R.string.help_qr);

    }

    /**
     * Dismisses any progress first; the dialog button resumes scanning so the user can try another
     * code.
     */
    private void showError() {
        dismissProgress();
        DialogUtils.showSuccessDialogWithAction(this,
                getString(R.string.error),
                getString(R.string.sww), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        resumeScanner();
                    }
                });
    }

    /**
     * Skipped while the activity is finishing, so no fragment is shown on a closing screen. The
     * dialog is not cancelable, so the user must choose: "No" closes the scanner, "Yes" resumes
     * it.
     */
    private void showRedeemAgainDialog() {
        if (isFinishing()) {
            return;
        }
        ConfirmationDialog confirmationDialog = new ConfirmationDialog();
        confirmationDialog.setMessage(getString(R.string.need_another_redeem_qr));
        confirmationDialog.setButtonLabels("Yes", "No");
        confirmationDialog.cancelable = false;
        confirmationDialog.setListener(new ConfirmationDialog.ConfirmationListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onProceed() {
                resumeScanner();
            }
        });
        confirmationDialog.show(getSupportFragmentManager(), "ConfirmationDialogFragment");
    }

    /**
     * If an earlier redeem dialog is still showing, it is flagged with `reopenScanner` and
     * dismissed before being replaced, so only one is visible. The new dialog receives the stored
     * validation result, the scanned code and the current balance.
     */
    private void showQrDialog() {
        if (qrDialog != null && qrDialog.isVisible()) {
            qrDialog.reopenScanner = true;
            qrDialog.dismiss();
        }
        qrDialog = new RedeemDialogFragment();
        qrDialog.setMerchantDetails(validateResult, qrCode, app.balance);
        qrDialog.setListener(this);
        qrDialog.show(getSupportFragmentManager(), "QRDialogFragment");
    }

    /**
     * Posts `{"qrCodeID": qrCode}` to the validate endpoint and routes the reply to
     * `handleValidateResponse`, which dismisses the progress shown here. Any exception while
     * building or sending the request shows the generic error, which lets scanning resume.
     */
    private void validateQr() {
        try {
            ApiRequest request = new ApiRequest("https://backend.example/api/customer_app/v2/QR/validate",
                    ApiRequest.HttpMethod.POST);

            request.addHeader(new HttpHeader("Authorization", "Bearer " +
                    app.getSession().getToken()));

            JSONObject body = new JSONObject();
            body.put("qrCodeID", qrCode);
            request.setJsonBody(body);

            new ApiCall(app, request, new ResponseListener() {
                @Override
                public void onResponseReceive(ApiResponse responce) {
                    handleValidateResponse(responce);
                }

            }).execute();
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }

    }

    /**
     * Ignored if the activity is finishing. On success the result is stored for `showQrDialog` and
     * the balance check follows. An expired token sends the user to sign-in and closes this
     * screen. Any other failure uses the numeric status code as the dialog title and resumes
     * scanning on OK.
     */
    private void handleValidateResponse(ApiResponse responce) {
        if (isFinishing()) {
            return;
        }
        ResultValidateQR result = ResponseParser.parseValidatQR(this, responce);
        dismissProgress();
        if (result.isSuccess()) {
            validateResult = result;
            checkBalanceAndShowQrDialog();
        } else {
            if (result.isTokenExpired()) {
                DialogUtils.showSuccessDialogWithAction(this,
                        getString(R.string.sorry),
                        result.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(getApplicationContext(), SignInActivity.class);
                                startActivity(i);
                                finish();
                            }
                        });
            } else {
                DialogUtils.showSuccessDialogWithAction(this,
                        String.valueOf(result.getStatus_code_mife()),
                        result.getMessage(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resumeScanner();
                            }
                        });

            }

        }
    }

    /**
     * The message is not used; a successful redeem always leads to the "redeem again?" prompt.
     */
    @Override
    public void onRedeemSuccess(String message) {
        showRedeemAgainDialog();
    }

    /**
     * Shows the redeem error, and its button resumes scanning so another code can be read.
     */
    @Override
    public void onRedeemError(String error) {
        DialogUtils.showSuccessDialogWithAction(this,
                getString(R.string.error),
                error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resumeScanner();
                    }
                });

    }

    @Override
    public void onFabClick() {
        goToHomePage();
    }


    /**
     * Every exit path, including the back button and a denied permission, slides the screen down
     * instead of using the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Reacts only to the back button's id; clicks from other views are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            this.finish();
        }
    }

    /**
     * The fullscreen flag is set before the layout is inflated. The progress dialog, fab and help
     * overlay are prepared before scanning can start, because the help handlers call `fab` and the
     * scanner methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qr_scanner);
        initProgressDialog(this);
        setupFab();
        setupHelp();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Request code 50 must match the case handled in `onRequestPermissionsResult`.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    50);
        } else {
            startScanning();
        }


    }


    /**
     * Releases the camera preview whenever the activity leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseScanner();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] grands) {
        switch (i) {
            case 50:
                // An empty results array, such as when the prompt is interrupted, counts as a
                // denial and closes the screen.
                if (grands.length > 0 && grands[0] == PackageManager.PERMISSION_GRANTED) {
                    startScanning();
                } else {
                    Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(i, strings, grands);
                break;

        }
    }

    /**
     * Logs the screen on each resume, then resumes scanning. This does nothing on the first launch
     * if permission is still pending, because `barcodeView` is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.newLogger(QrScannerActivity.this).logEvent(QrScannerActivity.class.getSimpleName());
        app.trackScreen(QrScannerActivity.this, QrScannerActivity.class.getSimpleName());
        resumeScanner();
    }

    /**
     * Pauses scanning before the token dialog, so no new codes are sent with a stale token.
     */
    @Override
    public void onTokenExpired(String message) {
        pauseScanner();
        showTokenInvalidDialog();
    }

    /**
     * The root container's size is known only after layout, so it is recorded when focus is gained
     * and `restoreFab` runs with fresh `parentHeight`/`parentWidth` values.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            View rootParent = findViewById(R.id.rootContainer);
            parentHeight = rootParent.getHeight();
            parentWidth = rootParent.getWidth();
            restoreFab();
        }
    }

    // Resumes scanning on the barcode view, if it has been set up
    public void resumeScanner() {
        if (barcodeView != null)
            barcodeView.resume();
    }

    // Pauses scanning on the barcode view, if it has been set up
    public void pauseScanner() {
        if (barcodeView != null)
            barcodeView.pause();

    }

}
