// Stand-in for the Brimero liveness SDK's com.brimero.sdk.FaceProduction (not served): the steps of
// a liveness check fed with camera frames.
package com.brimero.sdk;

import android.content.Context;

import com.brimero.baihe.LivenessEngine.LandMarkResult;

public interface FaceProduction {

    void init(Context context, FaceEngineIntiParams params);

    void prepare(byte[] data, int width, int height);

    void startAction(byte[] data, int width, int height);

    void stop();

    void destroy();

    void registListener(FaceEngineListener listener);

    void unRegistListener(FaceEngineListener listener);

    LandMarkResult showLandMarks();
}
