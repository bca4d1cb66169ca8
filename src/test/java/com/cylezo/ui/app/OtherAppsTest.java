/*
 * Robolectric tests of the other-apps flow. Each test serves a config over a local HttpServer at
 * the host and port of R.string.url_config_json, starts MainActivity through Screen, and waits for
 * AppsViewModel to publish. It then checks the kept titles, the sheet's text and color spans, and
 * which store or web link the install button starts; any server is stopped after each test.
 */
package com.cylezo.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.lifecycle.ViewModelProvider;

import com.cylezo.R;
import com.cylezo.model.OtherApp;
import com.cylezo.model.OtherAppsConfig;
import com.cylezo.ui.start.Screen;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    /**
     * Set by serve and stopped in stopServer; stays null in tests that never call serve.
     */
    private HttpServer server;

    /** Serves this body at R.string.url_config_json's port, as the config server would. */
    private void serve(byte[] body) throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_config_json));
        // Binds to the configured host and port so the app's request reaches this server; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        // Every path gets the same body, with status 200 and the body's exact length as the
        // content length.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    private void serveSample() throws Exception {
        serve(Files.readAllBytes(Paths.get("stubs/config.json")));
    }

    /**
     * Sets the network country that AppsViewModel reads. The lifecycle library's
     * AndroidViewModelFactory keeps the first Application of the JVM in a static, so this is
     * that application's TelephonyManager, not always RuntimeEnvironment's.
     */
    private static void setNetworkCountry(Screen screen, String iso) {
        Application application = new ViewModelProvider(screen.activity).get(AppsViewModel.class).getApplication();
        shadowOf(application.getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Waits for the start's request to publish a config, or null. */
    private static OtherAppsConfig await(Screen screen) throws InterruptedException {
        AppsViewModel viewModel = new ViewModelProvider(screen.activity).get(AppsViewModel.class);
        // An array so the lambda can set it; any publish counts, even a null config.
        boolean[] published = {false};
        viewModel.getConfig().observeForever(config -> published[0] = true);
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
        // round so posted main-thread work can run.
        for (int i = 0; i < 1000 && !published[0]; i++) {
            Thread.sleep(10);
            Screen.idle();
        }
        assertTrue(published[0]);
        return viewModel.getConfig().getValue();
    }

    private static List<String> titles(OtherAppsConfig config) {
        List<String> titles = new ArrayList<>();
        for (OtherApp app : config.getApps()) {
            titles.add(app.getTitle());
        }
        return titles;
    }

    @Test
    public void startListsKeptAppsAndInstallOpensTheStore() throws Exception {
        serveSample();
        Screen screen = new Screen();
        // Expects exactly these two kept titles, in this order, from the sample config.
        assertEquals(List.of("Prayer times", "Compass"), titles(await(screen)));
        screen.open("Prayer times");
        AppDialogFragment sheet = screen.shown(AppDialogFragment.class);
        // The message is a Spanned: the app description, a newline, then the install message.
        Spanned text = (Spanned) sheet.requireView().<android.widget.TextView>findViewById(R.id.text_message).getText();
        String install = screen.activity.getString(R.string.other_apps_install_message);
        assertEquals("Prayer times for your city.\n" + install, text.toString());
        // Two color spans: the first starts at offset 0 in the app color, the second starts where
        // the install message begins, at text length minus the install text's length.
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(screen.activity.getColor(R.color.dialog_other_apps_color), spans[0].getForegroundColor());
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(screen.activity.getColor(R.color.dialog_other_apps_hint_color), spans[1].getForegroundColor());
        assertEquals(text.length() - install.length(), text.getSpanStart(spans[1]));

        sheet.requireView().findViewById(R.id.button_install).performClick();
        Screen.idle();
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        // Install starts a market: URI for the app's package, and the sheet closes back to start.
        assertEquals(Uri.parse("market://details?id=com.cylezo.prayer"), started.getData());
        assertEquals(R.id.start, screen.nav().getCurrentDestination().getId());
    }

    @Test
    public void denyCountryHoldingTheNetworkCountryDropsTheApp() throws Exception {
        // The country is set on the shared Application before the second Screen loads its config.
        Screen first = new Screen();
        setNetworkCountry(first, "de");
        try {
            serveSample();
            // Only Prayer times is kept, so Compass is the entry dropped for de.
            assertEquals(List.of("Prayer times"), titles(await(new Screen())));
        } finally {
            // Reset to empty in finally, because the shared Application outlives this test and
            // would otherwise filter later tests.
            setNetworkCountry(first, "");
        }
    }

    @Test
    public void unreachableServerOrMissingKeyPublishesNull() throws Exception {
        // No server is bound yet, so the request fails and null is published.
        assertNull(await(new Screen()));
        // This body lacks a key the parser requires, so null is published too.
        serve("{\"message\": \"m\", \"apps\": []}".getBytes());
        assertNull(await(new Screen()));
    }

    @Test
    public void installFallsBackToTheWebLinkWithoutAStoreApp() throws Exception {
        serveSample();
        Screen screen = new Screen();
        await(screen);
        // Only the https store link resolves, to a made-up browser; with checkActivities on,
        // starting the unresolved market: intent throws, so install must fall back to this link.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.cylezo.compass"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screen.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.open("Compass");
        screen.shown(AppDialogFragment.class).requireView().findViewById(R.id.button_install).performClick();
        Screen.idle();
        // The started intent carries the web link, not the market: one.
        assertEquals(web.getData(), shadowOf(screen.activity).getNextStartedActivity().getData());
    }
}
