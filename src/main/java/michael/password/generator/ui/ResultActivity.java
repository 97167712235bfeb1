/*
 * Shows the chosen network's name with a random password, and lets the user regenerate it at a
 * picked strength, copy it, or reveal it. onCreate binds the views and wires the buttons. The
 * security dialog and the generate button both feed generatePassword, which maps a list index to a
 * length for generateKey. The network and the ad object come from static fields on MainActivity,
 * which this screen needs set before it opens.
 */
package michael.password.generator.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.app.SimpleDialog;

import java.math.BigInteger;
import java.security.SecureRandom;

import me.drakeet.materialdialog.MaterialDialog;

import michael.password.generator.R;

public class ResultActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.txt_ssid)
    TextView textSsid;
    @Bind(R.id.text_password)
    TextView textPassword;
    @Bind(R.id.check_show_password)
    CheckBox checkBox;

    private SimpleDialog.Builder builder;
    /**
     * Holds the list index last picked in the security dialog. The generate button treats -1 as no
     * choice made.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Must run after setContentView so the views exist; every listener below uses the four
        // annotated fields it fills.
        ButterKnife.bind(this);

        toolbar.setLogo(R.mipmap.ic_launcher);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);

        textSsid.setText(MainActivity.networkObject.getName());

        //  Password on create
        if (MainActivity.networkObject.getSecurity().toLowerCase().contains("wep")) {
            textPassword.setText(generateKey(18));
        } else {
            textPassword.setText(generateKey(22));
        }

        //  Choose password security dialog
        findViewById(R.id.button_select_security).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecurityDialog();
            }
        });

        //  Generate password
        findViewById(R.id.button_generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pick yet, a WEP network falls back to index 2 and stores it, so later
                // taps skip this check; any other network uses index 5 on each tap without storing
                // it, so position stays -1.
                if (position == -1) { //  if user does not choose type
                    if (MainActivity.networkObject.getSecurity().toLowerCase().contains("wep")) {
                        position = 2;   //  WEP
                        generatePassword(position);
                    } else {
                        generatePassword(5);   //  WPA
                    }
                } else {    //  user  choose type
                    generatePassword(position);
                }
            }
        });

        //  Copy password
        findViewById(R.id.button_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.text clipboard API, which holds plain text; the password is
                // placed there before Wi-Fi settings opens, so it can be pasted there.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                clipboard.setText(textPassword.getText().toString());

                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

                MainActivity.startAppAd.showAd();
            }
        });

        //  Show password
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked applies the password variation flag with no class bit; unchecked
                // combines TYPE_CLASS_TEXT with the same variation.
                if (isChecked) {
                    textPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    textPassword.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    public void selectSecurityDialog() {
        // Each label's index is the case number generatePassword switches on, so reordering or
        // inserting labels changes the length every choice yields.
        final String securityArray[] = {"WEP 64 bit", "WEP 128 bit", "WEP 152 bit", "WEP 256 bit", "WPA 64 bit", "WPA 160 bit", "WPA 256 bit", "WPA 504 bit"};

        // setup the list adapter
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (int j = 0; j < securityArray.length; j++) {
            arrayAdapter.add(securityArray[j]);
        }

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float scale = getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels with rounding; for example, density 2.0 gives 8*2+0.5=16.5,
        // truncated to 16 px of top and bottom padding.
        int dpAsPixels = (int) (8 * scale + 0.5f);
        listView.setPadding(0, dpAsPixels, 0, dpAsPixels);
        listView.setDividerHeight(0);
        listView.setAdapter(arrayAdapter);

        final MaterialDialog alert = new MaterialDialog(this).setTitle("Select security").setContentView(listView);

        // OK only closes the dialog; position and the password stay as they were.
        alert.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                generatePassword(position);
                // The listener's parameter shadows the field, so the outer instance is named to
                // store the pick for the generate button.
                ResultActivity.this.position = position;
                alert.dismiss();
            }
        });

        alert.show();
    }

    private void generatePassword(int position) {
        // Any index outside 0 to 7 matches no case and leaves the shown password unchanged.
        switch (position) {
            case 0:
                textPassword.setText(generateKey(12)); //  WEP 64
                break;
            case 1:
                textPassword.setText(generateKey(16)); //  WEP 128
                break;
            case 2:
                textPassword.setText(generateKey(18)); //  WEP 152
                break;
            case 3:
                textPassword.setText(generateKey(20)); //  WEP 256
                break;
            case 4:
                textPassword.setText(generateKey(14)); //  WPA 64
                break;
            case 5:
                textPassword.setText(generateKey(18)); //  WPA 160
                break;
            case 6:
                textPassword.setText(generateKey(20)); //  WPA 256
                break;
            case 7:
                textPassword.setText(generateKey(24)); //  WPA 504
                break;
        }
    }

    public static String generateKey(int length) {
        // Each call draws a fresh nonnegative 128-bit number and writes it in base 36 with digits
        // and lowercase letters, up to 25 characters; leading zero bits make some strings shorter.
        String password1 = new BigInteger(128, new SecureRandom()).toString(36);
        String password2 = new BigInteger(128, new SecureRandom()).toString(36);
        String password3 = new BigInteger(128, new SecureRandom()).toString(36);
        String password4 = new BigInteger(128, new SecureRandom()).toString(36);

        String everything = password1 + password2 + password3 + password4;

        // Throws StringIndexOutOfBoundsException if length is negative or larger than the joined
        // string; the lengths used here, 12 to 24, are well below the usual total of about 100.
        String resultKey = everything.substring(0, length);

        String result = "";

        // Uppercases each even index and keeps odd ones as they are, so "k3f9a" becomes "K3F9A"
        // and "abcd" becomes "AbCd"; digits pass through unchanged.
        for (int j = 0; j < resultKey.length(); j++) {
            if (j % 2 == 0) {
                result += String.valueOf(resultKey.charAt(j)).toUpperCase();
            } else {
                result += resultKey.charAt(j);
            }
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad is requested after super, which has already begun finishing this activity.
        MainActivity.startAppAd.showAd();
    }
}
