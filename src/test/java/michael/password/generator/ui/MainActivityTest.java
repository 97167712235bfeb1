/*
 * Runs MainActivity under Robolectric and checks its toolbar, network list, signal icons, location
 * permission and location-off flows, rating dialog and ads. Before a launch, the tests set the
 * location grant, the Wi-Fi scan results and the location providers through shadows, then read the
 * activity's views, dialogs, toasts and started intents. MainActivity's static fields
 * networkObject and startAppAd hold state beyond a single activity, so they are reset before every
 * test. The static helpers are package-visible because ResultActivityTest reuses them to reach the
 * result screen.
 */
package michael.password.generator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import michael.password.generator.R;
import michael.password.generator.adapter.WifiAdapter;
import michael.password.generator.model.NetworkObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Counts the StartApp ads that the app asks to show. */
    static class CountingAd extends StartAppAd {
        /**
         * Counts showAd calls. It starts at 0, and the tests expect exactly 1 after a single
         * ad-triggering action.
         */
        int shown;

        CountingAd() {
            // The parent constructor needs a Context, and the Robolectric application is available
            // even before any activity exists.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void showAd() {
            // Overriding showAd means no ad is displayed; the call is only counted.
            shown++;
        }
    }

    @Before
    public void clearStatics() {
        // Static fields keep their values from one test to the next, so a network tapped or an ad
        // installed earlier would otherwise leak into this test.
        MainActivity.networkObject = null;
        MainActivity.startAppAd = null;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void scan(ScanResult... results) {
        // Calling this with no arguments gives an empty scan. Each call replaces the results of
        // earlier calls, so a test can change the networks after launch.
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(results));
    }

    /**
     * Every result gets the same BSSID and a frequency of 2412; only SSID, level and capabilities
     * vary between networks.
     */
    static ScanResult network(String ssid, int level, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = "00:11:22:33:44:55";
        result.level = level;
        result.capabilities = capabilities;
        result.frequency = 2412;
        return result;
    }

    static void setLocation(boolean on) {
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are switched together, so location reads as wholly on
        // or off whichever provider the activity checks.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    static MainActivity launch() {
        // setup() drives the activity through create, start and resume and makes it visible before
        // the instance is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the view of a dialog that shows the text. */
    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The text match is by case-insensitive substring and only the first match is clicked, so
        // the text must be unique in the dialog. If nothing matches, get(0) throws.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static int iconOf(View row) {
        // The shadow drawable reports the resource id it was loaded from, which the tests compare
        // with R.drawable constants.
        return shadowOf(((ImageView) row.findViewById(R.id.img_level)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsToolbarWithLogoAndWhiteAppName() {
        grantLocation();
        // The scan is empty, so only the toolbar is under test here.
        scan();
        MainActivity activity = launch();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        ArrayList<View> titles = new ArrayList<>();
        toolbar.findViewsWithText(titles, activity.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        // The title TextView has no id to look up, so it is found by the app name it shows.
        assertEquals(Color.WHITE, ((TextView) titles.get(0)).getCurrentTextColor());
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void listShowsEachScannedNetworkWithItsSignalIcon() {
        grantLocation();
        scan(network("Home", -30, "[WPA2-PSK-CCMP]"), network("Cafe", -75, "[WEP]"));
        MainActivity activity = launch();

        ListView list = activity.findViewById(R.id.list_items);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is "Cafe" at -75, which lies in the -71 to -80 band and so should get the low
        // icon.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Cafe", ((TextView) row.findViewById(R.id.txt_ssid)).getText().toString());
        assertEquals(R.drawable.ic_action_low, iconOf(row));
    }

    @Test
    public void signalIconsFollowTheLevelBandsAtTheirEdges() {
        grantLocation();
        scan();
        MainActivity activity = launch();
        // Pairs of level and expected icon on both sides of each band edge: -40 is very high but
        // -41 is high, and -80 is low but -81 is very low. Level 1 expects very low, so a positive
        // reading is not treated as strong.
        int[][] bands = {
                {0, R.drawable.ic_action_very_high}, {-40, R.drawable.ic_action_very_high},
                {-41, R.drawable.ic_action_high}, {-60, R.drawable.ic_action_high},
                {-61, R.drawable.ic_action_normal}, {-70, R.drawable.ic_action_normal},
                {-71, R.drawable.ic_action_low}, {-80, R.drawable.ic_action_low},
                {-81, R.drawable.ic_action_very_low}, {1, R.drawable.ic_action_very_low}};
        ArrayList<NetworkObject> networks = new ArrayList<>();
        for (int[] band : bands) {
            // Levels are passed as strings because NetworkObject stores them that way.
            networks.add(new NetworkObject("n", "mac", String.valueOf(band[0]), "[WPA2]", "2412"));
        }
        // The adapter is built directly so each level can be set exactly. The activity's ListView
        // only serves as the parent for inflating rows.
        WifiAdapter adapter = new WifiAdapter(networks, activity);
        ListView list = activity.findViewById(R.id.list_items);

        for (int i = 0; i < bands.length; i++) {
            // The assertion message names the level, which identifies the failing band edge.
            assertEquals("level " + bands[i][0], bands[i][1], iconOf(adapter.getView(i, null, list)));
        }
    }

    @Test
    public void wifiOffIsSwitchedOnAndNoNetworkIsShown() {
        grantLocation();
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off before launch. The test expects the activity to turn it back on
        // and show the no-network toast, because no scan results were set.
        wifiManager.setWifiEnabled(false);
        MainActivity activity = launch();

        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(activity.getString(R.string.no_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantingLocationFillsTheListAndATappedNetworkOpens() {
        // The location permission is deliberately not granted, so launch should request it and
        // show the no-location text.
        scan(network("Home", -50, "[WPA2-PSK-CCMP]"));
        MainActivity activity = launch();
        TextView noLocation = activity.findViewById(R.id.text_no_location_on);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.VISIBLE, noLocation.getVisibility());
        // Drops the intents started during launch, so the intent read after the tap is the one the
        // tap started.
        shadowOf(activity).clearNextStartedActivities();

        grantLocation();
        // The permission is granted first and then the result callback is called directly, as the
        // system would call it after the permission prompt.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.INVISIBLE, noLocation.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button_location).getVisibility());

        ((ListView) activity.findViewById(R.id.list_items)).performItemClick(null, 0, 0);
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tapped network is handed to the next screen through this static field, not through
        // the intent.
        assertEquals("Home", MainActivity.networkObject.getName());
    }

    @Test
    public void locationOffCancelShowsTheButtonThatOpensLocationSettings() {
        setLocation(false);
        MainActivity activity = launch();
        shadowOf(activity).clearNextStartedActivities();

        // The first shown dialog is used rather than the latest, because the rating dialog also
        // opens at launch and would be the latest.
        click(ShadowDialog.getShownDialogs().get(0), activity.getString(R.string.Cancel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_no_location_on).getVisibility());
        View button = activity.findViewById(R.id.button_location);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void locationSwitchedOnFromSettingsRefreshesTheList() {
        grantLocation();
        setLocation(false);
        scan();
        MainActivity activity = launch();

        click(ShadowDialog.getShownDialogs().get(0), activity.getString(R.string.open_location_settings));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        setLocation(true);
        scan(network("Home", -50, "[WPA2-PSK-CCMP]"));
        // Advancing the main looper by 3000 ms lets the posted location poll run, notice that
        // location is now on and reload the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ListView list = activity.findViewById(R.id.list_items);
        assertEquals(1, list.getAdapter().getCount());
        // After location is found on, no poll message with what 0 may remain queued.
        assertFalse(activity.handler.hasMessages(0));
    }

    @Test
    public void leavingTheScreenStopsTheLocationPoll() {
        setLocation(false);
        // The activity is destroyed while location is still off, so the poll must have been
        // removed in teardown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();

        assertFalse(activity.handler.hasMessages(0));
    }

    @Test
    public void rateOkStoresTheRatingAndOpensTheStorePage() {
        grantLocation();
        scan();
        MainActivity activity = launch();

        // The latest dialog after launch is the rating prompt.
        click(ShadowDialog.getLatestDialog(), "OK");
        // The rating is stored as "ok" under "key" in the "app_data" preferences file. The empty
        // default stands for no stored rating.
        assertEquals("ok", app().getSharedPreferences("app_data", Context.MODE_PRIVATE).getString("key", ""));
        assertEquals("market://details?id=michael.password.generator",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rateCancelShowsTheStartAppAdAfterTheInterstitial() {
        grantLocation();
        scan();
        launch();
        CountingAd ad = new CountingAd();
        // The counting ad is installed after launch, so any ad object that launch set up is
        // replaced before the click.
        MainActivity.startAppAd = ad;

        click(ShadowDialog.getLatestDialog(), "CANCEL");
        // The AppControl interstitial callback runs at once, so the StartApp ad is shown within
        // the same click.
        assertEquals(1, ad.shown);
    }

    @Test
    public void backAsksForARatingUntilRatedThenFinishes() {
        grantLocation();
        scan();
        MainActivity activity = launch();
        // The launch dialog is kept so the test can prove that back opens a new dialog rather than
        // leaving the old one latest.
        Dialog launchDialog = ShadowDialog.getLatestDialog();

        activity.onBackPressed();
        assertNotSame(launchDialog, ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        click(ShadowDialog.getLatestDialog(), "OK");
        activity.onBackPressed();
        // Once a rating is stored, back finishes the activity instead of asking again.
        assertTrue(activity.isFinishing());
    }
}
