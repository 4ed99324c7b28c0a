// Stand-in for the Brimero liveness SDK's com.brimero.sdk.ImageUtil (not served): rotates a picture.
package com.brimero.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {

    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
