/*
 * Stand-in, not a defect: the ad-consent service and the store's update check don't run here.
 * The start reads these fields: consent status 0 (unknown) and no update, until a test sets them.
 */
package com.cylezo.stubs;

public final class AdConsentAndUpdateCheck {

    public static int consentStatus = 0;
    public static boolean updateAvailable = false;

    private AdConsentAndUpdateCheck() {
    }
}
