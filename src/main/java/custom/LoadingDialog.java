package custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request is out.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setMessage("Loading...");
        setIndeterminate(true);
        setCancelable(false);
    }
}
