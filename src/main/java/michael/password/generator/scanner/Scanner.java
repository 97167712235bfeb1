/*
 * Turns the phone's last Wi-Fi scan results into NetworkObject entries, keeping the name, hardware
 * address, capabilities, frequency and level, with the numbers converted to strings.
 */
package michael.password.generator.scanner;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import michael.password.generator.model.NetworkObject;

public class Scanner {

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private Activity activity;

    public Scanner( Activity activity)
    {
        this.activity=activity;


    }

    /**
     * If Wi-Fi is off, this only asks to switch it on and returns an empty list, so the caller
     * must call again later to get results. It reads the cached results of the last scan and
     * starts no new scan.
     */
    public  ArrayList<NetworkObject> getAllScannedNetworks(){


        ArrayList<NetworkObject> networkObjectArrayList=new ArrayList<>();


        wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()){

            wifiManager.setWifiEnabled(true);

        }else {

            List<ScanResult> results = wifiManager.getScanResults();

            for (int i = 0; i < results.size(); i++) {


                String sid = results.get(i).SSID;
                String mac = results.get(i).BSSID;
                String securityMode = results.get(i).capabilities;
                String frequency = String.valueOf(results.get(i).frequency);
                String level = String.valueOf(results.get(i).level);


                // The constructor takes level before security mode, unlike the order of the reads
                // above.
                NetworkObject networkObject = new NetworkObject(sid, mac, level, securityMode, frequency);
                networkObjectArrayList.add(networkObject);


            }


        }
        return networkObjectArrayList;
    }

}
