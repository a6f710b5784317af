/* Stand-in for the OtpTextView library's listener (not served by any registry here). */
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
