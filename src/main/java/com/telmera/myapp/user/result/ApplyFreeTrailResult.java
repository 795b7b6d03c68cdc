/*
 * Holds a free-trial outcome: a success flag, a reason and a user.
 */
package com.telmera.myapp.user.result;

public class ApplyFreeTrailResult {
    private boolean success;
    private String reason;
    private User user;

    public ApplyFreeTrailResult() {}
}
