package com.brivetro.starpointapp.activities.bases;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started on a cleared task by the no-network dialog's "Exit": it ends the task, and with it the app.
 */
public class FinishActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
