// Stand-in for the Brimero liveness SDK's com.brimero.sdk.FaceEngineIntiParams (not served): what
// a liveness check starts with.
package com.brimero.sdk;

import java.io.InputStream;
import java.util.List;

public class FaceEngineIntiParams {

    private float[] faceRect;
    private int[] timeController;
    private InputStream[] modelInput;
    private List<Integer> actionList;
    private int degree;
    private int cameraType;
    private String key;
    private int width;
    private int height;

    /** left, top, right, bottom of the box the face must stay in. */
    public float[] getFaceRect() {
        return faceRect;
    }

    /** Seconds allowed for each action. */
    public int[] getTimeController() {
        return timeController;
    }

    /** The detection, landmark, blink, mouth and nose models. */
    public InputStream[] getModelInput() {
        return modelInput;
    }

    public List<Integer> getActionList() {
        return actionList;
    }

    public int getDegree() {
        return degree;
    }

    /** 0 front, 1 back. */
    public int getCameraType() {
        return cameraType;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
