/*
 * Saves a bitmap to a new file in the save directory while a progress dialog blocks the screen.
 * The dialog opens before the background work and closes afterwards. The write runs off the main
 * thread, and the result decides on the main thread between the listener and a failure toast. The
 * task takes the bitmap from the caller and recycles it when done.
 */
package com.ralviria.foldergallery.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.bstech.filter.gpu.util.BitmapRecycler;
import com.ralviria.foldergallery.custom.ProgressDialogFactory;
import com.ralviria.foldergallery.listener.SaveCompleteListener;
import com.plycold.photo.master.editor.R;

import lib.image.io.ImageWriter;

import java.io.File;

/**
 * Task that saves a {@link Bitmap} as a new image file.
 */
@RequiresApi(api = 3)
public class SaveImageTask extends AsyncTask<Void, Void, Void> {

    private String logTag = SaveImageTask.class.getSimpleName();
    private Context context;
    private String  savedPath;

    private String           fileName;
    private Bitmap           bitmap;
    private SaveCompleteListener listener;
    /**
     * Stays false when the bitmap is null or no file could be created, which leads to the failure
     * toast.
     */
    private boolean saved;
    private final ProgressDialog progressDialog;

    public SaveImageTask(Activity activity, Bitmap bitmap, String name, SaveCompleteListener listener) {

        context = activity;
        fileName = name;
        this.bitmap = bitmap;
        // Built in the constructor so onPreExecute can show it and onPostExecute can dismiss it.
        progressDialog = ProgressDialogFactory.create(context, context.getResources().getString(R.string.please_wait));
        this.listener = listener;
        Logger.log("nacz", "create");
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger.log("nacz", "doing");
     if (bitmap != null) {
            saved = saveBitmapToFile();
        }
        else
            Logger.log("nacz", "bit null");
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Logger.log("nacz","image");
        if (progressDialog != null) {
            Logger.log("nacz","save dialog");
            progressDialog.dismiss();
        }
        if (bitmap != null) {

            Logger.log("nacz", "wwtf");

            // Recycles the caller's bitmap whether or not saving worked, so the caller must not
            // draw it after executing the task.
            BitmapRecycler.recycle(bitmap);
        }
        if (saved) {

            // Reached only after a successful write, so the listener must be non-null whenever
            // saving can succeed.
            listener.onComplete();
        }
        else {
            Toast.makeText(context, context.getResources().getString(R.string.save_image_failed), Toast.LENGTH_SHORT).show();
        }
    }
    private boolean saveBitmapToFile() {
        // A null file skips the write and the media scan, and the method returns false.
        File mediaFile    = StorageFileHelper.createImageFile(context, FileConstants.SAVE_DIRECTORY);
        boolean writeSuccess = false;
        if (mediaFile != null ) {

            ImageWriter.write(mediaFile, bitmap);

            writeSuccess = true;

            // Runs the media scan after writing so the new file shows up for other apps, then
            // keeps its path.
            MediaScanner.scanFile(context.getContentResolver(), context, mediaFile.getAbsolutePath());
            savedPath = mediaFile.getAbsolutePath();
        }
        return writeSuccess;
    }
}
