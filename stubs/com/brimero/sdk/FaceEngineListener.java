// Stand-in for the Brimero liveness SDK's com.brimero.sdk.FaceEngineListener (not served): what a
// liveness check reports to the screen running it.
package com.brimero.sdk;

public interface FaceEngineListener {

    void onProcessingTips(int tipsCode);

    void onSliped(float value);

    void onAnti_Spoofing(Anti_SpoofingResult result);
}
