/*
 * Shows the launcher screen for the live wallpaper. onCreate builds the UI, loads a featured app
 * and one banner ad, and wires the buttons to handlers that mostly log a YandexMetrica event and
 * start another activity; on the first run it also opens wallpaper setup itself. The setup button
 * doubles as a close button: onResume relabels it by checking whether the active live wallpaper
 * comes from this package, and setUpLWP either finishes or opens the system picker. onCreate also
 * records the first launch and, once, schedules the rate-us reminder through KMpromo.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelio.kolesov.lwp.promoutils.KM_FeaturedAppsLoadHelper;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdRequestError;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

public class LWPLauncherActivity extends Activity {
	
	private static final String BLOCK_ID = "R-M-XXXXXX-X";

	/**
	 * Request code passed with the fallback wallpaper chooser in setUpLWP.
	 */
	private static final int REQUEST_SET_LIVE_WALLPAPER = 0;
	private AdView mAdView;
	/**
	 * Created only when isRU() returns false and null otherwise, which is why onPause, onResume
	 * and onDestroy check it before use.
	 */
	private com.google.android.gms.ads.AdView mAdViewAdmob;
	private Handler mHandler;
	private KM_FeaturedAppsLoadHelper mFeatListHelper;
    
    @Override
    public void onPause() {
    	if(mAdViewAdmob!=null) {
    		mAdViewAdmob.pause();
    	}    	
		// Metrica sessions are paused and resumed by hand only below API 14; the matching resume
		// call is in onResume.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			YandexMetrica.pauseSession(this);

    	super.onPause();
    }
	
	/**
	 * True only when a live wallpaper is active and its service comes from this app's package;
	 * getWallpaperInfo returns null for a static wallpaper, which gives false.
	 */
	private boolean CheckCurrentLiveWallpaperOK() {
		WallpaperManager wManager = WallpaperManager.getInstance(getApplicationContext());
		WallpaperInfo wInfo = wManager.getWallpaperInfo();
		if (wInfo == null) {
			return false;
		}
		if (wInfo.getPackageName().equals(getPackageName())== true) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * Called from onResume, so the label is refreshed each time the user comes back, e.g. from the
	 * wallpaper picker: setup text while another wallpaper is active, OK/close text once this one
	 * is.
	 */
	private void UpdateSetupButton () {
			Button buttonSetLWP = (Button) findViewById(R.id.buttonSetLWP);

			if(!CheckCurrentLiveWallpaperOK()) {
				buttonSetLWP.setText(getResources().getString(R.string.lwp_launcher_setuplwp));
			} else
			{
				buttonSetLWP.setText(getResources().getString(R.string.lwp_launcher_OkClose));
			}
			
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_lwplauncher2);
	    mHandler = new Handler();
	    // Featured apps stay hidden until their details are loaded
	    findViewById(R.id.FeaturedApps).setVisibility(View.GONE);
	    mFeatListHelper = new KM_FeaturedAppsLoadHelper(
	    		this

	    		);
	    // The callback reveals the section only when at least one app loaded, and then fills it
	    // from index 0 alone.
	    mFeatListHelper.setAppDetailsDoneListener( new KM_FeaturedAppsLoadHelper.AppDetailsDoneListener() {
	    	
	            @Override
	        	public void onAppDetailsDoneEvent() {
	            	// With zero apps the section stays GONE, as set above.
	            	if(mFeatListHelper.getNumOfFeaturedApps()<1) {
	            		return;
	            	}
	        		
	        		ImageView winImageView = (ImageView) findViewById(R.id.featuredApp1ICO);
	        		TextView winTextView = (TextView) findViewById(R.id.featuredApp1Name);
	        		findViewById(R.id.FeaturedApps).setVisibility(View.VISIBLE);
	        		
	                LinearLayout featuredAppLayout = (LinearLayout) findViewById(R.id.API14_10);		        		

	        		Bundle featuredApp = mFeatListHelper.getFeaturedApp(0);
	        		mFeatListHelper.updateFeaturedApp(featuredApp, winImageView, winTextView, featuredAppLayout);
	        	}
	        });
	    // The request starts only after the listener is attached; results come back through
	    // onAppDetailsDoneEvent.
	    mFeatListHelper.getFeaturedAppsList();
	    
	    // Only one ad network is used per launch: the com.yandex.mobile.ads banner already in the
	    // layout when isRU() is true, otherwise a Google Mobile Ads view created in code and added
	    // to AdLayout.
	    if(((KMApplication)this.getApplication()).isRU())
	    {
		    mAdView = (AdView) findViewById(R.id.LauncherActivityAds);
		    mAdView.setBlockId(BLOCK_ID);
		    mAdView.setAdSize(AdSize.BANNER_320x50);
		    AdRequest adRequest = new AdRequest.Builder().build(); 

	        // Set data loading listener
	        mAdView.setAdEventListener(new AdEventListener.SimpleAdEventListener() {
	            @Override
	            public void onAdFailedToLoad(AdRequestError error) {
	                super.onAdFailedToLoad(error);
	                // Failures are only logged; nothing here retries the request.
	                Log.d("KM", "" + error);
	            }

	            @Override
	            public void onAdLoaded() {
	                Log.d("KM", "AdRequest onAdLoaded");
	            }
	        });
	
	        // Loading a new ad
	        mAdView.loadAd(adRequest); 
	    } else {
	    	mAdViewAdmob = new com.google.android.gms.ads.AdView(this);
	    	mAdViewAdmob.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
	    	mAdViewAdmob.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    	LinearLayout layout = (LinearLayout) findViewById(R.id.AdLayout);
	    	layout.addView(mAdViewAdmob);
	        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
	        mAdViewAdmob.loadAd(adRequest);
	    }

		// Find all the buttons
		Button buttonSetLWP = (Button) findViewById(R.id.buttonSetLWP);
		Button buttonBuyFull = (Button) findViewById(R.id.buttonBuyFull);
		Button buttonSettings = (Button) findViewById(R.id.buttonSettings);
		
        buttonSetLWP.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	setUpLWP();
                }
        });
        
        buttonBuyFull.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	BuyFull();
            }
        });            

        buttonSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SettingsLWP();
            }
        });     	
		// Find all the buttons
		ImageButton buttonShareGooglePlus = (ImageButton) findViewById(R.id.ButtonShareGooglePlus);
		ImageButton buttonShareFacebook = (ImageButton) findViewById(R.id.buttonShareFacebook);
		ImageButton buttonShareTwitter = (ImageButton) findViewById(R.id.buttonShareTwitter);
		ImageButton buttonRateUs = (ImageButton) findViewById(R.id.buttonRateUs);
		ImageButton buttonShareWithFriends = (ImageButton) findViewById(R.id.buttonShareWithFriends);
		LinearLayout buttonMoreApps = (LinearLayout) findViewById(R.id.buttonMoreApps);
		LinearLayout buttonPlayPad = (LinearLayout) findViewById(R.id.PlayPadPromoButton);
		
		ImageButton buttonFollowGooglePlus = (ImageButton) findViewById(R.id.imageButtonFollowGPlus);
		ImageButton buttonFollowFacebook = (ImageButton) findViewById(R.id.imageButtonFollowFB);
		ImageButton buttonFollowTwitter = (ImageButton) findViewById(R.id.imageButtonFollowTwitter);
		
		Button buttonRetryCheckLicense = (Button) findViewById(R.id.buttonRetryCheckLicense);	

		
		buttonSetLWP.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setUpLWP();
            }
		});
		
		buttonBuyFull.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	BuyFull();
            }
		});			

		buttonSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	SettingsLWP();
            }
		});     	

		buttonShareGooglePlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ShareGooglePlus();
            }
		});   

		buttonShareFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ShareFB();
            }
		});

		buttonShareTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ShareTwitter();
            }
		});
		
		buttonRateUs.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	RateUS();
            }
		});		
		
		buttonShareWithFriends.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ShareWithFriends();
            }
		});		
		
		buttonMoreApps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	MoreApps();
            }
		});		

		buttonFollowGooglePlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	FollowGooglePlus();
            }
		});

		buttonFollowFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	FollowFacebook();
            }
		});

		buttonFollowTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	FollowTwitter();
            }
		});
		
		buttonPlayPad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	getPlayPad();
            }
		});					

		buttonRetryCheckLicense.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	openCheckLicenseActivity();
            }
		});		
		
		// Set up Launch  
		try {
			// FirstStart defaults to false, so only a launch on which the flag was never saved
			// enters the block below.
			SharedPreferences prefs = getSharedPreferences("PlasticineFarmFreeSettingsLWPLauncher",
		    	    Context.MODE_PRIVATE);

			// getBoolean throws ClassCastException if FirstStart holds a non-boolean value; the
			// empty catch then skips first-run setup.
			if(prefs.getBoolean("FirstStart", false) == false) {
				prefs = getSharedPreferences("PlasticineFarmFreeSettingsLWPLauncher",
			    	    Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("FirstStart", true);
				// Setup opens only when commit reports that the flag was saved.
				boolean bres = editor.commit();

				if (bres == true) {
					setUpLWP();
				}
				
			}
		} catch (ClassCastException e) {
		}
		
    	// Stores the first-launch time on the first call only; later launches leave it unchanged.
    	KMpromo.setFirstLaunchData(this);

		// showNotifyByAlarm marks the reminder as shown when it schedules it, so later launches
		// skip this block; 2 * INTERVAL_HOUR is 7,200,000 ms.
		if(KMpromo.isNotificationNotShowed(this)) {
			KMpromo.showNotifyByAlarm(this, 2 * AlarmManager.INTERVAL_HOUR);
		}
		
	}
    

    protected void getPlayPad() {
    	YandexMetrica.reportEvent("Launcher Get:ClayBee pressed");	          
    	KMpromo.getPlaypad(this);
		
	}


    private void SettingsLWP() {
    	YandexMetrica.reportEvent("Launcher Settings pressed");	          

        startActivity(new Intent(this, PlasticineFarmSettings.class));
	}

	private void BuyFull() {
		// The second argument is a JSON attribute string, here {"Source":"LauncherActivity"}.
		YandexMetrica.reportEvent("Buy full pressed", 
				"{\"" + "Source" + "\":\""+"LauncherActivity"+"\"}");
		
		
		// The application context works here because getFullVersion adds NEW_TASK; the page name
		// is the package name followed by ".launcher.html".
		KMpromo.getFullVersion(this.getApplicationContext(), "http://studio.example/kmapps/"+getPackageName()+".launcher.html");
	}

	private void RateUS() {
		YandexMetrica.reportEvent("Launcher Rate us pressed");
   	   	// Without an app for market: URIs nothing opens.
   	   	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
    	try {
    		startActivity(i);
    	} catch (ActivityNotFoundException e) {
    	}
		
	}
	
	private void MoreApps() {
		
		YandexMetrica.reportEvent("Launcher MoreApps");
   	   	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://goo.gl/yGII27"));
    	startActivity(i);
		
	}

	private void ShareGooglePlus() {
		YandexMetrica.reportEvent("Launcher Share:GP pressed");	
		
		KMpromo.ShareGPlusButton(this);
   	   	
	}
	
	private void ShareFB() {
		YandexMetrica.reportEvent("Launcher Share:FB pressed");	
		
		KMpromo.ShareFBButton(this);
   	   	
	}

	private void ShareTwitter() {
		YandexMetrica.reportEvent("Launcher Share:TR pressed");	
		
		KMpromo.ShareTwitterButton(this);
   	   	
	}

	
	private void ShareWithFriends() {
		YandexMetrica.reportEvent("Launcher Share:Friends pressed");	        	
		
		// Plain-text share of the app link, with the wallpaper's title string as the subject.
		Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // CLEAR_WHEN_TASK_RESET removes the chosen share activity from this task when the task is
        // later reset from the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.promo_button1_tytle_PFarm_free) );
        intent.putExtra(Intent.EXTRA_TEXT,"http://goo.gl/NuoHK");
        
    	String title = getResources().getString(R.string.ShareType);
    	// Create and start the chooser
    	Intent chooser = Intent.createChooser(intent, title);
    	// The chooser appears every time, even if the user has set a default app for ACTION_SEND.
    	startActivity(chooser);
	}	
	
	private void FollowGooglePlus() {
		YandexMetrica.reportEvent("Launcher Follow:GP pressed");	
		String url = "https://plus.google.com/communities/100000000000000000000";
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
   	   	
	}
	
	private void FollowFacebook() {
		YandexMetrica.reportEvent("Launcher Follow:FB pressed");
   	   	
		String url = "https://www.facebook.com/ExampleStudio";
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
   	   	
	}
	
	private void FollowTwitter() {
		YandexMetrica.reportEvent("Launcher Follow:Tr pressed");	        	
		
		String url = "https://twitter.com/ExampleStudio";
		
		startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
   	   	
	}

	/**
	 * Shared by the first run and the setup button: when this app's wallpaper is already active it
	 * only logs the press and closes the screen.
	 */
	private void setUpLWP()
	{
		if(CheckCurrentLiveWallpaperOK())
		{
			YandexMetrica.reportEvent("Launcher OK pressed");	          
			finish();
		}
		else
		{
			YandexMetrica.reportEvent("Launcher Setup pressed");	          

        try {
        		// First tries the direct preview of PlasticineFarm with
        		// ACTION_CHANGE_LIVE_WALLPAPER; where no activity handles that action,
        		// startActivity throws and the catch falls back to the general chooser.
        		ComponentName newLWP = new ComponentName(LWPLauncherActivity.this, PlasticineFarm.class);
			        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, newLWP); 
		            startActivity(intent);
		            
		            // The toast appears only after startActivity returned without throwing, and
		            // asks the user to press set in the preview.
		            CharSequence text = getResources().getString(R.string.lwp_launcher_pressset);
		            int duration = Toast.LENGTH_LONG;

		            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
		            toast.setGravity(Gravity.CENTER, 0, 0);

		            toast.show();
		            
        	} catch (ActivityNotFoundException e) {
        		
        		// If the general chooser is missing too, the inner catch leaves setup doing
        		// nothing.
        		try {
        			// In the chooser the user must find the wallpaper in the full list, so the
        			// toast names it as the choose text, a space, then the title.
        			startActivityForResult(
							new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER),
							REQUEST_SET_LIVE_WALLPAPER);

					String text = getResources().getString(R.string.lwp_launcher_ToastChooseText);
					String wpname = getResources().getString(R.string.promo_button1_tytle_PFarm_free);
						
					text = text + " " + wpname;
					// Get the layout inflater
		            LayoutInflater inflater = getLayoutInflater();

		            // Inflate the Layout
		            View layout = inflater.inflate(R.layout.toast,
		                                           (ViewGroup) findViewById(R.id.toast_layout_root));

		            TextView tv = (TextView) layout.findViewById(R.id.text);
		            tv.setText(text);

		            Toast toast = new Toast(getApplicationContext());
		            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		            toast.setDuration(Toast.LENGTH_LONG);
		            toast.setView(layout);
		            toast.show();
        		} catch (ActivityNotFoundException e1) {
				}
        	}
		}
		
	}


    @Override
    protected void onDestroy() {
    	// Only the Google Mobile Ads view gets an explicit destroy; the Yandex banner receives no
    	// lifecycle calls in this class.
    	if(mAdViewAdmob!=null) {
    		mAdViewAdmob.destroy();
    	}
      super.onDestroy();
    }    
    
    
	@Override
	protected void onResume() {
		UpdateSetupButton();
		if(mAdViewAdmob!=null) {
			mAdViewAdmob.resume();
		}
    	super.onResume();
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			YandexMetrica.resumeSession(this);
        // Logged on every resume, not only on creation, so returns from other screens are counted
        // as well.
        YandexMetrica.reportEvent("Launcher Show activity");
	}

	private void openCheckLicenseActivity()
    {
    }    
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
