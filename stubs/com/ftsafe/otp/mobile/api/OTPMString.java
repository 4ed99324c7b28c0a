// Stand-in for FTSafe mobile OTP's com.ftsafe.otp.mobile.api.OTPMString (not served): a string
// the SDK fills in.
package com.ftsafe.otp.mobile.api;

public class OTPMString {

    public String value = "";
}
