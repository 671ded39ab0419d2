/*
 * Creates a jpg path under the app's photo cache, gives the camera app a FileProvider URI to write
 * to, and finishes with the result once the camera returns. The chosen path is saved in the
 * instance state. If the screen is recreated while the camera is open, it keeps waiting for the
 * same file instead of launching the camera again.
 */
package com.dorridor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.dorridor.comm.Util;

import java.io.File;

/**
 * Opens the camera for a caller waiting for a result: RESULT_OK with extra "path" (the photo's
 * absolute path) when a non-empty photo was taken, else RESULT_CANCELED.
 */
public class TakePhotoActivity extends Activity {
    static final int CODE_CAMERA = 1;

    File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Recreated while the camera was open: the photo file is already chosen.
        if (savedInstanceState != null && savedInstanceState.getString("path") != null) {
            photoFile = new File(savedInstanceState.getString("path"));
            return;
        }

        // The name comes from the current milliseconds, so each launch gets a new file. mkdirs
        // creates the photo folder the first time.
        photoFile = new File(Util.getCachePath(this), "photo/" + System.currentTimeMillis() + ".jpg");
        photoFile.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(this, "com.dorridor.fileprovider", photoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app writes through the content URI, so it needs the write grant. The
        // authority string must match this app's FileProvider declaration.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CODE_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file is checked as well as resultCode, because an OK result alone does not prove a
        // photo was written. Anything else, including back, cancels.
        if (resultCode == RESULT_OK && photoFile.exists() && photoFile.length() > 0) {
            Intent result = new Intent();
            result.putExtra("path", photoFile.getAbsolutePath());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
