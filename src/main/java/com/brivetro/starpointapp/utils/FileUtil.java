package com.brivetro.starpointapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.starpointapp.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.network.ApiCall;
import okhttp3.HttpUrl;

/**
 * Files of the older screens: folders under the app's storage, downloads over HTTP and the alert dialogs.
 * Downloads follow the system property {@code starpoint.server} as {@link ApiCall} does.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /** Free space a game's assets need before they are downloaded. */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    /**
     * 20 s, used for connecting and for each read.
     */
    private static final int TIMEOUT = 20000;

    /**
     * The path of {@code relativePath} under the app's storage (its external files folder, or its internal one when
     * there is no external storage), e.g. {@code .starpoint/thumb/} gives {@code <storage>/.starpoint/thumb/}.
     */
    public static String getFullFilePath(String relativePath) {
        // relativePath is appended as given, so a trailing separator stays.
        return storageDir().getAbsolutePath() + File.separator + relativePath;
    }

    /** Creates the folder (and its parents) when it is missing; true when it is there. */
    public static boolean checkFolderAvailability(String path) {
        File folder = resolve(path);
        // mkdirs gives false for a folder already there, hence isDirectory first. A file at the
        // path gives false.
        return folder.isDirectory() || folder.mkdirs();
    }

    /** Whether the app's storage is there and has room for a game's assets. */
    public static boolean checkMemoryAvailability() {
        File storage = storageDir();
        // Created first, as getUsableSpace gives 0 for a missing path. The floor is 10 × 1024 ×
        // 1024 = 10,485,760 bytes.
        return (storage.isDirectory() || storage.mkdirs()) && storage.getUsableSpace() >= MIN_FREE_BYTES;
    }

    /** Opens a GET of {@code url}: the response body, or null when the server does not answer 200 OK. */
    public static InputStream OpenHttpConnection(String url) throws IOException {
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse takes only http and https. Other URLs open unrouted, and one of another
        // protocol ends in the IOException below.
        URLConnection connection = (parsed != null ? ApiCall.route(parsed).url() : new URL(url)).openConnection();
        if (!(connection instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection: " + url);
        }
        HttpURLConnection http = (HttpURLConnection) connection;
        http.setConnectTimeout(TIMEOUT);
        http.setReadTimeout(TIMEOUT);
        // HttpURLConnection does not follow a redirect between http and https. Such an answer is
        // not 200 and gives null.
        http.setInstanceFollowRedirects(true);
        http.setRequestMethod("GET");
        http.connect();
        if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // The connection stays open while the caller reads; closing the stream is up to the
            // caller.
            return http.getInputStream();
        }
        http.disconnect();
        return null;
    }

    /** Writes the stream to {@code folder/fileName}, creating the folder when missing; closes the stream. */
    public static void downloadFile(InputStream in, String folder, String fileName) throws IOException {
        try {
            File dir = resolve(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create the folder " + dir);
            }
            OutputStream out = new FileOutputStream(new File(dir, fileName));
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The output is closed before the input. The input is closed also when the folder
                // cannot be created.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Downloads {@code url} to the file {@code filePath}; true when the file was written. */
    public static boolean downloadFileFromURL(String url, String filePath) {
        try {
            InputStream in = OpenHttpConnection(url);
            // Any answer but 200 OK: nothing is written.
            if (in == null) {
                return false;
            }
            File file = resolve(filePath);
            downloadFile(in, file.getParent(), file.getName());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Download of " + url + " failed", e);
            return false;
        }
    }

    /** Shows the message; OK closes the dialog. */
    public static void showAlert(String message, Context context) {
        show(message, context, null);
    }

    /** Shows an error the screen cannot go on from; OK closes the screen. */
    public static void showErrorAlert(String message, final Context context) {
        show(message, context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }

    /** Shows an error the app cannot go on from; OK closes all of the app's screens. */
    public static void showFatalErrorAlert(String message, final Context context) {
        show(message, context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finishAffinity();
            }
        });
    }

    private static void show(String message, Context context, DialogInterface.OnClickListener onOk) {
        // A non-Activity context gets a toast, so the OK actions never run and their Activity
        // casts are never reached.
        if (!(context instanceof Activity)) {
            // no window to show a dialog in
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            return;
        }
        // A closing screen gets no dialog.
        if (((Activity) context).isFinishing()) {
            return;
        }
        // Error dialogs cannot be cancelled with Back: OK, and with it closing the screen, is the
        // only way out.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(onOk == null)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    private static File storageDir() {
        Context context = MainApplication.getInstance();
        // Null when external storage is not mounted.
        File external = context.getExternalFilesDir(null);
        return external != null ? external : context.getFilesDir();
    }

    /** A path in the app's fixed data folder ({@code /data/data/<package>/...}) is taken in its actual data folder. */
    private static File resolve(String path) {
        Context context = MainApplication.getInstance();
        String fixed = "/data/data/" + context.getPackageName() + "/";
        // E.g. /data/data/<package>/files/a.png becomes <dataDir>/files/a.png. dataDir can differ
        // from the fixed path, as for another user of the device.
        if (path.startsWith(fixed)) {
            return new File(context.getApplicationInfo().dataDir, path.substring(fixed.length()));
        }
        return new File(path);
    }
}
