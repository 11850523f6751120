package com.garmelio.kolesov.lwp.promoutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the studio's featured-apps list: a JSON array of {"name", "package", "icon"} objects,
 * where "icon" is the icon's address, absolute or relative to the list's. Each app is kept as a
 * Bundle with its name, package and decoded icon.
 */
public class KM_FeaturedAppsLoadHelper {

	private static final String TAG = "KMFeaturedApps";

	/** Where the list is read from; any address java.net.URL opens, file: as well as http:. */
	public static String KM_FEATURED_APPS_URL = "http://promo.studio.example/ads/android/featured_apps.json";

	public interface AppDetailsDoneListener {
		void onAppDetailsDoneEvent();
	}

	private final Activity mActivity;
	private AppDetailsDoneListener mListener;
	// Read and written on the main thread only.
	private final List<Bundle> mFeaturedApps = new ArrayList<Bundle>();

	public KM_FeaturedAppsLoadHelper(Activity activity) {
		mActivity = activity;
	}

	public void setAppDetailsDoneListener(AppDetailsDoneListener listener) {
		mListener = listener;
	}

	/**
	 * Loads the list off the main thread, then calls the listener on the main thread, with zero
	 * apps when the list can't be had.
	 */
	public void getFeaturedAppsList() {
		final String listUrl = KM_FEATURED_APPS_URL;
		new Thread() {
			@Override
			public void run() {
				final List<Bundle> apps = loadFeaturedApps(listUrl);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mFeaturedApps.clear();
						mFeaturedApps.addAll(apps);
						if (mListener != null) {
							mListener.onAppDetailsDoneEvent();
						}
					}
				});
			}
		}.start();
	}

	public int getNumOfFeaturedApps() {
		return mFeaturedApps.size();
	}

	public Bundle getFeaturedApp(int index) {
		return mFeaturedApps.get(index);
	}

	/** Shows the app's icon and name; a tap on the layout opens the app's market page. */
	public void updateFeaturedApp(Bundle featuredApp, ImageView icon, TextView name, LinearLayout layout) {
		icon.setImageBitmap((Bitmap) featuredApp.getParcelable("icon"));
		name.setText(featuredApp.getString("name"));
		final String packageName = featuredApp.getString("package");
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + packageName)));
			}
		});
	}

	private static List<Bundle> loadFeaturedApps(String listUrl) {
		List<Bundle> apps = new ArrayList<Bundle>();
		try {
			URL base = new URL(listUrl);
			JSONArray list = new JSONArray(new String(read(base), "UTF-8"));
			for (int i = 0; i < list.length(); i++) {
				JSONObject app = list.getJSONObject(i);
				byte[] icon = read(new URL(base, app.getString("icon")));
				Bundle featuredApp = new Bundle();
				featuredApp.putString("name", app.getString("name"));
				featuredApp.putString("package", app.getString("package"));
				featuredApp.putParcelable("icon", BitmapFactory.decodeByteArray(icon, 0, icon.length));
				apps.add(featuredApp);
			}
		} catch (IOException e) {
			Log.w(TAG, "Featured apps not loaded: " + e);
			apps.clear();
		} catch (JSONException e) {
			Log.w(TAG, "Featured apps list unreadable: " + e);
			apps.clear();
		}
		return apps;
	}

	private static byte[] read(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
