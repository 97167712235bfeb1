/*
 * Runs the main screen: it starts two ad libraries, lists nearby Wi-Fi networks through Scanner
 * and WifiAdapter, and opens the result screen for a tapped network. On API 23 and up a scan needs
 * coarse location. The list is therefore filled at once, after the permission reply, or by a poll
 * that waits for the location providers to come on. A stored preference decides whether the rate
 * dialog still appears at launch and on back, and ads are shown around that dialog and on leaving.
 */
package michael.password.generator.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appcontrol.Interstitials.AppControl;
import com.rey.material.app.Dialog;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

import me.drakeet.materialdialog.MaterialDialog;

import michael.password.generator.R;
import michael.password.generator.adapter.WifiAdapter;
import michael.password.generator.model.NetworkObject;
import michael.password.generator.scanner.Scanner;

public class MainActivity extends AppCompatActivity {

    private WifiAdapter wifiAdapter;
    private Scanner scanner;
    /**
     * Stays null until a scan runs; the poll and the permission callback replace it.
     */
    private ArrayList<NetworkObject> networkObjectArrayList;
    private Dialog.Builder builder;
    private SharedPreferences dialogShared;
    private SharedPreferences.Editor editor;
    /**
     * The rate dialog counts as done only when the preference under dialog_key holds dialog_ok,
     * which only its OK button writes.
     */
    private String dialog_key = "key";
    private String dialog_ok = "ok";
    /**
     * Static, so these outlive this instance; networkObject holds the last tapped row.
     */
    public static StartAppAd startAppAd;
    public static NetworkObject networkObject;
    private int timeNumber;
    private String ID_DEVELOPER = "YOUR_APPCONTROL_DEVELOPER_ID";
    private String startId = "YOUR_STARTAPP_APP_ID";

