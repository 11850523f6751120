/*
 * Collects the app's outbound links and a one-time rate-us reminder. Most methods wrap a fixed URI
 * in an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK, so callers may pass any Context, including
 * the application context. The reminder runs in steps: setFirstLaunchData records the first-launch
 * time, showNotifyByAlarm schedules KMpromoNotificationByAlarm through AlarmManager, that activity
 * calls showPromoNotification, and tapping the notification opens KMpromoNotification, which calls
 * PromoRateApp. These steps share one SharedPreferences file, where the presence of a key, not its
 * value, tells whether the first launch was recorded and whether the reminder was already
 * scheduled.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class KMpromo {
	
	/**
	 * All preferences here live in this one private file; several methods read and write the same
	 * key names, so a key must be spelled identically in each of them.
	 */
	private static final String PREFS_NAME = "com.example.studio.kmplasticinewidgetslite";
	/**
	 * Keys are this prefix plus a suffix that starts with its own underscore, e.g. "KMFfSettings_"
	 * + "_FirstLaunch" gives "KMFfSettings__FirstLaunch".
	 */
	private static final String PREF_PREFIX_KEY = "KMFfSettings_";
	
	/**
	 * Fixed notification id: notifying again with it replaces an existing promo notification
	 * rather than adding a second one.
	 */
	private static final int MID = 1322323432;
	
	public static String KM_YABRO_PROMO_URL = "http://promo.studio.example/ads/android/yandexbrowser.html";
	
	static void Promo1Button(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/utCl58"));
    	// NEW_TASK is required when c is not an Activity; the other link methods in this class add
    	// the same flag.
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	static void Promo2Button(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/hqKpJ4"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	
	static void Promo3Button(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/lzvP8E"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	
	static void PromoMoreButton(Context c)
	{
    	// Needs an installed app that handles market: URIs; otherwise startActivity throws
    	// ActivityNotFoundException up to the caller.
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+%26+Studio"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	
	static void PromoRateApp(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/vzZ8Nl"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent); 
	}		
	
	public static void ShareGPlusButton(Context c)
	{
		Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=http://goo.gl/NuoHK"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	
	public static void ShareFBButton(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/NuoHK"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
	
	public static void ShareTwitterButton(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/share?url=http://goo.gl/NuoHK"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}	
	
	
    public static boolean isFirstTime(Context context)
    {
    	SharedPreferences shPref;
    	shPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	// Checks only whether the key is present, not the stored time, so this turns false as soon
    	// as setFirstLaunchData has run once.
    	return !shPref.contains(PREF_PREFIX_KEY+"_FirstLaunch");
    }

    public static boolean isNotificationNotShowed(Context context)
    {
    	SharedPreferences shPref;
    	shPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	// Stays true until setNotificationShowed writes its key; only the key's presence matters,
    	// not the stored boolean.
    	return !shPref.contains(PREF_PREFIX_KEY+"_NotificationShowed");
    }

    public static void setNotificationShowed(Context context)
    {
    	SharedPreferences shPref;
   		SharedPreferences.Editor prefEdit;
    	shPref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
   		prefEdit = shPref.edit();   	
		prefEdit.putBoolean(PREF_PREFIX_KEY+"_NotificationShowed", true);
		prefEdit.commit();    	
    }
    
    public static void showPromoNotification(Context c)
    {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(c.getResources().getString(R.string.text_KMpromo_RateUs))
        .setContentText(c.getResources().getString(R.string.text_KMpromo_RateUs_summary));
        
        Intent intentNotify = new Intent(c,KMpromoNotification.class);
        // CLEAR_TASK together with NEW_TASK clears any existing task for the target activity
        // before starting it.
        intentNotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for this target and
        // updates it instead of creating a new one on each call.
        PendingIntent pIntent = PendingIntent.getActivity(c, 0, intentNotify, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pIntent);
        
        NotificationManager mNotificationManager =
            (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(MID, mBuilder.build());
        
        // Records the key even if showNotifyByAlarm already did, so both entry points leave the
        // reminder marked.
        setNotificationShowed(c);
    }
    
    /**
     * True once more than AlarmManager.INTERVAL_HOUR (one hour) has passed since the stored first
     * launch. With no stored value the default is 0, so any positive CurrentTime qualifies.
     * CurrentTime must use the same millisecond base as the stored value.
     */
    public static boolean isTimeToShowNotify(Context c, long CurrentTime) {
    	long fllData=0;
    	SharedPreferences shPref;
    	shPref = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	fllData = shPref.getLong(PREF_PREFIX_KEY+"_FirstLaunch", 0);
    	// Example: first launch stored at 1,000,000 ms; at 4,600,000 the difference equals
    	// INTERVAL_HOUR (3,600,000) and the result is false, while at 4,600,001 it is true.
    	return (CurrentTime - fllData > AlarmManager.INTERVAL_HOUR);
    	
    }
    // Schedules the promo notification delayTime ms from now
    public static void showNotifyByAlarm(Context c, long delayTime)
    {
        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);


        Intent intentNotify = new Intent(c,KMpromoNotificationByAlarm.class);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent, so a new
        // schedule replaces a pending one instead of adding to it.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, 0,
        		intentNotify, PendingIntent.FLAG_CANCEL_CURRENT);
        
        // RTC uses wall-clock time and does not wake the device; if it is asleep at the due time,
        // delivery waits until it wakes. The launcher passes 7,200,000 ms, about two hours.
        alarmManager.set(AlarmManager.RTC, Time.GetSystemCurrentTime() + delayTime, pendingIntent);
        
        // The key is written when the alarm is scheduled, not when it fires, so later launches
        // skip scheduling whether or not this alarm has fired yet.
        setNotificationShowed(c);
        
    }
    
    public static void setFirstLaunchData(Context c)
    {
    	// Writes only while the key is absent, so the first-launch time is set once and later
    	// calls leave it unchanged; isTimeToShowNotify measures from this value.
    	if (KMpromo.isFirstTime(c)) {
    		long FirstLaunch=0; //init vars
    		SharedPreferences shPref;
    		SharedPreferences.Editor prefEdit;
    	   	shPref = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    		prefEdit = shPref.edit();   	    		
    		
    		// Save the currect system time in prefs value "FirstLaunch"
    		FirstLaunch = Time.GetSystemCurrentTime();
    		prefEdit.putLong(PREF_PREFIX_KEY+"_FirstLaunch", FirstLaunch);
    		prefEdit.commit();
    	}    	
    }
    
    
    public static void getPlasticineWidgetsLite(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/xeT4i3"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
    
    public static void getPlaypad(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/QkK5pN"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
    
    public static void getNPC(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/XyjcWn"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
    
    public static void getPS(Context c)
	{
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/X22x4m"));
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	c.startActivity(promoIntent);
	}
    public static void getPlasticineChristmasWidgets(Context context) {
		Uri pfllURI = Uri.parse("http://goo.gl/FaciwB");
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, pfllURI);
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	context.startActivity(promoIntent);
    }
    public static void getFullVersion(Context c, String uri) {
    	
		Uri pfllURI = Uri.parse(uri);
    	Intent promoIntent = new Intent(Intent.ACTION_VIEW, pfllURI);
    	promoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity returns null when no installed app can open the URI; the launch is then
        // skipped instead of throwing ActivityNotFoundException.
        if (promoIntent.resolveActivity(c.getPackageManager()) != null) {
        	c.startActivity(promoIntent);
        }

    }
    /**
     * Maps a position to a drawable: 1 gives pt_ico, 2 gives pfarmico, and any other value, such
     * as 0 or 3, falls back to km.
     */
    public static int getButtonResId(int buttonPosition) {
		int resId = R.drawable.km;
        if (buttonPosition == 2)
        	resId = R.drawable.pfarmico;
        if (buttonPosition == 1)
        	resId = R.drawable.pt_ico;
        return resId;
    }	
}
