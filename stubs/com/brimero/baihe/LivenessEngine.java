// Stand-in for the Brimero liveness SDK's com.brimero.baihe.LivenessEngine (a native engine, not
// served). Plain stand-in: there is no engine behind it, so no face, landmark, eye or nose state
// is ever found.
package com.brimero.baihe;

public class LivenessEngine {

    public class LandMarkResult {
        public float yaw;
        public float pitch;
        public float roll;
        public float score;
        /** Interleaved x, y of the landmark points. */
        public float[] landmarks = new float[64];
    }

    public static LivenessEngine getInstance(String key, String detectModelPath, String landmarkModelPath, String blinkModelPath,
                                             String mouthModelPath, String noseModelPath, int width, int height) {
        return new LivenessEngine();
    }

    /** The number of faces found: none. */
    public int getLandMarks(byte[] data, int width, int height, LandMarkResult result, int cameraType) {
        return 0;
    }

    /** -1: no eye state. */
    public float getEyeStatus(byte[] data, int width, int height, int cameraType, float rightEyeX, float rightEyeY, float leftEyeX, float leftEyeY) {
        return -1;
    }

    /** -1: no nose state. */
    public float getNoseStatus(byte[] data, int width, int height, int cameraType, int side, LandMarkResult result) {
        return -1;
    }

    public void destroyEngine() {
    }
}
