/*
 * Keeps one process-wide list of SdkClient records. The list is loaded once, when getInstance
 * first builds the instance, from a system setting, and is written back after changes. Before
 * writing, buildClientsString turns the list into text, which is then AES-encrypted and
 * Base64-encoded. On load, the text is decoded, decrypted and read back by parseClients.
 * addOrRemoveClient and updateClientAppId lock the list, change it and write the setting again;
 * the two find methods only read it.
 */
package com.baidu.android.pushservice.sdkclient;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushDebugConfig;
import com.baidu.frontia.base.common.logging.Log;
import com.baidu.frontia.base.util.AESUtil;
import com.baidu.frontia.base.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SdkClientManager {

	private static String TAG = SdkClientManager.class.getSimpleName();
	private Context context;
	/**
	 * Holds SdkClient objects; the two methods that change the list synchronize on this list
	 * object.
	 */
	public ArrayList clients=new ArrayList();
	
	
	private static volatile SdkClientManager instance = null;

	/**
	 * An empty setting leaves the list empty. Any decode, decrypt or parse failure is only logged,
	 * and the list stays empty because entries are copied in only after parsing succeeds.
	 */
	private SdkClientManager(Context c) {
		context = c.getApplicationContext();
		String strApps = Settings.System.getString(c.getContentResolver(), "com.baidu.push.sdkr");
		
		if (!TextUtils.isEmpty(strApps)) {
			try {
				// Reverses the write path: Base64-decodes the stored text, then decrypts it with
				// the same arguments used for encryption.
				strApps = new String(AESUtil.decrypt("AES_KEY_16_BYTES", "1234567890123456", Base64.decode(strApps.getBytes())));
				if (PushDebugConfig.isDebugEnabled()) {
					Log.i(TAG, "SDKAppClientManager init strApps : " + strApps);
				}

				ArrayList<SdkClient>  tmpClients = parseClients(strApps);
				if (tmpClients != null) {
					for (SdkClient client : tmpClients) {//restore the clients array
						clients.add(client);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e);
			}
		} else {
			if (PushDebugConfig.isDebugEnabled()) {
				Log.i(TAG, "ClientManager init strApps empty.");
			}
		}
	}
	
	
	/**
	 * Creates the instance lazily under a class lock; only the first caller's Context is used, and
	 * later ones are ignored.
	 */
	public static SdkClientManager getInstance(Context c) {
		synchronized (SdkClientManager.class) {
			if (instance == null) {
				instance = new SdkClientManager(c);
			}
			return instance;
		}
	}

	
	/*
	 *  Update the clients in memory then update the settings for other sdk client
	 */
	
	public String addOrRemoveClient(SdkClient client, boolean add) {
		
		if (PushDebugConfig.isDebugEnabled()) {
			Log.i(TAG, "sdk client sync addOrRemove:" + add + ", " + client);
		}
		synchronized (clients) {//lock the clients
			boolean dirty = false;
			for (Iterator<SdkClient> it = clients.iterator(); it.hasNext();) {
				SdkClient oldClient = it.next();
				if (oldClient.getPkgName().equals(client.getPkgName())) { // find the sdk has already been register before.
					if (add) {
						// if the new client's version is the lastest, update

						if (client.getSdkVersion() > oldClient.getSdkVersion()) {
							// The break below stops the iterator from being advanced after this
							// removal. Example: stored version 3 and incoming 5 replaces the
							// entry; incoming 3 returns an empty string without writing.
							clients.remove(oldClient);
							clients.add(client);
							dirty = true;
						} else {
							// an older or equal version is already registered
							return "";
						}
					} else {
						clients.remove(oldClient);
					}
					break;
				}
			}
			// Only an add with no matching package appends here, so this method never stores two
			// entries for one package. A remove for an unknown package still rewrites the setting.
			if (!dirty && add) {
				clients.add(client); // add new client
			}

			// The whole list is serialized, encrypted and written, and the encoded value is
			// returned. A failure returns an empty string, the same as a rejected version.
			String strApps = buildClientsString(clients);
			try {
				strApps = Base64.encode(AESUtil.encrypt("AES_KEY_16_BYTES", "1234567890123456", strApps.getBytes()), "utf-8");
				Settings.System.putString(context.getContentResolver(), "com.baidu.push.sdkr", strApps);
			} catch (Exception e) {
				Log.e(TAG, e);
				strApps = "";
			}
			return strApps;
		}
	}

	
	public void updateClientAppId(SdkClient client) {
		//try to update only the app id of the client
		boolean dirty = false;
		synchronized (clients) {
			// An empty app id or an unknown package leaves everything unchanged and writes
			// nothing.
			if (!TextUtils.isEmpty(client.getAppId())) {
				for (Iterator<SdkClient> it = clients.iterator(); it.hasNext();) {
					SdkClient oldClient = it.next();
					if (oldClient.getPkgName().equals(client.getPkgName())) { // find the sdk has already been register before.
						// Changes the stored object in place, so holders of objects from the find
						// methods see the new id.
						oldClient.setAppId(client.getAppId());
						dirty = true;
						break;
					}
				}
			}

			if (dirty) {
				String strApps = buildClientsString(clients);
				try {
					strApps = Base64.encode(AESUtil.encrypt("AES_KEY_16_BYTES", "1234567890123456", strApps.getBytes()), "utf-8");
					Settings.System.putString(context.getContentResolver(), "com.baidu.push.sdkr", strApps);
				} catch (Exception e) {
					Log.e(TAG, e);
				}

			}
		}
	}
	
	
	
	/*
	 * Return client which has the latest version with the @appId 
	 */
	public SdkClient findLatestByAppId(String appId){
		
		

		// Among entries with exactly this app id, the highest version wins. On a tie the earlier
		// entry stays, because the comparison is strict. Returns null if none match.
		SdkClient ret = null;
		for (Iterator<SdkClient> it = clients.iterator(); it.hasNext();) {
			SdkClient client = it.next();

			if (client.getAppId().equals(appId)) {
				if (ret == null) {
					ret = client;
				} else if (ret.getSdkVersion() < client.getSdkVersion()) {
					ret = client;
				}
			}
		}
		return ret;
	}
	
	public SdkClient findClientByPkgName(String pkgName){
		SdkClient ret = null;
		for (Iterator<SdkClient> it = clients.iterator(); it.hasNext();) {
			SdkClient oldClient = it.next();
			if (oldClient.getPkgName().equals(pkgName)) { // find the sdk has already been register before.
				ret = oldClient ;
				break;
			}
		}
		return ret;
	}
	
	
	
	/*
	 * Return the format string from client list
	 * like:
	 * api_key1,packagename1,SdkVersion1[,appid1];api_key2,packagename2,SdkVersion2[,appid2]
	 */
	static String buildClientsString(List list) {
		if (list == null || list.size() == 0) {
			return "";
		}

		// Each entry gets four comma-separated fields, so a fresh client writes key,pkg,0, with a
		// trailing comma.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			SdkClient app = (SdkClient) list.get(i);
			buffer.append(app.getApiKey());
			buffer.append(",");
			buffer.append(app.getPkgName());
			buffer.append(",");
			buffer.append(app.getSdkVersion());
			buffer.append(",");
			buffer.append(app.getAppId());
			if (i != list.size() - 1) {
				buffer.append(";");
			}
		}
		return buffer.toString();
	}
	
	
	/*
	 * parse the setting string to client list
	 */
	
	static ArrayList parseClients(String line) {
		ArrayList clients = null;
		// Null or empty input returns null, not an empty list; the constructor checks for this.
		if(TextUtils.isEmpty(line))return clients;
		clients = new ArrayList();
		if (!TextUtils.isEmpty(line)) {
			line = line.trim();
			String[] seg = line.split(";");
			for (String client : seg) {
				client = client.trim();
				// split drops trailing empty strings, so key,pkg,3, yields three fields and the
				// app id stays empty.
				String[] keys = client.split(",");

				// Entries with fewer than two fields are skipped. With exactly two, the version
				// stays 0. A non-numeric version throws NumberFormatException.
				if (keys.length >= 2) {
					SdkClient sdkClient = new SdkClient(keys[0],keys[1]) ;
					if(keys.length == 3){
						sdkClient.setSdkVersion(Integer.parseInt(keys[2]));
					}else if(keys.length == 4){
						sdkClient.setSdkVersion(Integer.parseInt(keys[2]));
						sdkClient.setAppId(keys[3]);
					}
					clients.add(sdkClient);
				}
			}
		}
		return clients;
	}

	
}
