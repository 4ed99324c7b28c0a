// Stand-in for the Brimero liveness SDK's com.brimero.sdk.FaceEngineObject (not served): keeps the
// listeners of a liveness check and tells them what happens, from any thread.
package com.brimero.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class FaceEngineObject {

    private final List<FaceEngineListener> listeners = new CopyOnWriteArrayList<>();

    protected void registFaceEngineListener(FaceEngineListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void unregistFaceEngineListener(FaceEngineListener listener) {
        listeners.remove(listener);
    }

    protected void notifyListenersOnProcessingTips(int tipsCode) {
        for (FaceEngineListener listener : listeners) {
            listener.onProcessingTips(tipsCode);
        }
    }

    protected void notifyListenerOnSliped(float value) {
        for (FaceEngineListener listener : listeners) {
            listener.onSliped(value);
        }
    }

    protected void notifyListenerOnAnti_Spoofing(Anti_SpoofingResult result) {
        for (FaceEngineListener listener : listeners) {
            listener.onAnti_Spoofing(result);
        }
    }
}
