/*
 * Holds the remote list of other apps and the app the user picked, shared at activity scope.
 * loadConfig sends one GET request for a JSON config. parseConfig turns the response into an
 * OtherAppsConfig, filtered by completeness, own package and network country, and publishes it
 * through configData; any failure publishes null instead. The selection lives in its own LiveData,
 * created lazily by whichever accessor runs first.
 */
package com.cylezo.ui.app;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.cylezo.R;
import com.cylezo.application.StarterApplication;
import com.cylezo.model.OtherApp;
import com.cylezo.model.OtherAppsConfig;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsViewModel extends AndroidViewModel {

    private final Application application;
    /**
     * Lazily created; whether it is still null also decides in loadConfig if the request gets
     * sent.
     */
    private MutableLiveData<OtherAppsConfig> configData;
    private MutableLiveData<OtherApp> selectedAppData;

    public AppsViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /**
     * A missing key, at top level or in any entry, throws JSONException and discards the whole
     * config, not just that entry.
     */
    private void parseConfig(String countryISO, JSONObject jsonConfig) {
        OtherAppsConfig oc;
        try {
            oc = new OtherAppsConfig();
            oc.setAlternativePackage(jsonConfig.getString("alternative_package"));
            oc.setMessage(jsonConfig.getString("message"));
            JSONArray jsonArray = jsonConfig.getJSONArray("apps");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonApp = (JSONObject) jsonArray.get(i);
                OtherApp app = new OtherApp();
                app.setTitle(jsonApp.getString("title"));
                app.setDescription(jsonApp.getString("description"));
                app.setImage(jsonApp.getString("image"));
                app.setPackageName(jsonApp.getString("package"));
                // The deny check below is a case-sensitive substring test. With deny_country
                // "fr,de" and network country "de" the entry is dropped, while an empty network
                // country keeps every entry.
                app.setDenyCountry(jsonApp.getString("deny_country"));
                // skip incomplete entries, this app itself and apps denied in the current network country
                if (!TextUtils.isEmpty(app.getTitle()) && !TextUtils.isEmpty(app.getDescription()) &&
                        !TextUtils.isEmpty(app.getPackageName()) && !TextUtils.isEmpty(app.getImage()) &&
                        !application.getApplicationContext().getPackageName().equalsIgnoreCase(app.getPackageName()) &&
                        (TextUtils.isEmpty(countryISO) ||
                                TextUtils.isEmpty(app.getDenyCountry()) ||
                                !app.getDenyCountry().contains(countryISO))) {
                    oc.addApp(app);
                }
            }
            // setValue is LiveData's main-thread setter, so the request callbacks that lead here
            // must arrive on the main thread.
            configData.setValue(oc);
        } catch (JSONException e) {
            e.printStackTrace();
            configData.setValue(null);
        }

    }

    /**
     * Network and HTTP errors end like a parse failure: observers receive null.
     */
    private void onConfigError(VolleyError error) {
        configData.setValue(null);
    }

    public LiveData<OtherAppsConfig> getConfig() {
        if (configData == null) {
            configData = new MutableLiveData<>();
        }
        return configData;
    }

    public LiveData<OtherApp> getSelectedApp() {
        if (selectedAppData == null) {
            selectedAppData = new MutableLiveData<>();
        }
        return selectedAppData;
    }

    public void loadConfig() {
        // The request goes out only while configData is still null, so a second call, or a call
        // after getConfig created it, sends nothing.
        if (configData == null) {
            configData = new MutableLiveData<>();
            TelephonyManager manager = (TelephonyManager) application.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            // requireNonNull throws if no telephony service is returned. The country code is
            // captured now and handed to parseConfig when the response arrives.
            String cc = Objects.requireNonNull(manager).getNetworkCountryIso();
            JsonObjectRequest configRequest =
                    new JsonObjectRequest(Request.Method.GET,
                            application.getApplicationContext().getString(R.string.url_config_json),
                            null,
                            response -> parseConfig(cc, response),
                            error -> onConfigError(error));
            // The result arrives asynchronously, so callers observe getConfig rather than
            // expecting a return value.
            StarterApplication.getRequestQueue().add(configRequest);
        }

    }
    public void setSelectedApp(OtherApp app) {
        if (selectedAppData == null) {
            selectedAppData = new MutableLiveData<>();
        }
        selectedAppData.setValue(app);
    }
}
