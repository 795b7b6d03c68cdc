/*
 * Holds a captcha check's verified flag and the user it returned.
 */
package com.telmera.myapp.user.result;

public class VerifyCaptchaResult {
    private boolean verified;
    private User user;

    public VerifyCaptchaResult() {


    }
}
