// Stand-in for the Brimero liveness SDK's com.brimero.baihe.LivenessHandle (a native face
// detector, not served). Plain stand-in: there is no detector behind it, so no face is found.
package com.brimero.baihe;

public class LivenessHandle {

    public class FaceResult {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    public static LivenessHandle getInstance(String key, String modelPath, int width, int height) {
        return new LivenessHandle();
    }

    /** The number of faces found: none. */
    public int getFaces(byte[] data, int width, int height, FaceResult result, int cameraType) {
        return 0;
    }
}
