package com.cylezo.ui.start;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.cylezo.R;
import com.cylezo.model.ConsentInfo;
import com.cylezo.model.OtherApp;
import com.cylezo.model.OtherAppsConfig;
import com.cylezo.stubs.AdConsentAndUpdateCheck;
import com.cylezo.ui.app.AppsViewModel;

/**
 * Launcher activity: its options menu opens the dialogs of nav_graph and lists the other apps.
 */
public class MainActivity extends AppCompatActivity {

    private AppsViewModel appsViewModel;
    private OtherAppsConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewModelProvider vmp = new ViewModelProvider(this);
        ConsentViewModel consentViewModel = vmp.get(ConsentViewModel.class);
        ConsentInfo consentInfo = new ConsentInfo();
        consentInfo.setStatus(AdConsentAndUpdateCheck.consentStatus);
        consentViewModel.setConsentInfo(consentInfo);
        consentViewModel.setUpdateAvailable(AdConsentAndUpdateCheck.updateAvailable);
        appsViewModel = vmp.get(AppsViewModel.class);
        // loadConfig first: once getConfig has made the LiveData, loadConfig requests nothing.
        appsViewModel.loadConfig();
        appsViewModel.getConfig().observe(this, config -> {
            this.config = config;
            invalidateOptionsMenu();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        if (config != null) {
            for (OtherApp app : config.getApps()) {
                // The listener picks the app, then onOptionsItemSelected opens its sheet.
                menu.add(Menu.NONE, R.id.appDialogFragment, Menu.NONE, app.getTitle())
                        .setOnMenuItemClickListener(item -> {
                            appsViewModel.setSelectedApp(app);
                            return false;
                        });
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu item's id is the nav_graph destination that it opens.
        Navigation.findNavController(this, R.id.nav_host).navigate(item.getItemId());
        return true;
    }
}