    @Bind(R.id.list_items)
    ListView listView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.text_no_location_on)
    TextView textNoLocation;

    @Bind(R.id.button_location)
    Button locationButton;

    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

    final Handler handler = new Handler();
    //time is in milisecond
    private int time = 3000;
    LocationManager lm;
    /**
     * Both start false; if a provider check throws, the flag stays false and counts as off.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The ad libraries are set up before the layout and before any ad is requested below.
        StartAppSDK.init(this, startId, true);
        AppControl.init(this, ID_DEVELOPER, false);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the annotated fields find their views, and every
        // later use of listView, toolbar and the two location views depends on it.
        ButterKnife.bind(this);
        toolbar.setLogo(R.mipmap.ic_launcher);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        scanner = new Scanner(this);
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Below API 23 location is granted at install, so the scan runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            try{
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


                    networkObjectArrayList = scanner.getAllScannedNetworks();
                } else {

                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);

                    // The hint stays visible until onRequestPermissionsResult hides it after a
                    // scan that finds networks.
                    textNoLocation.setVisibility(View.VISIBLE);
                }
                try {
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ex) {
                }
                try {
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ex) {
                }


                // The dialog and the poll start only when both providers are off; if either one is
                // on, neither appears.
                if (!gps_enabled && !network_enabled) {

                    final MaterialDialog dialog = new MaterialDialog(this);

                    dialog.setTitle(R.string.location_title)
                            .setMessage(getResources().getString(R.string.gps_network_not_enabled));

                    dialog.setPositiveButton(getResources().getString(R.string.open_location_settings), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                            dialog.dismiss();

                        }
                    });
                    dialog.setNegativeButton(getString(R.string.Cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            // Cancel leaves the hint and a button that reopens location settings.
                            textNoLocation.setVisibility(View.VISIBLE);
                            locationButton.setVisibility(View.VISIBLE);

                        }
                    });


                    // Polls every time ms, 3000 by default. When both providers are on it rescans,
                    // pushes the new list into the adapter and stops.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                            // The poll needs both providers on, while the dialog appeared only
                            // when neither was, so with just one enabled it keeps polling. The
                            // first successful scan creates the adapter if none exists and
                            // otherwise swaps its list.
                            if (gps_enabled && network_enabled) {
                                networkObjectArrayList = scanner.getAllScannedNetworks();
                                if (wifiAdapter == null) {
                                    wifiAdapter = new WifiAdapter(networkObjectArrayList, MainActivity.this);
                                    listView.setAdapter(wifiAdapter);
                                } else {
                                    wifiAdapter.setWifiArrayList(networkObjectArrayList);
                                }
                                handler.removeCallbacks(this);
                                return;

                            }


                            handler.postDelayed(this, time);
                        }
                    }, time);

                    dialog.show();


                }

            }catch (Exception e){
                // Any exception in the API 23+ block is logged, and the screen carries on with
                // whatever was set before it.
                if(e.getMessage()!=null){

                    Log.e("Error",e.getMessage());
                }else {

                    e.printStackTrace();

                }

            }







        } else {


            networkObjectArrayList = scanner.getAllScannedNetworks();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The tapped item comes from the adapter through the parent, so it matches what
                // the row shows.
                startActivity(new Intent(MainActivity.this, ResultActivity.class));
                networkObject = (NetworkObject) parent.getItemAtPosition(position);
            }
        });
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        // Stays null on API 23+ without permission. Then no adapter is set up until the
        // permission is granted.
        if (networkObjectArrayList != null) {

            // An empty scan, which is what Scanner returns when Wi-Fi was off, gives a toast and
            // no adapter.
            if (networkObjectArrayList.size() != 0) {
                wifiAdapter = new WifiAdapter(networkObjectArrayList, this);

                listView.setAdapter(wifiAdapter);


            } else {
                Toast.makeText(this, getString(R.string.no_network_error), Toast.LENGTH_SHORT).show();
            }

        }

        dialogShared = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        editor = dialogShared.edit();

        // A missing value defaults to empty, so the dialog shows on the first launch and on every
        // launch until OK is pressed.
        if (!dialogShared.getString(dialog_key, "").equals(dialog_ok)) {

            rateDialog();
        }

        startAppAd = new StartAppAd(this);
        // The splash is shown with the saved state, and then an ad is preloaded for the later
        // showAd calls.
        StartAppAd.showSplash(this, savedInstanceState);
        startAppAd.loadAd();


    }

    /**
     * OK records acceptance before opening the store page, so the dialog does not return even when
     * no store app exists.
     */
    private void rateDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);

        materialDialog.setTitle(R.string.rate_app);
        materialDialog.setMessage(R.string.rate_body);
        materialDialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString(dialog_key, dialog_ok);
                editor.commit();
                materialDialog.dismiss();

                String marketUrl = "market://details?id=" + getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
                } catch (ActivityNotFoundException e) {
                    // No store app on the device.
                }


            }
        });

        // Cancel stores nothing, so the dialog returns on the next launch or back press; it shows
        // an AppControl interstitial and then, once that closes, a StartApp ad.
        materialDialog.setNegativeButton("CANCEL", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                materialDialog.dismiss();
                AppControl.showInterstitial(MainActivity.this, new AppControl.CallbackResponse() {

                    public void onClose() {
                        startAppAd.showAd();
                    }

                });

            }
        });

        materialDialog.show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                networkObjectArrayList = scanner.getAllScannedNetworks();
                // An empty scan here leaves the hint and the button visible and sets no adapter.
                if (networkObjectArrayList.size() > 0) {
                    wifiAdapter = new WifiAdapter(networkObjectArrayList, this);
                    listView.setAdapter(wifiAdapter);
                    textNoLocation.setVisibility(View.INVISIBLE);
                    locationButton.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the location poll with the screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Until the rate dialog is accepted, back shows it instead of leaving. After that, back
        // shows an AppControl interstitial that finishes the activity when it closes, and the
        // StartApp ad is shown right away as well.
        if (!dialogShared.getString(dialog_key, "").equals(dialog_ok)) {
            rateDialog();
        } else {
            AppControl.showInterstitial(MainActivity.this, new AppControl.CallbackResponse() {

                public void onClose() {
                    finish();
                }

            });
            startAppAd.showAd();
        }
    }
}
