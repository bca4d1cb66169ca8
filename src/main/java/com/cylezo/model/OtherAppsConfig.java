/*
 * Collects app entries in a final list that grows only through addApp; the alternative package and
 * message are set but have no getter here.
 */
package com.cylezo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The other-apps config: the apps that AppsViewModel kept after filtering.
 */
public class OtherAppsConfig {

    private final List<OtherApp> apps = new ArrayList<>();
    private String alternativePackage;
    private String message;

    public void setAlternativePackage(String alternativePackage) {
        this.alternativePackage = alternativePackage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the live list, not a copy, so callers iterating it also see later addApp calls.
     */
    public List<OtherApp> getApps() {
        return apps;
    }

    public void addApp(OtherApp app) {
        apps.add(app);
    }
}
