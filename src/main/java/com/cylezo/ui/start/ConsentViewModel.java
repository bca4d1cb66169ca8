/*
 * Keeps two LiveData values, an update flag and a ConsentInfo, which MainActivity sets on create
 * and dialog code observes. Each getter and setter creates its MutableLiveData on first use, so
 * setting before anyone observes works and both sides share the same object.
 */
package com.cylezo.ui.start;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cylezo.model.ConsentInfo;

/**
 * Holds the store's update flag and the ad-consent status for AboutDialogFragment.
 */
public class ConsentViewModel extends ViewModel {

    private MutableLiveData<Boolean> updateAvailableData;
    private MutableLiveData<ConsentInfo> consentInfoData;

    public LiveData<Boolean> getUpdateAvailable() {
        if (updateAvailableData == null) {
            updateAvailableData = new MutableLiveData<>();
        }
        return updateAvailableData;
    }

    public LiveData<ConsentInfo> getConsentInfo() {
        if (consentInfoData == null) {
            consentInfoData = new MutableLiveData<>();
        }
        return consentInfoData;
    }

    public void setUpdateAvailable(Boolean available) {
        if (updateAvailableData == null) {
            updateAvailableData = new MutableLiveData<>();
        }
        updateAvailableData.setValue(available);
    }

    /**
     * setValue must run on the main thread; a null consentInfo is stored as is, and DialogsTest
     * expects that case to show the consent error text.
     */
    public void setConsentInfo(ConsentInfo consentInfo) {
        if (consentInfoData == null) {
            consentInfoData = new MutableLiveData<>();
        }
        consentInfoData.setValue(consentInfo);
    }
}
