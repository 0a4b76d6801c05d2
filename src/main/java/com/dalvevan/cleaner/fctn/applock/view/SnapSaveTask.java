/*
 * Mirrors and rotates a captured JPEG frame, writes it to the intruder photo directory, and
 * reports the outcome to the surface's handler. On success the handler receives message 100 with
 * the saved file's absolute path. A null decode, an I/O error or any other caught exception sends
 * message 101 instead. When the file neither exists nor can be created, the method returns without
 * sending anything. cameraId, packageName and handler are read from the surface at the time the
 * task runs.
 */
package com.dalvevan.cleaner.fctn.applock.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.format.DateFormat;

import app.util.log.Logger;

import com.dalvevan.cleaner.fctn.alk.applock.IntruderPhotoStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

class SnapSaveTask implements Runnable {
    final SnapSurfaceView surface;
    final byte[] jpegData;

    SnapSaveTask(SnapSurfaceView surface, byte[] data) {
        this.surface = surface;
        this.jpegData = data;
    }

    @Override
    public final void run() {
        try {
            Bitmap bmp = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);

            //we can save image on the storage now
            if(bmp != null) {
                //flip the image horizontally
                //rotate the image to compensate for preview orientation
                Matrix flipMat = new Matrix();
                // preScale puts the mirror before the rotation added by postRotate, so the image
                // is flipped on its own axes and then turned by the display orientation computed
                // for the camera.
                flipMat.preScale(-1, 1);//flip horizontally
                flipMat.postRotate(surface.computeDisplayOrientation(surface.cameraId));

                //flip and re-orient the snap
                Bitmap betterShot = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), flipMat, true);
                // The decoded bitmap is freed as soon as the transformed copy exists; betterShot
                // is recycled only on the successful write path.
                bmp.recycle();

                //encode as jpeg
                ByteArrayOutputStream jpegDataStream = new ByteArrayOutputStream();
                // Quality 100 re-encodes the image at maximum JPEG quality.
                betterShot.compress(Bitmap.CompressFormat.JPEG, 100, jpegDataStream);

                //store on disk and notify
                byte[] jpegBytes = jpegDataStream.toByteArray();

                File photoDir = new File(IntruderPhotoStore.PHOTO_DIR);
                if(!photoDir.exists()) {
                    // mkdir creates only the last level of the path. If it fails, createNewFile
                    // below throws, and the outer catch ends the run with message 101.
                    photoDir.mkdir();
                }

                // Example: package com.example captured at 14:05:09 gives
                // com.example_<yyyyMMdd>-140509.jpg. Two captures in the same second share a name,
                // and the second one overwrites the first.
                String pictureName = surface.packageName + "_" + DateFormat.format("yyyyMMdd-HHmmss", Calendar.getInstance()) + ".jpg";
                File pictureFile = new File(photoDir, pictureName);

                // An existing file is reused as it is; createNewFile is tried only when the file
                // is missing.
                if(pictureFile.exists() || pictureFile.createNewFile()) {//make sure the file exists
                    try {
                        FileOutputStream fs = new FileOutputStream(pictureFile);
                        try {
                            fs.write(jpegBytes);
                            fs.flush();
                        } finally {
                            // Closing in finally releases the stream even when write or flush
                            // throws; that exception then reaches the catch clauses below.
                            fs.close();
                        }

                        jpegDataStream.flush();
                        jpegDataStream.close();

                        betterShot.recycle();

                        //notify the handler for picture saved with the picture file
                        surface.handler.sendMessage(surface.handler.obtainMessage(100, pictureFile.getAbsolutePath()));
                        // Returning here skips the trailing 101 message, so a successful save
                        // sends only message 100.
                        return;
                    } catch(FileNotFoundException e) {
                        Logger.logException(e);
                    } catch(IOException e) {
                        // After either catch, execution falls out of the try blocks to the final
                        // 101 message.
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
            } else {
                // BitmapFactory returns null for data it cannot decode, and that is reported as a
                // failure.
                surface.handler.sendEmptyMessage(101);
                return;
            }
        } catch(Exception e) {
            Logger.logException(e);
        }
        // Reached after any caught exception, so the handler learns that the save failed.
        surface.handler.sendEmptyMessage(101);
    }
}
