/*
 * Opens ResultActivity the way a user would, by tapping a scanned network in MainActivity, using
 * MainActivityTest's helpers. It checks the SSID shown, the password length for each security
 * type, the upper and lower case pattern of generated keys, the show-password toggle, copying to
 * the clipboard with a jump to Wi-Fi settings, and the ad shown on leaving. open() installs a
 * fresh CountingAd in every test that needs one, so only networkObject has to be reset here.
 */
package michael.password.generator.ui;

import static michael.password.generator.ui.MainActivityTest.grantLocation;
import static michael.password.generator.ui.MainActivityTest.launch;
import static michael.password.generator.ui.MainActivityTest.network;
import static michael.password.generator.ui.MainActivityTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import michael.password.generator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * Set by open(), so it is null in a test that never calls open().
     */
    private MainActivityTest.CountingAd ad;

    @Before
    public void clearStatics() {
        MainActivity.networkObject = null;
    }

    /** Taps the only network of a scan on the list and opens the screen that the tap starts. */
    private ResultActivity open(String ssid, String capabilities) {
        grantLocation();
        scan(network(ssid, -50, capabilities));
        MainActivity main = launch();
        ad = new MainActivityTest.CountingAd();
        // Installed after launch and before the tap, so any ad shown while MainActivity starts
        // goes to the object it already had.
        MainActivity.startAppAd = ad;
        ((ListView) main.findViewById(R.id.list_items)).performItemClick(null, 0, 0);
        // The intent MainActivity started is passed to buildActivity, so ResultActivity receives
        // exactly what the tap sent.
        return Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String password(ResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_password)).getText().toString();
    }

    @Test
    public void openingAWepNetworkShowsItsSsidAndAnEighteenCharacterPassword() {
        ResultActivity activity = open("Cafe", "[WEP]");

        assertEquals("Cafe", ((TextView) activity.findViewById(R.id.txt_ssid)).getText().toString());
        // A WEP network opens with an 18-character password.
        assertEquals(18, password(activity).length());
    }

    @Test
    public void generatedKeysUpperCaseEvenPositionsOnly() {
        String key = ResultActivity.generateKey(24);

        assertEquals(24, key.length());
        for (int j = 0; j < key.length(); j++) {
            String character = String.valueOf(key.charAt(j));
            // Even positions must be upper case and odd positions lower case. Digits pass either
            // way because changing their case leaves them unchanged. The message shows the whole
            // key.
            assertEquals(key, j % 2 == 0 ? character.toUpperCase() : character.toLowerCase(), character);
        }
    }

    @Test
    public void eachSecurityTypeMakesAPasswordOfItsLengthAndIsRemembered() {
        ResultActivity activity = open("Home", "[WPA2-PSK-CCMP]");
        // Expected password lengths in the order of the dialog's eight items; position 0 is
        // expected to give 12.
        int[] lengths = {12, 16, 18, 20, 14, 18, 20, 24};

        // Runs from the last item to the first, so the final choice is position 0. Generate must
        // then keep that choice's length of 12.
        for (int i = lengths.length - 1; i >= 0; i--) {
            activity.findViewById(R.id.button_select_security).performClick();
            // Lets the posted work that shows the security dialog run.
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<View> rows = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "WEP 64 bit", View.FIND_VIEWS_WITH_TEXT);
            // The parent of a row found by its text is the dialog's ListView.
            ListView list = (ListView) rows.get(0).getParent();
            assertEquals(8, list.getAdapter().getCount());
            list.performItemClick(null, i, i);
            assertEquals(list.getAdapter().getItem(i).toString(), lengths[i], password(activity).length());
        }

        activity.findViewById(R.id.button_generate).performClick();
        assertEquals(12, password(activity).length());
    }

    @Test
    public void generateWithoutAChoiceMakesADefaultPassword() {
        ResultActivity activity = open("Home", "[WPA2-PSK-CCMP]");
        // With no security chosen, this WPA2 network opens with 22 characters, but Generate gives
        // 18.
        assertEquals(22, password(activity).length());

        activity.findViewById(R.id.button_generate).performClick();
        assertEquals(18, password(activity).length());
    }

    @Test
    public void showPasswordRevealsAndHidesThePassword() {
        ResultActivity activity = open("Home", "[WPA2-PSK-CCMP]");
        TextView password = activity.findViewById(R.id.text_password);
        // The password starts masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.findViewById(R.id.check_show_password).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        activity.findViewById(R.id.check_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void copyPutsThePasswordOnTheClipboardAndOpensWifiSettings() {
        ResultActivity activity = open("Home", "[WPA2-PSK-CCMP]");

        activity.findViewById(R.id.button_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(password(activity), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        // The settings screen is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, ad.shown);
    }

    @Test
    public void backReturnsToTheListAndShowsTheStartAppAd() {
        ResultActivity activity = open("Home", "[WPA2-PSK-CCMP]");

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving by back shows the ad exactly once.
        assertEquals(1, ad.shown);
    }
}
