package com.brivetro.starpointapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivetro.starpointapp.Host;
import com.brivetro.starpointapp.MainApplication;
import com.brivetro.starpointapp.R;
import com.brivetro.starpointapp.StandIn;
import com.brivetro.starpointapp.Wait;
import com.brivetro.starpointapp.model.Amounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, "771234567");
    }

    @After
    public void stopBackend() {
        StandIn.stop(backend);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog showing now, once it has loaded what it asks the backend for. */
    private static Dialog opened(String text) {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && Host.dialog().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aBranchShowsItsDetailsTakesARatingAndComments() {
        Activity outlets = Host.open(new Intent(app, BranchesActivity.class).putExtra("itemID", 101).putExtra("logo", ""));
        Host.waitFor(outlets, "Spice Garden - Colombo 03");
        Host.tapRow(outlets.findViewById(R.id.recycler_view), 0);
        Activity branch = Host.next(outlets);
        Host.waitFor(branch, "Comments (2)");
        assertEquals("Spice Garden - Colombo 03", text(branch, R.id.tvName));
        assertEquals("101 Galle Road, Colombo 03", text(branch, R.id.tvAddress));
        assertEquals("4.3", text(branch, R.id.tvRating));

        branch.findViewById(R.id.btRatings).performClick();
        Dialog rating = opened("Submit");
        Host.click(R.id.buttonProceed);
        assertTrue(Host.dialog().contains(app.getString(R.string.rating_err)));
        RatingBar stars = rating.findViewById(R.id.ratingBar);
        Host.tap(stars, stars.getWidth() * 0.7f, stars.getHeight() / 2f);
        float picked = stars.getRating();
        rating.findViewById(R.id.buttonProceed).performClick();
        Wait.until(() -> !rating.isShowing());
        assertEquals("Thank you for rating Spice Garden - Colombo 03.", ShadowToast.getTextOfLatestToast());
        branch.findViewById(R.id.btRatings).performClick();
        RatingBar again = opened("Submit").findViewById(R.id.ratingBar);
        Wait.until(() -> again.getRating() > 0);
        assertEquals(picked, again.getRating(), 0);
        branch = Host.turn(branch); // the device turns: the rating closes
        assertFalse(Host.holdsDialog(branch));

        branch.findViewById(R.id.btComments).performClick();
        Dialog comments = opened("Great kottu and quick service.");
        ((EditText) comments.findViewById(R.id.inputET)).setText("Lovely hoppers");
        comments.findViewById(R.id.buttonComment).performClick();
        Host.waitFor(branch, "Comments (3)");
        branch.findViewById(R.id.btComments).performClick();
        opened("Lovely hoppers");
        assertFalse(Host.holdsDialog(Host.turn(branch))); // the device turns: the comments close
    }

    @Test
    public void aCommentNeedsItsTextAndANicknameUnlessAnonymous() {
        Amounts kandy = new Amounts();
        kandy.setId(1002);
        Activity branch = Host.open(new Intent(app, MerchantsDetailsActivity.class).putExtra("Branch", kandy)
                .putExtra("logoUrl", ""));
        Host.waitFor(branch, "Comments (0)");
        branch.findViewById(R.id.btComments).performClick();
        Dialog comment = opened(app.getString(R.string.label_no_comments));
        EditText nickname = comment.findViewById(R.id.inputnickname), text = comment.findViewById(R.id.inputET);
        Runnable submit = () -> comment.findViewById(R.id.buttonComment).performClick();

        submit.run();
        assertTrue(Host.dialog().contains(app.getString(R.string.enter_the_comment)));
        ((Spinner) comment.findViewById(R.id.spinnercommentusertype)).setSelection(1);
        Wait.until(nickname::isShown);
        submit.run();
        assertTrue(Host.dialog().contains(app.getString(R.string.enter_the_user_and_comment)));
        nickname.setText("Kasun");
        submit.run();
        assertTrue(Host.dialog().contains(app.getString(R.string.enter_the_comment)));
        nickname.setText("");
        text.setText("Nice view of the lake.");
        submit.run();
        assertTrue(Host.dialog().contains(app.getString(R.string.enter_the_user)));

        nickname.setText("Kasun");
        submit.run();
        Host.waitFor(branch, "Comments (1)");
        branch.findViewById(R.id.btComments).performClick();
        assertTrue(opened("Nice view of the lake.").isShowing());
        assertTrue(Host.dialog().contains("Kasun"));
    }
}
