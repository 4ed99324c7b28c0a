// Stand-in for the Brimero liveness SDK's com.brimero.sdk.Calculator (not served). Plain stand-in:
// with no engine measuring the face, every check answers 1 (not done yet), so an action ends only
// when its time runs out.
package com.brimero.sdk;

public class Calculator {

    private static final Calculator INSTANCE = new Calculator();

    public static Calculator getInstance(int degree) {
        return INSTANCE;
    }

    public void reCal() {
    }

    public int isIllegealIncrease(float yawLevel, float level) {
        return 1;
    }

    public int isSlipedDecrease(float value, float level) {
        return 1;
    }

    public int isSlipedIncrease(float value, float level) {
        return 1;
    }

    public int isBlink(float eyeStatus, float level) {
        return 1;
    }

    public int isMouthOpen(float ratio, float level) {
        return 1;
    }
}
