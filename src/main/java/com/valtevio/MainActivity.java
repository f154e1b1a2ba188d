/*
 * Shows a live LED-style clock preview and the settings that shape it: pattern choice, 12/24-hour
 * mode, the tools bar and the notification. Two sliding side menus hold app promotions and share
 * buttons, and ad banners and an interstitial are loaded alongside. A Handler runnable redraws the
 * preview once a second, taking images from Utility's per-pattern tables. Every setting is written
 * to the default SharedPreferences as it changes. A completed Facebook share writes
 * "premiumLEDPattern", and onResume folds those extra patterns back into the selectable list.
 * onCreate must build views and menus before listeners use them; onResume starts the redraw loop
 * and onStop stops it.
 */
package com.valtevio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener,AdListener {
	
    /**
     * Incremented on each background-change menu tap; only its parity matters, odd picks one
     * background and even the other.
     */
    private int background_id=0;	
	/**
	 * Position in allLEDPatternIDs, not a pattern ID itself; persisted as "LEDPattern" and shown
	 * to the user as position plus one.
	 */
	private int LEDPatternID=0;
	
	/**
	 * Mirrors the "SmartToolsShowed" preference; UpdateLED reads it on every tick to show or hide
	 * the tools bar.
	 */
	private boolean smartToolsEnable=true;
	/**
	 * Mirrors "NotificationShowed", which defaults to true when the key is absent, so the
	 * notification starts enabled on a fresh install.
	 */
	private boolean notificationShowed=false;
	/**
	 * Mirrors "AMPM"; when true, UpdateLED converts hours to 12-hour form and shows the AM/PM
	 * image.
	 */
	private boolean isAmPm=false;
	
	private Button prevBtn,nextBtn;
	private Button ttBtn,smartToolsBtn,smartNotificationBtn,shareBtn,loveBtn;
	private Button facebookBtn,twitterBtn;
	private TextView patternIDText;
	private ImageView animationImage;
	private LinearLayout ledLayout;
	private View ledView;
	
	/**
	 * Plays the short raw sound resources used as click, error and success feedback.
	 */
	private PlayMedia sound_play;
	
	//Google Ad
	private AdView adView;
	
	//Facebook Login 
	private LoginButton loginButton;
	private GraphUser facebook_user;
	//Facebook
	private static final String PERMISSION = "publish_actions";
	/**
	 * Bundle key under which the pending Facebook action's enum name is saved and restored across
	 * activity recreation.
	 */
	private final String PENDING_ACTION_BUNDLE_KEY = "com.valtevio:PendingAction";
	
	/**
	 * Computed once in onCreate; it lets performPublish proceed without a session and lets
	 * postStatusUpdate present the share dialog.
	 */
	private boolean canPresentShareDialog;
	
	private SharedPreferences sharedPrefs;
	
    /**
     * Facebook action waiting on a session, a permission grant or user info; handlePendingAction
     * acts only on POST_STATUS_UPDATE.
     */
    private enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }
    private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Together with led_runnable this forms the one-second redraw loop: the runnable redraws and
	 * reposts itself, so it keeps running until removeCallbacks stops it.
	 */
	private Handler led_handler;
	private Runnable led_runnable;
	
	/**
	 * One-shot timer posted on the first onResume to animate the promo image and start loading the
	 * interstitial.
	 */
	private Handler showad_handler;
	private Runnable showad_runnable;	
	
	/**
	 * Launch count, read, incremented and written back in onCreate; it gates the rate dialog at
	 * three and the side-menu hint at two.
	 */
	private int openTimes;//Application save number of times open

    /**
     * Parallel to AppPackages by index: menu button i shows AppDescriptions[i] and opens
     * AppPackages[i] in the store; the empty package at index 4 marks the slot that shows the
     * interstitial instead.
     */
    private String [] AppDescriptions={"Crazy Birds","Color Lines","Kids Painting","Find My Phone","Hot Ad"};
    private String [] AppPackages={"com.crazybirdssaga","com.fourinone","com.kidspaintinglite","com.phonefindandlock",""};
    /**
     * One of these is picked at random on every onResume for the promo image in the right menu.
     */
    private int [] AppFeaturedImages={R.drawable.crazybird1,R.drawable.crazybird2,R.drawable.crazybird3,R.drawable.crazybird4,R.drawable.crazybird5};
	
    /**
     * The five buttons of the right side menu, looked up only after setMenu has created their
     * views.
     */
    private Button [] menuBtns;
    //URL: market://details?id=CRAZY APPLICATION PACKAGE NAME
    
    private SlidingMenu sideMenu;
    /**
     * Holds the Facebook and Twitter share buttons; its swipe is disabled while the right menu is
     * open.
     */
    private SlidingMenu sideMenuLeft;
    /**
     * Animated once as a hint toward the side menu; see onResume.
     */
    private ImageView pointImage;
    
    /**
     * Maps a list position to a pattern ID: positions 0 to 12 hold IDs 0 to 12 and later positions
     * hold unlocked premium IDs; the ID indexes Utility's layout and image tables.
     */
    private int[] allLEDPatternIDs;
    /**
     * Premium IDs split from the semicolon-separated "premiumLEDPattern" string.
     */
    private String[] premiumLEDPatterns;
    
    //Interstitial Ad
    private boolean firstTime = false;
    /**
     * Loaded by showad_runnable; this activity is its listener, so onReceiveAd reveals the fifth
     * menu button once an ad has arrived.
     */
    private InterstitialAd interstitialAd;
    /**
     * Package promoted by animationImage; the image is hidden when this package is already
     * installed.
     */
    private String ADPackage="com.crazybirdssaga";
    
    /**
     * Forwards lifecycle events and activity results to the Facebook SDK; each lifecycle override
     * below calls the matching helper method.
     */
    private UiLifecycleHelper uiHelper;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both menus are created before setContentView but attached after it, because
        // attachToActivity works on the content already set.
        sideMenu = new SlidingMenu(this);
        sideMenuLeft = new SlidingMenu(this);
        
        setContentView(R.layout.activity_main);
    
        sound_play=new PlayMedia(this);
        
        prevBtn=(Button)findViewById(R.id.prevBtn);
        nextBtn=(Button)findViewById(R.id.nextBtn);
        ttBtn=(Button)findViewById(R.id.ttBtn);
        smartToolsBtn=(Button)findViewById(R.id.smartToolsBtn);
        smartNotificationBtn=(Button)findViewById(R.id.smartNotificationBtn);
        shareBtn=(Button)findViewById(R.id.shareBtn);
        loveBtn=(Button)findViewById(R.id.loveBtn);
        patternIDText=(TextView)findViewById(R.id.patternIDText);
        pointImage=(ImageView)findViewById(R.id.pointImage);
        
        loginButton=(LoginButton)findViewById(R.id.login_button);
        
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        ttBtn.setOnClickListener(this);
        smartNotificationBtn.setOnClickListener(this);
        smartToolsBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        loveBtn.setOnClickListener(this);

        // Single preferences instance used for all settings, counters and flags in this class.
        sharedPrefs=PreferenceManager.getDefaultSharedPreferences(this);
        
		int premiumLEDPatternNumber=0;
		// Builds the pattern list. A stored value of exactly "13;" is rewritten to "13;14;" with a
		// toast. Example: "13;14;" splits into ["13","14"], because split drops the trailing empty
		// string, giving a 15-entry list of 0 to 12, 13 and 14.
		if(!sharedPrefs.getString("premiumLEDPattern", "").equals(""))
		{
			premiumLEDPatterns=sharedPrefs.getString("premiumLEDPattern", "").split(";");
    		if(sharedPrefs.getString("premiumLEDPattern", "").equals("13;"))
			{
				sharedPrefs.edit().putString("premiumLEDPattern", "13;14;").commit();
				premiumLEDPatterns=sharedPrefs.getString("premiumLEDPattern", "").split(";");
				Toast.makeText(getApplicationContext(), "You have one more digital clock design.", Toast.LENGTH_LONG).show();
			}
			premiumLEDPatternNumber=premiumLEDPatterns.length;
		}
		// The thirteen built-in patterns always come first, so premium entries start at position
		// 13 and read premiumLEDPatterns[i-13].
		allLEDPatternIDs=new int[13+premiumLEDPatternNumber];
		for(int i=0;i<allLEDPatternIDs.length;i++)
		{
			if(i<13)
				allLEDPatternIDs[i]=i;
			else
				allLEDPatternIDs[i]=Integer.valueOf(premiumLEDPatterns[i-13]);
		}
		
        // Runs only until the "UpdatedToolsBar" flag is stored: it seeds the tools bar slots from
        // installed apps, then shows the guide dialog.
        if(!sharedPrefs.getBoolean("UpdatedToolsBar", false))//First install
        {
			getCameraPackageInfo();
			getLaunchActivityClass();
		
			sharedPrefs.edit().putBoolean("UpdatedToolsBar", true).commit();
        	showGuide();
        }
         
        openTimes=sharedPrefs.getInt("openTimes", 0);
        openTimes++;
        sharedPrefs.edit().putInt("openTimes", openTimes).commit();
        
        // Must be below allLEDPatternIDs.length for the layout and image lookups that use it.
        LEDPatternID=sharedPrefs.getInt("LEDPattern", 0);
        smartToolsEnable=sharedPrefs.getBoolean("SmartToolsShowed", true);
        isAmPm=sharedPrefs.getBoolean("AMPM", false);
        notificationShowed=sharedPrefs.getBoolean("NotificationShowed", true);
        
        // Shown one-based, so position 0 reads "1".
        patternIDText.setText(""+(LEDPatternID+1));
              
        // The time button shows the selected drawable while AMPM is off; the other two toggles
        // show selected while their flag is true.
        if(isAmPm)
        {
        	Drawable img = getResources().getDrawable(R.drawable.unselected);
        	ttBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        else
        {
        	Drawable img = getResources().getDrawable(R.drawable.selected);
        	ttBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        if(smartToolsEnable)
        {
        	Drawable img = getResources().getDrawable(R.drawable.selected);
        	smartToolsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        else
        {
        	Drawable img = getResources().getDrawable(R.drawable.unselected);
        	smartToolsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        if(notificationShowed)
        {
        	Drawable img = getResources().getDrawable(R.drawable.selected);
        	smartNotificationBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        else
        {
        	Drawable img = getResources().getDrawable(R.drawable.unselected);
        	smartNotificationBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        }
        
        //Interstitial Ad
        interstitialAd=new InterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");
        // This activity receives the interstitial's callbacks, including onReceiveAd.
        interstitialAd.setAdListener(this);
        
        //Google App Ad
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        LinearLayout layout = (LinearLayout) findViewById(R.id.admainLayout);
        layout.addView(adView);
        // The banner is added to its container and requested at once.
        adView.loadAd(new AdRequest());
        
        //LED clock view, refreshed every second
        ledLayout = (LinearLayout) findViewById(R.id.ledLayout);
        // Inflates the layout for the current pattern ID; UpdateLED finds digit, date and tool
        // views by ID on every tick, so each pattern layout must contain them.
        ledView  = View.inflate(getApplicationContext(), Utility.led_layouts[allLEDPatternIDs[LEDPatternID]], null);
        ledLayout.addView(ledView);
        led_handler = new Handler();
        // Self-reposting tick: each run redraws, then schedules the next run one second later.
        // onStop removes it; onResume and the setting toggles repost it after 200 ms.
        led_runnable =new Runnable() {
			
			@Override
			public void run() {
				UpdateLED();
				led_handler.postDelayed(led_runnable, 1000);
			}
		};
		
        showad_handler = new Handler();
        // Runs once, 500 ms after the first onResume: it starts the promo animation and requests
        // an interstitial, whose arrival onReceiveAd reports.
        showad_runnable =new Runnable() {
				
				@Override
				public void run() {
					Animation animation=AnimationUtils.loadAnimation(MainActivity.this, R.anim.gradually16);
					animationImage.startAnimation(animation);
					
					//Interstitial Ad
		            AdRequest adRequest = new AdRequest();
		            interstitialAd.loadAd(adRequest);
				}
		};
        //Define side menus
        DisplayMetrics dm = new DisplayMetrics();
		// Screen width sets the menu widths: half for the right menu and two thirds for the left,
		// e.g. 1080 px gives 540 and 720.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
		
        sideMenu.setMode(SlidingMenu.RIGHT);
        sideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sideMenu.setShadowWidthRes(R.dimen.shadow_width);
        sideMenu.setShadowDrawable(R.drawable.shadow);
        sideMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sideMenu.setBehindWidth(screenWidth/2);
        sideMenu.setFadeDegree(0.35f);
        sideMenu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
        sideMenu.setMenu(R.layout.side_menu);
        
        sideMenuLeft.setMode(SlidingMenu.LEFT);
        sideMenuLeft.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sideMenuLeft.setShadowWidthRes(R.dimen.shadow_width);
        sideMenuLeft.setShadowDrawable(R.drawable.shadow);
        sideMenuLeft.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sideMenuLeft.setBehindWidth(screenWidth*2/3);
        sideMenuLeft.setFadeDegree(0.35f);
        sideMenuLeft.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
        
        sideMenuLeft.setMenu(R.layout.side_menu_left);
        
        // Keeps the menus exclusive: opening the right one closes the left and blocks its swipe
        // until the right one closes again.
        sideMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener(){

			@Override
			public void onOpened() {
				if(sideMenuLeft.isMenuShowing())
					sideMenuLeft.toggle();
				
				sideMenuLeft.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			}
        	
        });
        sideMenu.setOnClosedListener(new SlidingMenu.OnClosedListener()
        {

			@Override
			public void onClosed() {
				sideMenuLeft.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			}
        	
        });
        
        // Looked up through sideMenu because the buttons live in its menu layout.
        menuBtns=new Button[5];
        menuBtns[0]=(Button)sideMenu.findViewById(R.id.menuBtn1);
        menuBtns[1]=(Button)sideMenu.findViewById(R.id.menuBtn2);
        menuBtns[2]=(Button)sideMenu.findViewById(R.id.menuBtn3);
        menuBtns[3]=(Button)sideMenu.findViewById(R.id.menuBtn4);
        menuBtns[4]=(Button)sideMenu.findViewById(R.id.menuBtn5);

        facebookBtn=(Button)sideMenuLeft.findViewById(R.id.facebookBtn);
        twitterBtn=(Button)sideMenuLeft.findViewById(R.id.twitterBtn);
        
        facebookBtn.setOnClickListener(this);
        twitterBtn.setOnClickListener(this);
        
        animationImage=(ImageView)sideMenu.findViewById(R.id.animationImage);
        animationImage.setOnClickListener(this);
        
        // No need to promote a package that is already installed and launchable.
        if(isRunApp(ADPackage)==true)
        {
        	animationImage.setVisibility(ImageView.GONE);
        }
        
        // Hidden until onReceiveAd shows it, so the ad slot appears only after an interstitial has
        // loaded.
        menuBtns[4].setVisibility(View.GONE);
        
        for(int i=0;i<menuBtns.length;i++)
        {
			menuBtns[i].setText(AppDescriptions[i]);
			menuBtns[i].setOnClickListener(this);
        }
        
		if(Build.VERSION.SDK_INT>=11)
        	getActionBar();

		//Facebook
		loginButton.setSessionStatusCallback(callback);
        // The same callback serves the login button and the lifecycle helper, so session changes
        // from either route reach onSessionStateChange.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        
        // Restores the pending action saved by onSaveInstanceState, so a publish waiting on
        // permissions survives recreation.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = PendingAction.valueOf(name);
        }
        
        // User info can arrive after a publish was requested, so the pending action is retried
        // here.
        loginButton.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
            @Override
            public void onUserInfoFetched(GraphUser user) {
            	facebook_user=user;
                updateUI();
                // It's possible that we were waiting for this.user to be populated in order to post a
                // status update.
                handlePendingAction();      
                }
		});
		
        // Checked only once, at creation; later calls reuse the stored result.
        canPresentShareDialog = FacebookDialog.canPresentShareDialog(this,
        FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	switch(item.getItemId())
    	{
    	// Alternates between two backgrounds on each tap, using background_id's parity.
    	case R.id.action_change:
    		sound_play.Play(R.raw.click);
	        LinearLayout main_layout=(LinearLayout)findViewById(R.id.main_layout);
	        background_id++;
	        if(background_id%2==1)
	        	main_layout.setBackgroundResource(R.drawable.bg11);
	        else	        		
	        	main_layout.setBackgroundResource(R.drawable.bg9);
    		break;
    	// Toggles the right menu and closes the left one if it is open.
    	case R.id.action_more:
    		sound_play.Play(R.raw.click);
    		sideMenu.toggle();
    		if(sideMenuLeft.isMenuShowing()==true)
    			sideMenuLeft.toggle();
    		break;
    	default:
    		break;
    	}
        return true;
    }
    
    /**
     * Volume keys adjust the music stream with the system volume UI and return true, consuming the
     * key. Back closes the right menu, else the left; only with both closed does it reach the
     * default handling, after offering the rate dialog from the third launch on if not yet rated.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
  	{
  		boolean exit=true;
  		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);  
	    if(	(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN)){  
	       audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
	    		   AudioManager.FLAG_SHOW_UI);  
	    }
	    else if(keyCode==KeyEvent.KEYCODE_VOLUME_UP)
	    {  
	        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
	        		AudioManager.FLAG_SHOW_UI);   
	    }
	    else if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	if(sideMenu.isMenuShowing())//Menu Shown
	    	{
	    		sideMenu.toggle();
	    	}
	    	else if(sideMenuLeft.isMenuShowing())
	    	{
	    		sideMenuLeft.toggle();
	    	}
	    	else//Menu is hidden
	    	{
	    		if(openTimes>=3&&sharedPrefs.getBoolean("rateAPP", false)==false)
				{
					showRateDialog();
				}
	    		exit= super.onKeyDown(keyCode, event);
	    	}	    	
	    }
	    else
	    {
	    	exit=super.onKeyDown(keyCode, event);
	    }
	    return exit;
  	}
    
    
    /**
     * Seeds tools bar slots 1 to 3. Slot 1 walks Utility.Tools_Gmail in order and keeps the first
     * candidate package that has a launcher activity, storing its package, activity and an icon
     * index (1 for the first candidate, 4 for the second, 5 otherwise). Slot 2 does the same with
     * Utility.Tools_PlayStore and icon indexes 2, 4 and 5. Slot 3 is always set from
     * Utility.Tools_ManageApplications with icon 3.
     */
    private void getLaunchActivityClass()
    {
    	String launch_activity="";
		String packagename="";
		PackageManager pm=getPackageManager();
		List<ResolveInfo> activities;
		int size;
		
		Intent launchIntent=new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Launcher activities are queried once and reused for both searches.
		activities=pm.queryIntentActivities(launchIntent, 0);
		
		for(int j=0;j<Utility.Tools_Gmail.length;j++)
		{
			packagename=Utility.Tools_Gmail[j];
			size=activities.size();
			for(int i=0;i<size;i++)
			{
				ResolveInfo ri=activities.get(i);
				if(ri.activityInfo.packageName.equals(packagename))
				{
					// A non-empty launch_activity means a match is already stored, so later
					// candidates and further activities of the same package are skipped.
					if(launch_activity.equals(""))//find one package name
					{
						launch_activity=ri.activityInfo.name;
						sharedPrefs.edit().putString(Utility.Tools_PackageNames[1], packagename).commit();
		        		sharedPrefs.edit().putString(Utility.Tools_ClassNames[1], launch_activity).commit();
		        		if(packagename.equals(Utility.Tools_Gmail[0]))
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[1], 1).commit();
		        		}
		        		else if(packagename.equals(Utility.Tools_Gmail[1]))
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[1], 4).commit();
		        		}
		        		else
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[1], 5).commit();
		        		}

					}							
				}
			}
		}				
		
		// Reset so the store search starts without a match.
		launch_activity="";//Play Store activity
		for(int j=0;j<Utility.Tools_PlayStore.length;j++)
		{
			packagename=Utility.Tools_PlayStore[j];
			size=activities.size();
			for(int i=0;i<size;i++)
			{
				ResolveInfo ri=activities.get(i);
				if(ri.activityInfo.packageName.equals(packagename))
				{
					if(launch_activity.equals(""))//find one package name
					{
						launch_activity=ri.activityInfo.name;
						sharedPrefs.edit().putString(Utility.Tools_PackageNames[2], packagename).commit();
		        		sharedPrefs.edit().putString(Utility.Tools_ClassNames[2], launch_activity).commit();
		        		if(packagename.equals(Utility.Tools_PlayStore[0]))
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[2], 2).commit();
		        		}
		        		else if(packagename.equals(Utility.Tools_PlayStore[1]))
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[2], 4).commit();
		        		}
		        		else
		        		{
		        			sharedPrefs.edit().putInt(Utility.Tools_IconIDs[2], 5).commit();
		        		}
					}							
				}
			}
		}
		
		// Slot 3 is written even when no matching app is installed.
		sharedPrefs.edit().putString(Utility.Tools_PackageNames[3], Utility.Tools_ManageApplications[0]).commit();
		sharedPrefs.edit().putString(Utility.Tools_ClassNames[3], Utility.Tools_ManageApplications[1]).commit();
		sharedPrefs.edit().putInt(Utility.Tools_IconIDs[3], 3).commit();
    }
    
    /**
     * Stores a camera capture activity in slot 0 with icon index 0, and also under the Tools_Names
     * keys. Each resolver overwrites the previous one, so the last in the query result wins;
     * nothing is written when none exists.
     */
    private void getCameraPackageInfo()
    {
    	Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager pm=getPackageManager();
		List<ResolveInfo> list_camera=pm.queryIntentActivities(intent, 0);
		for(ResolveInfo res:list_camera)
		{
			sharedPrefs.edit().putString(Utility.Tools_PackageNames[0], res.activityInfo.packageName).commit();
    		sharedPrefs.edit().putString(Utility.Tools_ClassNames[0], res.activityInfo.name).commit();
    		sharedPrefs.edit().putInt(Utility.Tools_IconIDs[0], 0).commit();
    			
			sharedPrefs.edit().putString(Utility.Tools_Names_Package[0], res.activityInfo.packageName).commit();
			sharedPrefs.edit().putString(Utility.Tools_Names_Class[0], res.activityInfo.name).commit();
		}
    }

	/**
	 * One handler serves every button by comparing the view with each field in turn; the click
	 * sound plays first for any view.
	 */
	@Override
	public void onClick(View v) 
	{
		sound_play.Play(R.raw.click);
		
		// Both share buttons act only until a Facebook post has been recorded; Twitter checks the
		// same "Facebook_Post" flag.
		if(v.equals(twitterBtn))
		{
			if(sharedPrefs.getBoolean("Facebook_Post", false)==false)
			{
				Intent intent=new Intent(this,TwitterPost.class);
				startActivity(intent);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You have shared it!", Toast.LENGTH_LONG).show();
			}
		}
		
		if(v.equals(facebookBtn))
		{
			if(sharedPrefs.getBoolean("Facebook_Post", false)==false)
			{
				onClickPostStatusUpdate();
			}
			else
			{
				Toast.makeText(getApplicationContext(), "You have shared it!", Toast.LENGTH_LONG).show();
			}
		}
		
		// Changing pattern stops the tick, swaps in the new layout and restarts the tick after 200
		// ms, so no tick runs against the old view and only one loop stays queued.
		if(v.equals(prevBtn)){
			if(LEDPatternID>0){
		    	LEDPatternID--;		    	
		    	sharedPrefs.edit().putInt("LEDPattern", LEDPatternID).commit();
		    	
		    	led_handler.removeCallbacks(led_runnable);
		    	ledView  = View.inflate(getApplicationContext(), Utility.led_layouts[allLEDPatternIDs[LEDPatternID]], null);
		    	ledLayout.removeAllViews();
		    	ledLayout.addView(ledView);
		    	led_handler.postDelayed(led_runnable,200);
		    	}
			else
			{
				sound_play.Play(R.raw.wrong);
			}
			patternIDText.setText(""+(LEDPatternID+1));
			// "WidgetRefresh" is set after every change that alters the clock's look.
			sharedPrefs.edit().putBoolean("WidgetRefresh", true).commit();
		}
		
		if(v.equals(nextBtn)){
			
			// The bound is the current list length, so unlocked premium patterns can be reached.
			if(LEDPatternID<allLEDPatternIDs.length-1){
		    	LEDPatternID++;		    	
		    	sharedPrefs.edit().putInt("LEDPattern", LEDPatternID).commit();
		    	
		    	led_handler.removeCallbacks(led_runnable);
		    	ledView  = View.inflate(getApplicationContext(), Utility.led_layouts[allLEDPatternIDs[LEDPatternID]], null);
		    	ledLayout.removeAllViews();
		    	ledLayout.addView(ledView);
		    	led_handler.postDelayed(led_runnable,200);
			}
			else
			{
				sound_play.Play(R.raw.wrong);
				// At the last pattern: ask for a rating if none is recorded, otherwise open the
				// left menu with the share buttons if no Facebook post is recorded.
				if(sharedPrefs.getBoolean("rateAPP", false)==false){
					sound_play.Play(R.raw.happy);
					showRateDialog13();
				}
				else if(sharedPrefs.getBoolean("Facebook_Post", false)==false)//Guide How to get two digital clock styles
				{
					sideMenuLeft.toggle();
				}
			}
			patternIDText.setText(""+(LEDPatternID+1));
			sharedPrefs.edit().putBoolean("WidgetRefresh", true).commit();
		}
		
		if(v.equals(ttBtn)){
			// Toggles from the stored value rather than from the field.
			isAmPm=!sharedPrefs.getBoolean("AMPM", false);
			
			sharedPrefs.edit().putBoolean("AMPM", isAmPm).commit();
			// The tick is paused while the setting changes and resumes after 200 ms, so the
			// preview soon shows the new format.
			led_handler.removeCallbacks(led_runnable);
			if(isAmPm)
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.unselected);
	        	ttBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
	        else
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.selected);
	        	ttBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
	    	led_handler.postDelayed(led_runnable,200);
	    	sharedPrefs.edit().putBoolean("WidgetRefresh", true).commit();
			}
		
		if(v.equals(smartToolsBtn)){
			// Flips the stored flag and the field together, then updates the button icon to match.
			led_handler.removeCallbacks(led_runnable);
			if(sharedPrefs.getBoolean("SmartToolsShowed", true)){
				smartToolsEnable=false;
				sharedPrefs.edit().putBoolean("SmartToolsShowed", smartToolsEnable).commit();
			}
	    	else{
	    		smartToolsEnable=true;
	    		sharedPrefs.edit().putBoolean("SmartToolsShowed", smartToolsEnable).commit();
	    	}
	    	
			if(smartToolsEnable)
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.selected);
	        	smartToolsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
	        else
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.unselected);
	        	smartToolsBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
	    	led_handler.postDelayed(led_runnable,200);
	    	sharedPrefs.edit().putBoolean("WidgetRefresh", true).commit();
		}
		
		if(v.equals(smartNotificationBtn)){
			// Starts or cancels the notification through Utility and stores the new state; the
			// icon mirrors the new value.
			if(notificationShowed==false){
				notificationShowed=!notificationShowed;
				
				sound_play.Play(R.raw.notification);
				Utility.startSmartNotification(this);
				
				sharedPrefs.edit().putBoolean("NotificationShowed", notificationShowed).commit();
			}
	    	else{
	    		notificationShowed=!notificationShowed;
	    		
	    		Utility.cancelSmartNotification(this);
	    		
	    		sharedPrefs.edit().putBoolean("NotificationShowed", notificationShowed).commit();
	    	}
	    	
			if(notificationShowed)
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.selected);
	        	smartNotificationBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
	        else
	        {
	        	Drawable img = getResources().getDrawable(R.drawable.unselected);
	        	smartNotificationBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
	        }
		}
		
		if(v.equals(shareBtn)){
			// Plain-text share with a subject, sent through a chooser so the user picks the target
			// app.
			Intent intent= new Intent(Intent.ACTION_SEND);
	        intent.setType("text/plain");
			String invite_1="LED Digital Clock Widget";//Subject of the shared message
			String invite_2="Share to friends by";//Title of the chooser
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,invite_1);
			
			String sharewords="Hi, please download LED Digital Clock Widget from Google Play Store - https://play.google.com/store/apps/details?id=com.valtevio";
			
			intent.putExtra(android.content.Intent.EXTRA_TEXT,sharewords);
			Intent mailer = Intent.createChooser(intent, invite_2);
			startActivity(mailer);
		}
		
		if(v.equals(loveBtn)){
			String applink="market://details?id=com.valtevio";
			Uri uri=Uri.parse(applink);
			Intent it=new Intent(Intent.ACTION_VIEW,uri); 
			startActivity(it);
			// Opening the store page counts as rated, so the rate dialogs stop appearing.
			sharedPrefs.edit().putBoolean("rateAPP", true).commit();
		}
		
    	// Entries with a package open their store page. The empty-package entry shows the
    	// interstitial when ready and hides its button, which reappears only after the next
    	// onReceiveAd.
    	for(int i=0;i<menuBtns.length;i++)
    	{			
			if(v.equals(menuBtns[i]))
	        {
				if(AppPackages[i].equals("")==false)
				{
					String applink="market://details?id="+AppPackages[i];
					Uri uri=Uri.parse(applink);
					Intent it=new Intent(Intent.ACTION_VIEW,uri); 
					startActivity(it);
				}
				else
				{
					if (interstitialAd.isReady()) {
						interstitialAd.show();
						menuBtns[4].setVisibility(View.GONE);
	                }
				}
	        }
		}
    	// The promo image opens the store page of ADPackage.
    	if(v.equals(animationImage))
    	{
    		String applink="market://details?id="+ADPackage;
			Uri uri=Uri.parse(applink);
			Intent it=new Intent(Intent.ACTION_VIEW,uri); 
			startActivity(it);
    	}
		
	}
	/**
	 * Redraws the preview from the current local time. Views are looked up in ledView on every
	 * call, so it keeps working after a layout swap. All images come from Utility tables indexed
	 * by the pattern ID allLEDPatternIDs[LEDPatternID].
	 */
	private void UpdateLED()
	{
		ImageView [] time_images=new ImageView[Utility.time_images.length];
		ImageButton [] tool_buttons=new ImageButton[Utility.tool_buttons.length];
		ImageView [] dateImages=new ImageView[Utility.dateImages.length];
		LinearLayout smarttoolLayout=(LinearLayout)ledView.findViewById(R.id.smarttoolLayout);
		
		for(int i=0;i<time_images.length;i++){
			time_images[i]=(ImageView)ledView.findViewById(Utility.time_images[i]);
		}
		
		for(int i=0;i<tool_buttons.length;i++)
		{
			tool_buttons[i]=(ImageButton)ledView.findViewById(Utility.tool_buttons[i]);
		}
		for(int i=0;i<dateImages.length;i++)
		{
			dateImages[i]=(ImageView)ledView.findViewById(Utility.dateImages[i]);
		}
		
		Time current_time=new Time();
		current_time.setToNow();
		
		int hour=current_time.hour;
		int min=current_time.minute;
		int second=current_time.second;
		
		// When the list position is 2, AM/PM mode is switched off in the field too, so it stays
		// off on later ticks until the field is set again.
		if(LEDPatternID==2)
			isAmPm=false;
		if(isAmPm){
			time_images[8].setVisibility(ImageView.VISIBLE);
			// Hours 12 to 23 show the image at index 12 of the digit table and hours 13 to 23 drop
			// by 12; hours 0 to 11 show index 11 and hour 0 shows as 12. Example: 14 becomes 2
			// with the index 12 image.
			if(hour>11)
			{
				time_images[8].setImageResource(Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][12]);//show pm
				
				if(hour>12)
				{
					hour=hour-12;
				}
			}
			else
			{
				time_images[8].setImageResource(Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][11]);//show am
				if(hour==0)
				{
					hour=12;
				}
			}
		}
		else{
			time_images[8].setVisibility(ImageView.GONE);
		}
		
		// "HH:MM:SS" always has eight characters; each digit maps to its value and each colon to
		// 10. Example: 02:05:09 gives 0,2,10,0,5,10,0,9, the digit-image indexes for time_images 0
		// to 7.
		String timeStr=String.format("%02d:%02d:%02d",hour,min,second);
		int[] timesPosition=new int[8];
		
		for(int i=0;i<timeStr.length();i++){
			if(timeStr.substring(i, i+1).equals(":")){
				timesPosition[i]=10;
			}
			else
			{
				timesPosition[i]=Integer.valueOf(timeStr.substring(i, i+1));
			}
		}	
		
		for(int i=0;i<timesPosition.length;i++){
			time_images[i].setImageResource(Utility.time_numbers[allLEDPatternIDs[LEDPatternID]][timesPosition[i]]);
		}
		
		// Time.weekDay runs 0 to 6 and indexes the pattern's weekday images.
		dateImages[0].setImageResource(Utility.weekday_images[allLEDPatternIDs[LEDPatternID]][current_time.weekDay]);

		// Patterns with exactly twelve month images show a month image in one slot; others show
		// the one-based month as two digits. Example: Time.month 10 becomes 11, filling slots 1
		// and 2 with 1 and 1.
		if(Utility.month_images[allLEDPatternIDs[LEDPatternID]].length==12){
			dateImages[1].setImageResource(Utility.month_images[allLEDPatternIDs[LEDPatternID]][current_time.month]);
			dateImages[2].setVisibility(View.GONE);
		}
		else{
			int month1=(current_time.month+1)/10;
			int month2=(current_time.month+1)%10;

			dateImages[1].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][month1]);
			dateImages[2].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][month2]);
		}

		// The day splits into tens and ones, e.g. 7 gives 0 and 7; the leading zero is hidden only
		// for month-image patterns.
		dateImages[4].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][(current_time.monthDay)/10]);
		dateImages[5].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][(current_time.monthDay)%10]);
    	if((current_time.monthDay)/10==0)
		{
			if(Utility.month_images[allLEDPatternIDs[LEDPatternID]].length==12){
    			dateImages[4].setVisibility(View.GONE);
    		}
    		else
    		{
    			dateImages[4].setVisibility(View.VISIBLE);
    		}
		}
		else
		{
			dateImages[4].setVisibility(View.VISIBLE);
		}
		
		// The year splits into four digits by place value, e.g. 1357 gives 1, 3, 5 and 7; slots 3
		// and 6 show the image at index 10 as separators.
		int year_n1=current_time.year/1000;
		int year_n2=(current_time.year-year_n1*1000)/100;
		int year_n3=(current_time.year-year_n1*1000-year_n2*100)/10;
		int year_n4=current_time.year%10;		

		dateImages[3].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][10]);
		dateImages[6].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][10]);
		dateImages[7].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n1]);
		dateImages[8].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n2]);
		dateImages[9].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n3]);
		dateImages[10].setImageResource(Utility.date_numbers[allLEDPatternIDs[LEDPatternID]][year_n4]);
		
    	// The tools bar visibility follows smartToolsEnable on every tick.
    	if(smartToolsEnable)
		{
			smarttoolLayout.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			smarttoolLayout.setVisibility(LinearLayout.GONE);
		}
    	// Each slot's icon index comes from preferences, default 0. The icon table depends on the
    	// pattern ID: 2, 5, 8, 12 and 14 use Tools_Icons53, 11 uses Tools_Icons80, and all others
    	// use Tools_Icons.
    	int icon_id;
    	for(int i=0;i<tool_buttons.length;i++){
			icon_id=sharedPrefs.getInt(Utility.Tools_IconIDs[i], 0);
			if(allLEDPatternIDs[LEDPatternID]==2||allLEDPatternIDs[LEDPatternID]==5||allLEDPatternIDs[LEDPatternID]==8||allLEDPatternIDs[LEDPatternID]==12||allLEDPatternIDs[LEDPatternID]==14)
			{
				tool_buttons[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons53[icon_id]));
			}
			else if(allLEDPatternIDs[LEDPatternID]==11)
			{
				tool_buttons[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons80[icon_id]));
			}
			else
			{
				tool_buttons[i].setImageBitmap(BitmapFactory.decodeResource(getResources(), Utility.Tools_Icons[icon_id]));
			}
		}
		// Every tool button opens ToolsActivity, whichever slot was tapped.
		for(int i=0;i<tool_buttons.length;i++){
			tool_buttons[i].setOnClickListener(new View.OnClickListener(){
				
				@Override
				public void onClick(View arg0) {
				        sound_play.Play(R.raw.click);
			     		Intent applist=new Intent(getApplicationContext(),ToolsActivity.class);
			     		startActivity(applist);
				}
				
			});
		}
		
	}
	/**
	 * Restarts the tick after 200 ms and picks a random promo image. The first resume schedules
	 * the ad timer; later resumes rebuild the pattern list from preferences, so patterns unlocked
	 * by dialogCallback become selectable once the user returns.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		// nextInt yields 0 to 4, one index per featured image.
		Random temp_random=new Random(System.currentTimeMillis());
        int temp_no=temp_random.nextInt(AppFeaturedImages.length);
        animationImage.setImageResource(AppFeaturedImages[temp_no]);
		
		led_handler.postDelayed(led_runnable,200);
		
		if(firstTime==false)
		{
			showad_handler.postDelayed(showad_runnable, 500);
            firstTime=true;
		}
		else
		{
			int premiumLEDPatternNumber=0;
	    	if(!sharedPrefs.getString("premiumLEDPattern", "").equals(""))
			{
				premiumLEDPatterns=sharedPrefs.getString("premiumLEDPattern", "").split(";");
				premiumLEDPatternNumber=premiumLEDPatterns.length;
			}
			allLEDPatternIDs=new int[13+premiumLEDPatternNumber];
			for(int i=0;i<allLEDPatternIDs.length;i++)
			{
				if(i<13)
					allLEDPatternIDs[i]=i;
				else
					allLEDPatternIDs[i]=Integer.valueOf(premiumLEDPatterns[i-13]);
			}	
		}
		
		// The hint animation plays at most once, from the second launch on, because its flag is
		// stored right after.
		if(openTimes>=2&&sharedPrefs.getBoolean("pointSideMenu", false)==false)
        {
        	Animation animation=AnimationUtils.loadAnimation(MainActivity.this, R.anim.point);
        	animation.setFillAfter(false);
        	pointImage.startAnimation(animation);
        	sharedPrefs.edit().putBoolean("pointSideMenu", true).commit();
        }
        
        // Re-read on every resume; the notification is started again whenever it is enabled.
        notificationShowed=sharedPrefs.getBoolean("NotificationShowed", true);
        
        if(notificationShowed)
			Utility.startSmartNotification(this);

		// The Facebook helper and app-event logging are notified on every resume.
		uiHelper.onResume();
		AppEventsLogger.activateApp(this);
	}
	
	@Override    
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    uiHelper.onSaveInstanceState(outState);
	    
	    outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}
	
	@Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner along with the activity.
        adView.destroy();
  
        uiHelper.onDestroy();
    }

	//GoogleAd
	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	/**
	 * The only ad callback used: it reveals the interstitial menu slot once an ad is loaded.
	 */
	@Override
	public void onReceiveAd(Ad arg0) {
		menuBtns[4].setVisibility(View.VISIBLE);
	}
	
	//Facebook Login
	 private Session.StatusCallback callback = new Session.StatusCallback() {
	        // Routes every session change, from the login button or the helper, into
	        // onSessionStateChange.
	        @Override
	        public void call(Session session, SessionState state, Exception exception) {
	            onSessionStateChange(session, state, exception);
	        }
	    };
	    
	    //Facebook
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // A cancelled or refused login or permission request drops the pending action. A token
        // update, as after publish permission is granted, runs it.
        if (pendingAction != PendingAction.NONE &&
                (exception instanceof FacebookOperationCanceledException ||
                exception instanceof FacebookAuthorizationException)) {
                pendingAction = PendingAction.NONE;
        } else if (state == SessionState.OPENED_TOKEN_UPDATED) {
            handlePendingAction();
        }
        updateUI();
    }
    private void updateUI() {
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());
        if(enableButtons)
        {
        	
        }
    }
    
    /**
     * Entry point of the Facebook share button.
     */
    private void onClickPostStatusUpdate() {
    	performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
    }
	
	/**
	 * With an active session, the action becomes pending and runs at once if publish permission is
	 * held. If the session is open but lacks permission, it is requested, and the action runs when
	 * the token-update callback arrives. Otherwise it runs only when allowNoSession is true, here
	 * when the share dialog can be shown.
	 */
	private void performPublish(PendingAction action, boolean allowNoSession) {
	        Session session = Session.getActiveSession();
	        if (session != null) {
	            pendingAction = action;
	            if (hasPublishPermission()) {
	                // We can do the action right away.
	                handlePendingAction();
	                return;
	            } else if (session.isOpened()) {
	                // We need to get new permissions, then complete the action when we get called back.
	                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
	                return;
	            }
	        }  
	        if (allowNoSession) {
	            pendingAction = action;        
	            handlePendingAction();
	        }
	}
	    
	 /**
	  * True only with an active session whose permissions include "publish_actions".
	  */
	 private boolean hasPublishPermission() {
	        Session session = Session.getActiveSession();
	        return session != null && session.getPermissions().contains("publish_actions");
	 }
	 
	 /**
	  * pendingAction is cleared before dispatch so the action runs once; postStatusUpdate may set
	  * it again to keep it waiting.
	  */
	 private void handlePendingAction() {
	        PendingAction previouslyPendingAction = pendingAction;
	        
	        pendingAction = PendingAction.NONE;
	     
	        switch (previouslyPendingAction) {
	            case POST_STATUS_UPDATE:
	                postStatusUpdate();
	                break;
	            default :
	            	break;
	        }
	  }
	 
	 /**
	  * The presented dialog is tracked by uiHelper, so its result returns through onActivityResult
	  * to dialogCallback; without share-dialog support the action stays pending.
	  */
	 private void postStatusUpdate() {
	   		if (canPresentShareDialog) {
	   		    FacebookDialog shareDialog = createShareDialogBuilder().build();
	   		    uiHelper.trackPendingDialogCall(shareDialog.present());
	   		} else {
	   		    //Keep the status update pending
	   			pendingAction = PendingAction.POST_STATUS_UPDATE;
	   		}
	 }
	 
	 /**
	  * Builds the share dialog with the app's name, description, store link and picture.
	  */
	 private FacebookDialog.ShareDialogBuilder createShareDialogBuilder() {
		    return new FacebookDialog.ShareDialogBuilder(this)
		            .setName("Digital Clock Widget - Android App")
		            .setDescription("Please try this free pretty Digital Clock Widget with 10+ designs. #1 in the Play Store.")
		            .setLink("https://play.google.com/store/apps/details?id=com.valtevio")
		            .setPicture("http://www.clockmaker.example/files/led_new.png");
	}
	 /**
	  * A completion with the "post" gesture records the post and overwrites "premiumLEDPattern"
	  * with "13;14;", unlocking both premium patterns; other gestures change nothing.
	  */
	 private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		    @Override
		    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		        System.out.println("Error: %s" + error.toString());
		    }

		    @Override
		    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		    	FacebookDialog.getNativeDialogDidComplete(data);
		    	String gesture = FacebookDialog.getNativeDialogCompletionGesture(data);
		    	if("post".equals(gesture))
		    	{
		    		sharedPrefs.edit().putBoolean("Facebook_Post", true).commit();
					sharedPrefs.edit().putString("premiumLEDPattern", "13;14;").commit();
					sound_play.Play(R.raw.happy);
					Toast.makeText(getApplicationContext(), "Congratulations! You have two more Digital Clock designs.", Toast.LENGTH_LONG).show();
		    	}
		    }
	 };
	 
	 /**
	  * Hands results to uiHelper with dialogCallback, which is how share dialog outcomes reach
	  * this class.
	  */
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	 }
	 
	 /**
	  * Stops the redraw loop while the activity is not visible; onResume restarts it.
	  */
	 @Override
	 protected void onStop()
	 {
		 super.onStop();
		 led_handler.removeCallbacks(led_runnable);
		 
	 }
	    
	    /**
	     * Non-cancelable three-step guide. Each tap reads and advances "guideProcess": 0 shows the
	     * second image and text, 1 animates the third, 2 dismisses the dialog.
	     */
	    private void showGuide()//Show Guide
		{
			final AlertDialog dlg = new AlertDialog.Builder(MainActivity.this).create();
			dlg.setCancelable(false);
			dlg.show();
			
			Window window=dlg.getWindow();
			window.setContentView(R.layout.guide_layout);
			
			final ImageView imageBtn=(ImageView)window.findViewById(R.id.imageBtn);
			
			final TextView guideText=(TextView)window.findViewById(R.id.guideText);
			
			final String[] guidTexts={"Add Digital Clock Widget to Home Screen","Touch to change the clock style quickly","Change Smart Tools Bar ..."};
			
			guideText.setText(guidTexts[0]);
			
			imageBtn.setOnClickListener(new View.OnClickListener(){		
				@Override
				public void onClick(View v) {
					int gid = sharedPrefs.getInt("guideProcess", 0);
					if(gid==0)
					{
						imageBtn.setImageResource(R.drawable.guide2);
						guideText.setText(guidTexts[1]);
					}
					if(gid==1)
					{
						imageBtn.setImageResource(R.drawable.guide3);
						Animation animation=AnimationUtils.loadAnimation(MainActivity.this, R.anim.gradually12);
						imageBtn.startAnimation(animation);
						
						guideText.setText(guidTexts[2]);
					}
					if(gid==2)
					{
						dlg.dismiss();
					}
					gid++;
					sharedPrefs.edit().putInt("guideProcess", gid).commit();
				}
			});
		}
	    
	    /**
	     * Shown from the back key. Both buttons store "rateAPP", so it never appears again, and
	     * both finish the activity; the button labelled yes also opens the store page. The dialog
	     * can't be cancelled.
	     */
	    private void showRateDialog()
		{
			AlertDialog.Builder showRate=new AlertDialog.Builder(this);
			showRate.setTitle("Please rate...")
				.setIcon(R.drawable.star)
				.setMessage("Would you please give this App a good rate ? Thank you.")
				.setPositiveButton("No,thanks", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sharedPrefs.edit().putBoolean("rateAPP", true).commit();
						finish();
					}

				})
				.setNegativeButton("Yes,I'd like to", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						finish();
						String applink2="market://details?id=com.valtevio";
						Uri uri2=Uri.parse(applink2);
						Intent it=new Intent(Intent.ACTION_VIEW,uri2); 
						startActivity(it);
						sharedPrefs.edit().putBoolean("rateAPP", true).commit();
					}
				})
				.setCancelable(false)
				.show();
		}
	   
	    /**
	     * Shown when next is pressed at the last pattern; it is cancelable and leaves the activity
	     * running. Both buttons store "rateAPP", and the yes button also opens the store page.
	     */
	    private void showRateDialog13()
		{
			AlertDialog.Builder showRate=new AlertDialog.Builder(this);
			showRate.setTitle("Please support")
				.setIcon(R.drawable.star)
				.setMessage("How do you think of these digital clock ? We will have more creative designs in a short time. Would you please support us and give this App a good rate? Thank you.")
				.setPositiveButton("Yes,I'd like to", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String applink2="market://details?id=com.valtevio";
						Uri uri2=Uri.parse(applink2);
						Intent it=new Intent(Intent.ACTION_VIEW,uri2); 
						startActivity(it);
						sharedPrefs.edit().putBoolean("rateAPP", true).commit();
					}
				})
				.setNegativeButton("No,thanks", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sharedPrefs.edit().putBoolean("rateAPP", true).commit();
						dialog.dismiss();
					}

				})
				.setCancelable(true)
				.show();
		}
	    
	    /**
	     * True when the package is installed and has an ACTION_MAIN activity; an unknown package
	     * is caught and gives false.
	     */
	    private boolean isRunApp(String packageName) {
	    	  boolean isRun=false;
	    	  try {
	    	      PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
	    	      Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
	    	      resolveIntent.setPackage(pi.packageName);
	    	      List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

	    	      ResolveInfo ri = apps.iterator().next();
	    	      if (ri != null ) {
	    	          isRun=true;
	    	      }
	    	  } catch (PackageManager.NameNotFoundException e) {
	    	      e.printStackTrace();
	    	  }
	    	  return isRun;
	    }
}
