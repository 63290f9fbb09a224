package com.c.a.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiHelper {

    private WifiManager wifiManager;
    private Context context;

    public WifiHelper(Context context) {
        this.context = context;

        //获取wifi服务
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public int getNetworkId(String ssid) {
        //获取已存的网络配置
        List<WifiConfiguration> existingConfigs;
        Log.i("", "SSID:" + ssid);
        existingConfigs = wifiManager.getConfiguredNetworks();
        // Null while Wi-Fi is off: no saved configuration is known then.
        if (existingConfigs == null) {
            return -1;
        }

        for (int i = 0; i < existingConfigs.size(); i++) {
            Log.i("", "SSID:" + ssid);
            Log.i("getConfiguration", "SSID:" + existingConfigs.get(i).SSID);
            Log.i("getConfiguration", String.valueOf(existingConfigs.get(i).networkId));


            // Saved configurations keep the SSID in double quotes, so the plain name is quoted
            // before comparing.
            if (existingConfigs.get(i).SSID.equals("\""+ ssid +"\"")) {
                Log.i("", "找到该wifi的网络配置");
                return existingConfigs.get(i).networkId;
            }
        }
        // -1 means no saved configuration has this SSID.
        return -1;
    }

    public int addWifiConfig(String ssid, String pwd){
        Log.i("AddWifiConfig", "equals");

        WifiConfiguration wifiConfig = new WifiConfiguration();

        // Quoting marks the SSID as a plain string and the key as an ASCII passphrase rather than
        // a hex key.
        wifiConfig.SSID = "\""+ssid+"\"";
        wifiConfig.preSharedKey = "\""+pwd+"\"";
        wifiConfig.hiddenSSID = false;
        wifiConfig.status= WifiConfiguration.Status.ENABLED;

        // Returns the new network id, or -1 if the system rejects the configuration.
        return wifiManager.addNetwork(wifiConfig);
    }

    public String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();


        String out = null;
        if(info != null){
            out = info.getSSID();
        }


        // Quotes are stripped so the result compares directly with the unquoted SSIDs callers pass
        // in. Without connection info there is no SSID, and null is returned.
        return out == null ? null : out.replaceAll("\"", "");
    }

    public List<ScanResult> getScanResults() {

        return wifiManager.getScanResults();
    }

    public boolean connectWifi(String ssid, String pwd){

        // A saved configuration is reused so its stored password is kept; the given password is
        // used only when none exists.
        int networkId = getNetworkId(ssid);

        if(networkId==-1) {
            Log.i("", "configuration==-1");
            //如果该WIFI 未保存过密码，则从新保存添加进去
            networkId = addWifiConfig(ssid, pwd);
        }


        Log.i("", "connectWifi:" + networkId);
        // Passing true disables other networks so the device connects to this one.
        // A -1 from addNetwork is no network, so enabling it fails.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    public void startScan(){
        wifiManager.startScan();
    }
}
