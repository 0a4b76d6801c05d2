/*
 * Supplies a persistent device identifier plus simple locale, build and SIM operator strings.
 * getUniqueId returns the value cached through RemoteConfigManager when present. Otherwise it
 * reads several hardware and settings values, each in its own try so a failure leaves that part
 * empty. It then hashes their concatenation with MD5, stores the hex result through
 * RemoteConfigManager.setUuid and returns it.
 */
package com.dalvevan.cleaner.uttt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalvevan.cleaner.MAPP;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import app.config.RemoteConfigManager;
import app.util.log.Logger;

public class DeviceInfoUtils {

	@SuppressLint("MissingPermission")
	public static String getUniqueId() {

		String imei = "";
		String m_szDevIDShort = "";
		String serial = "";
		String m_szWLANMAC = "";
		String m_szBTMAC = "";
		String m_szLongID = "";
		String cachedUuid = RemoteConfigManager.getUuid();
		if (!TextUtils.isEmpty(cachedUuid)) {
			return cachedUuid;
		}

		try {
			TelephonyManager telephonyManager = (TelephonyManager) MAPP.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}

		try {
			// Builds a 15-character string: the prefix 35 followed by the last decimal digit of
			// the length of each of 13 build fields. For example, a BOARD of length 17 contributes
			// 7.
			m_szDevIDShort = ("35" + (Build.BOARD.length() % 10) + (Build.BRAND
					.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE
					.length() % 10) + (Build.DISPLAY.length() % 10) +
					(Build.HOST.length() % 10) + (Build.ID.length() % 10) +
					(Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
					(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
					(Build.USER.length() % 10));
			// 13 digits
		} catch (Exception e) {
			Logger.logException(e);
		}

		try {
			serial = Settings.Secure.getString(MAPP.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Logger.logException(e);
		}

		try {
			WifiManager wm = (WifiManager) MAPP.getAppContext().getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Logger.logException(e);
		}

		try {
			BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth
			// adapter
			m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
			System.out.println("m_szBTMAC " + m_szBTMAC);
		} catch (Exception e) {
			Logger.logException(e);
		}

		// Parts are joined with no separator, and a null from any getter appears as the text null.
		m_szLongID = imei + m_szDevIDShort + serial + m_szWLANMAC + m_szBTMAC;
		// compute md5
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Logger.logException(e);
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		// get md5 bytes
		byte p_md5Data[] = m.digest();
		// create a hex string
		String m_szUniqueID = new String();
		// Each of the 16 digest bytes becomes two hex digits, giving 32 characters. Masking with
		// 0xFF turns a negative byte such as -1 into 255, written ff, and a value such as 10 is
		// padded to 0a.
		for (int i = 0; i < p_md5Data.length; i++) {
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 in front (proper
			// padding)
			if (b <= 0xF)
				m_szUniqueID += "0";
			// add number to string
			m_szUniqueID += Integer.toHexString(b);
		}
		// hex string to uppercase
		m_szUniqueID = m_szUniqueID.toUpperCase();

		// Once cached, this value is what later calls return, even if the inputs change.
		RemoteConfigManager.setUuid(m_szUniqueID);
		return m_szUniqueID;

	}


	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		return lang;
	}


	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}


	public static String getModel() {
		return Build.MODEL;
	}


	public static String getAndroidVersion() {
		return "Android " + android.os.Build.VERSION.RELEASE;
	}


	public static String getSimOperator(Context context) {
		String simOperator = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, including a null TelephonyManager, leaves the empty string as the
			// result.
			simOperator = tm.getSimOperator();
		} catch (Exception e) {
		}
		return simOperator;
	}


}
