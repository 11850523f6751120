/*
 * Drives the launcher activity under Robolectric and checks what each button starts, the
 * first-launch set-up, the featured-apps panel, the banner choice by country code, and the rate-us
 * alarm and notification. Most tests go through launch(), which consumes the set-up intent that
 * the first launch starts, so click() sees only the intent its button fires. The featured-apps
 * loader reads a local JSON stub whose address is put in the loader's static URL before each test.
 * The loader runs on its own thread, so awaitLoader polls the panel and drains the main looper.
 * resolves() registers a dummy handler for intents that must resolve before the screen starts
 * them.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LWPLauncherActivityTest {

	/**
	 * A file URI, so the loader reads the stub list from the working directory and not from the
	 * network.
	 */
	private static final String LIST = new File("stubs/featured-apps/featured_apps.json").toURI().toString();

	@Before
	public void localFeaturedApps() {
		// The URL field is static and outlives each test, so it is set again here;
		// featuredAppsStayHiddenWithoutAList overwrites it after this has run.
		KM_FeaturedAppsLoadHelper.KM_FEATURED_APPS_URL = LIST;
	}

	/** Launches the screen and drops the set-up that a first launch opens. */
	private static LWPLauncherActivity launch() {
		LWPLauncherActivity activity = Robolectric.setupActivity(LWPLauncherActivity.class);
		shadowOf(activity).getNextStartedActivity();
		return activity;
	}

	/**
	 * Returns the next intent started after the click, or null when the click started nothing,
	 * which the buy-full and rate-us tests rely on.
	 */
	private static Intent click(LWPLauncherActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the featured-apps loader's thread, up to tries × 20 ms, and runs what it posted. */
	private static void awaitLoader(View featured, int tries) throws InterruptedException {
		// The loop stops as soon as the panel is visible, so tries only bounds the wait; it
		// returns quietly on timeout, and callers assert the visibility themselves.
		for (int i = 0; i < tries && featured.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Makes the package manager resolve the intent to a dummy activity, so the screen's check for
	 * an app that can handle it succeeds.
	 */
	private static void resolves(Context context, Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.handler";
		info.activityInfo.name = "Handler";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	@Test
	public void startsWithItsControlsAndAnalytics() {
		// Uses setupActivity directly rather than launch(), since only the screen's first state is
		// read here.
		LWPLauncherActivity activity = Robolectric.setupActivity(LWPLauncherActivity.class);
		assertTrue(activity.getApplication() instanceof KMApplication);
		// The first log under this tag must be the analytics activation carrying the application's
		// API key.
		assertEquals("activate " + KMApplication.YAMETIKA_APIKEY,
				ShadowLog.getLogsForTag("YandexMetrica").get(0).msg);
		assertEquals(activity.getString(R.string.lwp_launcher_setuplwp),
				((Button) activity.findViewById(R.id.buttonSetLWP)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.buttonRetryCheckLicense).getVisibility());
	}

	@Test
	public void firstLaunchOpensTheSetUpOnce() {
		// Robolectric resets preferences between tests, so this first start counts as the first
		// launch and opens the change-live-wallpaper screen; the second activity finds the first
		// launch recorded and starts nothing.
		LWPLauncherActivity first = Robolectric.setupActivity(LWPLauncherActivity.class);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
				shadowOf(first).getNextStartedActivity().getAction());
		LWPLauncherActivity second = Robolectric.setupActivity(LWPLauncherActivity.class);
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void setUpOpensThePreviewWithAToast() {
		LWPLauncherActivity activity = launch();
		Intent preview = click(activity, R.id.buttonSetLWP);
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(activity, PlasticineFarm.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals(activity.getString(R.string.lwp_launcher_pressset), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setUpFallsBackToTheChooserWithTheCustomToast() {
		LWPLauncherActivity activity = launch();
		// With checkActivities on, starting an intent that resolves to nothing fails, so the
		// preview intent cannot start and the screen falls back to the chooser, the only intent
		// registered here.
		shadowOf(activity.getApplication()).checkActivities(true);
		resolves(activity, new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
		Intent chooser = click(activity, R.id.buttonSetLWP);
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.getAction());
		// The fallback toast uses a custom view, so its text is read from that view's text field
		// rather than from the toast's own text.
		TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
		assertEquals("In the list choose Plasticine Farm Free", text.getText().toString());
	}

	@Test
	public void setUpReadsOkAndClosesWhenTheWallpaperIsActive() throws Exception {
		// Built through a controller rather than setupActivity, so the test can pause and resume
		// the screen after setting the wallpaper.
		ActivityController<LWPLauncherActivity> controller = Robolectric.buildActivity(LWPLauncherActivity.class).setup();
		LWPLauncherActivity activity = controller.get();
		Application app = activity.getApplication();
		// Setting a wallpaper component needs this permission under Robolectric; after the pause
		// and resume, the screen sees its own wallpaper active and the button reads OK-and-close.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, PlasticineFarm.class));
		controller.pause().resume();
		Button setUp = activity.findViewById(R.id.buttonSetLWP);
		assertEquals(activity.getString(R.string.lwp_launcher_OkClose), setUp.getText().toString());
		setUp.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsOpensTheWallpaperSettings() {
		LWPLauncherActivity activity = launch();
		assertEquals(PlasticineFarmSettings.class.getName(),
				click(activity, R.id.buttonSettings).getComponent().getClassName());
	}

	@Test
	public void buyFullOpensThePageOnlyWhereSomeAppCan() {
		LWPLauncherActivity activity = launch();
		// At first no app resolves the page, so the click starts nothing; once resolves()
		// registers a handler for that exact URI, the same click opens it.
		assertNull(click(activity, R.id.buttonBuyFull));
		Uri page = Uri.parse("http://studio.example/kmapps/" + activity.getPackageName() + ".launcher.html");
		resolves(activity, new Intent(Intent.ACTION_VIEW, page));
		assertEquals(page, click(activity, R.id.buttonBuyFull).getData());
	}

	@Test
	public void shareOpensTheLinksAndTheChooser() {
		LWPLauncherActivity activity = launch();
		assertEquals("https://plus.google.com/share?url=http://goo.gl/NuoHK",
				click(activity, R.id.ButtonShareGooglePlus).getDataString());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=http://goo.gl/NuoHK",
				click(activity, R.id.buttonShareFacebook).getDataString());
		assertEquals("http://www.twitter.com/share?url=http://goo.gl/NuoHK",
				click(activity, R.id.buttonShareTwitter).getDataString());
		// The share-with-friends button wraps a plain-text ACTION_SEND in a chooser, with the link
		// carried in EXTRA_TEXT.
		Intent chooser = click(activity, R.id.buttonShareWithFriends);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("http://goo.gl/NuoHK", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksOpenTheirPages() {
		LWPLauncherActivity activity = launch();
		// The two arrays are parallel: buttons[i] must open pages[i], so an edit to one needs the
		// matching edit at the same index in the other.
		int[] buttons = { R.id.buttonRateUs, R.id.buttonMoreApps, R.id.PlayPadPromoButton,
				R.id.imageButtonFollowGPlus, R.id.imageButtonFollowFB, R.id.imageButtonFollowTwitter };
		String[] pages = { "market://details?id=" + activity.getPackageName(), "http://goo.gl/yGII27",
				"http://goo.gl/QkK5pN", "https://plus.google.com/communities/100000000000000000000",
				"https://www.facebook.com/ExampleStudio", "https://twitter.com/ExampleStudio" };
		for (int i = 0; i < buttons.length; i++) {
			Intent opened = click(activity, buttons[i]);
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(pages[i], opened.getDataString());
		}
		// Without an app store, rate us opens nothing and the screen stays.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertNull(click(activity, R.id.buttonRateUs));
	}

	@Test
	public void featuredAppIsShownAndOpensItsPage() throws Exception {
		LWPLauncherActivity activity = launch();
		View featured = activity.findViewById(R.id.FeaturedApps);
		// 250 tries of 20 ms give the loader up to about five seconds to read the stub list and
		// post its result.
		awaitLoader(featured, 250);
		assertEquals(View.VISIBLE, featured.getVisibility());
		assertEquals("Clay Aquarium", ((TextView) activity.findViewById(R.id.featuredApp1Name)).getText().toString());
		assertNotNull(((ImageView) activity.findViewById(R.id.featuredApp1ICO)).getDrawable());
		// The featured app's button opens its store page by the package name given in the stub
		// list.
		assertEquals("market://details?id=com.garmelio.kolesov.example.clayaquarium",
				click(activity, R.id.API14_10).getDataString());
	}

	@Test
	public void featuredAppsStayHiddenWithoutAList() throws Exception {
		// Overrides the URL set before the test with a file that the name marks as missing, so
		// loading fails and the panel must stay hidden.
		KM_FeaturedAppsLoadHelper.KM_FEATURED_APPS_URL = new File("stubs/featured-apps/missing.json").toURI().toString();
		LWPLauncherActivity activity = launch();
		View featured = activity.findViewById(R.id.FeaturedApps);
		// 50 tries of 20 ms give about one second, enough for the loader to have failed.
		awaitLoader(featured, 50);
		assertEquals(View.GONE, featured.getVisibility());
	}

	@Test
	public void adMobBannerOutsideRussia() {
		LWPLauncherActivity activity = launch();
		LinearLayout ads = activity.findViewById(R.id.AdLayout);
		// Without a country-code qualifier, the ad layout holds exactly one child, the AdMob view.
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
	}

	@Test
	@Config(qualifiers = "mcc250")
	public void yandexBannerInRussia() {
		LWPLauncherActivity activity = launch();
		// Under the mcc250 qualifier nothing is added to the ad layout, and the first log under
		// the KM tag reports an ad request error, showing that the other banner path ran.
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.AdLayout)).getChildCount());
		assertTrue(ShadowLog.getLogsForTag("KM").get(0).msg.startsWith("AdRequestError"));
	}

	@Test
	public void rateUsNotificationTwoHoursAfterTheFirstLaunch() {
		// before and after bracket the launch, so the alarm must fire two hours after some moment
		// inside that span.
		long before = System.currentTimeMillis();
		LWPLauncherActivity activity = launch();
		long after = System.currentTimeMillis();
		Application app = activity.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// RTC counts wall-clock time, the same clock as the System.currentTimeMillis bracket.
		assertEquals(AlarmManager.RTC, alarm.type);
		assertTrue(alarm.triggerAtTime >= before + 2 * AlarmManager.INTERVAL_HOUR);
		assertTrue(alarm.triggerAtTime <= after + 2 * AlarmManager.INTERVAL_HOUR);
		// The alarm's pending intent targets the notification activity, and starting that activity
		// by hand plays the alarm firing.
		Intent byAlarm = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(KMpromoNotificationByAlarm.class.getName(), byAlarm.getComponent().getClassName());

		Robolectric.buildActivity(KMpromoNotificationByAlarm.class, byAlarm).setup();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.text_KMpromo_RateUs),
				notification.extras.getString(Notification.EXTRA_TITLE));

		// After a second launch no alarm is left scheduled, so the reminder is not set up again.
		launch();
		assertNull(alarms.getNextScheduledAlarm());

		// Tapping the notification starts a second activity, which opens the rate-us page and
		// finishes itself.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(KMpromoNotification.class.getName(), tap.getComponent().getClassName());
		KMpromoNotification tapped = Robolectric.buildActivity(KMpromoNotification.class, tap).setup().get();
		assertEquals("http://goo.gl/vzZ8Nl", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(tapped.isFinishing());
	}
}
