package com.cylezo.model;

/**
 * The ad-consent status: 0 unknown, 1 not required, 2 required, 3 obtained, -1 error and -2 when
 * the user asked to change it.
 */
public class ConsentInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
