// Stand-in for the Brimero liveness SDK's com.brimero.sdk.Anti_SpoofingResult (not served): the end
// of a liveness check, with the pictures taken.
package com.brimero.sdk;

import android.graphics.Bitmap;

import com.brimero.baihe.LivenessEngine.LandMarkResult;

import java.util.Map;

public class Anti_SpoofingResult {

    private int tipsCode;
    private boolean antiSpoofingResult;
    private Map<Bitmap, LandMarkResult> imageMap;

    public void setTipsCode(int tipsCode) {
        this.tipsCode = tipsCode;
    }

    public void setAntiSpoofingResult(boolean antiSpoofingResult) {
        this.antiSpoofingResult = antiSpoofingResult;
    }

    public void setImageMap(Map<Bitmap, LandMarkResult> imageMap) {
        this.imageMap = imageMap;
    }
}
