/*
 * Reads device identity and environment values from Android system services: telephony IDs, model
 * and OS version, the Wi-Fi SSID, and a location from GPSUtils. Each method is a stateless lookup.
 * Only getLocation catches failures; the rest return whatever the services give.
 */
package cn.org.bjca.signet.helper.utils;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.org.bjca.signet.helper.bean.LocationInfo;

public class DeviceInfoUtils {
	
	public static String getDeviceId(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	public static String getMobile(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	

	/**
	 * MODEL is a static field, so the Build instance is only a way to reach it.
	 */
	public static String getName(){
		Build bd = new Build();
		return bd.MODEL;
	}

	public static String getOS(){
		return "Android ";
	}

	public static String getOSVersion(){
		return "Android "+android.os.Build.VERSION.RELEASE;
	}
	
	/**
	 * Starts from zeroed coordinates and time, then overwrites them from GPSUtils. Any exception,
	 * including from a null Location, leaves the zeros, so callers get all-zero values instead of
	 * an error.
	 */
	public static LocationInfo getLocation(Context context){
		LocationInfo location = new LocationInfo();
		location.setAltitude(0.0d);
		location.setLatitude(0.0d);
		location.setLongitude(0.0d);
		location.setTime(0.0d);
		try{
			GPSUtils gps = new GPSUtils(context);
			Location loc = gps.getLocation();
			location.setLongitude(loc.getLongitude());
			location.setLatitude(loc.getLatitude());
			location.setAltitude(loc.getAltitude());
			location.setTime(loc.getTime());
		}catch(Exception ex){
			
		}
		return location;
	}
	
	public static String getWifiSSID(Context context){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID();
	}
	
}
