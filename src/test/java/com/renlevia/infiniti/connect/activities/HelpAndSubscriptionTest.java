/*
 * Covers the help and subscription screens against the stub server. Each driver-assistance row
 * asks for confirmation and then starts a dial intent with the server's number for that line. A
 * package with a different end-date format is appended to every car's subscriptions, then the
 * subscription menu, package info, its detail dialog and the terms page are checked. The last test
 * opens FAQ answers, an in-app web page and the speed-alert info pop-up. The selectTab and
 * tappable helpers pick a tab by title and the one tappable view among duplicate ids.
 */
package com.renlevia.infiniti.connect.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.renlevia.connect.shared.commons.util.SXMAccount;
import com.renlevia.infiniti.connect.AndroidKeyStoreStandIn;
import com.renlevia.infiniti.connect.AppHost;
import com.renlevia.infiniti.connect.PhoneSession;
import com.renlevia.infiniti.connect.R;
import com.renlevia.infiniti.connect.util.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;

/** Driver assistance calls, subscription packages and menu, FAQ, web page and info pop-ups. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the content documents come over HTTPS, which the JDK's TLS does not do beside Conscrypt
public class HelpAndSubscriptionTest {

    /**
     * Runs before each test, so every screen here talks to a running stub server.
     */
    @Before
    public void setUp() {
        StubServer.ensureStarted();
        AndroidKeyStoreStandIn.install();
    }

    /**
     * Takes a string resource id and selects each tab whose text equals it; with no match the tab
     * stays as it was. Idling lets the selection's posted work run.
     */
    private static void selectTab(Activity home, int title) {
        TabLayout tabs = home.findViewById(R.id.remote_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(title).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id that takes taps (several toolbars carry the same ids). */
    private static View tappable(View view, int id) {
        // Depth-first, parent before children, in child order: the first shown view with the id
        // and a click listener is returned, or null if none qualifies.
        if (view.getId() == id && view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The assistance tab lists the lines the vehicle has; each dials the account's number after confirming. */
    @Test
    public void driverAssistanceDialsEachLine() throws Exception {
        Activity home = PhoneSession.signIn();
        // Waits until the account's assistance data has loaded, because the assistance tab builds
        // its rows from it.
        assertTrue(AppHost.await(() -> !SXMAccount.getInstance().getDriverAssistanceData().isEmpty()));
        selectTab(home, R.string.title_driver_assistance);
        assertTrue(AppHost.screen(home).containsAll(Arrays.asList(home.getString(R.string.enhanced_road_assistance),
                home.getString(R.string.svl_title), home.getString(R.string.customer_care))));
        // The rows and lines arrays run in parallel: index i pairs a row's container with its key
        // in the server's assistance numbers.
        int[] rows = {R.id.container_personal_assistance, R.id.container_roadside_assistance, R.id.container_svl, R.id.container_customer_care};
        String[] lines = {"personal_assistance", "roadside_assistance", "svl", "customer_care"};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(home.findViewById(rows[i]).isShown());
            home.findViewById(rows[i]).performClick();
            // The row click raises a confirmation dialog, and only its positive button starts the
            // dial.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
            // getNextStartedActivity consumes the intent it returns, so each pass of the loop
            // reads the dial from its own row.
            Intent dial = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            // The dial data is "tel:" followed by the number the stub server holds for that line.
            assertEquals("tel:" + StubServer.state().assistanceNumbers.get(lines[i]), dial.getData().toString());
        }
    }

    /** The subscription menu, its packages with their features (content document), and its terms. */
    @Test
    public void subscriptionPackagesAndTerms() throws Exception {
        // a package whose end date comes in another format is still listed
        StubServer.state().cars.values().forEach(car -> car.record.getAsJsonArray("subscriptions").add(JsonParser.parseString(
                "{'subscriptionEndDate':'2031-06-30','product':{'productLine':'INFCONN','productName':'Connect','marketingName':'Connect Package'}}")));
        Activity home = AccountSettingsActivityTest.openMore();
        AccountSettingsActivityTest.tap(home, home.getString(R.string.ev_subscription));
        Activity menu = PhoneSession.next(home);
        assertTrue(menu instanceof SubscriptionMenuActivity);
        AccountSettingsActivityTest.tap(menu, menu.getString(R.string.package_info));
        Activity packages = PhoneSession.next(menu);
        assertTrue(packages instanceof PackageInfoActivity);
        assertTrue(AppHost.screen(packages).contains("Premium Package"));
        assertTrue(AppHost.screen(packages).contains("Connect Package"));
        // The package list must not show an account-status label.
        assertFalse(AppHost.screen(packages).contains("Account status"));
        packages.findViewById(R.id.iv_info).performClick();
        assertTrue(AppHost.await(() -> PhoneSession.dialog().contains("Remote Services")));
        ExpandableListView services = ShadowDialog.getLatestDialog().findViewById(R.id.lv_package_detail);
        // Expands the first group of the detail list; getChildAt(0) is the first laid-out group
        // view.
        services.performItemClick(services.getChildAt(0), 0, services.getItemIdAtPosition(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneSession.dialog().contains("*Remote engine start"));

        AccountSettingsActivityTest.tap(menu, menu.getString(R.string.title_terms_and_conditions));
        Activity terms = PhoneSession.next(menu);
        assertTrue(terms instanceof TermsAndConditionsActivity);
        WebView page = terms.findViewById(R.id.wv_terms_n_conditions);
        assertTrue(AppHost.await(() -> shadowOf(page).getLastLoadedUrl() != null));
        // A "file:" prefix shows the terms were loaded from a local file rather than fetched by
        // URL.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:"));
    }

    /** FAQ categories of the vehicle's platform and a category's answers; a web page in the app; an info pop-up. */
    @Test
    public void faqWebPageAndInfoPopUp() throws Exception {
        Activity home = AccountSettingsActivityTest.openMore();
        androidx.recyclerview.widget.RecyclerView more = home.findViewById(R.id.ev_items_recycler_view);
        // Scrolls to the last item so the FAQ row is bound before tap searches for its text.
        more.scrollToPosition(more.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AccountSettingsActivityTest.tap(home, home.getString(R.string.label_faq));
        Activity faq = PhoneSession.next(home);
        assertTrue(faq instanceof FAQMenuActivity);
        assertTrue(AppHost.await(() -> AppHost.screen(faq).contains("Remote Services")));
        AccountSettingsActivityTest.tap(faq, "Remote Services");
        Activity answers = PhoneSession.next(faq);
        assertTrue(answers instanceof FAQDetailActivity);
        assertTrue(AppHost.screen(answers).contains("How do I lock my vehicle remotely?"));
        assertTrue(AppHost.screen(answers).contains("Ten minutes, unless you stop it sooner."));

        // Opens the shared web screen directly through Navigator, with a page address and a title.
        Navigator.launchCommonWebActivity(home, Uri.parse("https://www.owner-portal.example/help"), "Help");
        Activity web = PhoneSession.next(home);
        assertTrue(web instanceof CommonWebViewActivity);
        assertTrue(AppHost.screen(web).contains("Help"));
        // The web view loads exactly the address passed in.
        assertEquals("https://www.owner-portal.example/help", shadowOf((WebView) web.findViewById(R.id.wv_faq)).getLastLoadedUrl());

        selectTab(home, R.string.label_monitoring_and_alerts);
        AccountSettingsActivityTest.tap(home, home.getString(R.string.label_speed_alerts));
        assertTrue(AppHost.await(() -> AppHost.screen(home).contains(home.getString(R.string.add_speed_alert))));
        // Several toolbars carry iv_info, so findViewById could return a hidden copy; tappable
        // picks the shown one that takes taps.
        tappable(home.getWindow().getDecorView(), R.id.iv_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneSession.dialog().contains(home.getString(R.string.speed_alert_info)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the pop-up leaves no dialog text on screen.
        assertTrue(PhoneSession.dialog().isEmpty());
    }
}
