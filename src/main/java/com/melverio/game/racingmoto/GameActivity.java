/*
 * Hosts the game: onCreate wires the GL surface view, the menu manager, the game manager, the
 * sounds, a bottom banner ad and several analytics and social helpers, and publishes the activity
 * in INSTANCE. Code given _handler posts numbered messages that toggle the name field and the
 * banner on the UI thread. Lifecycle callbacks pause and resume the view, sensors, sounds and
 * game. Key and touch events are routed by the game state read through Shared.
 */
package com.melverio.game.racingmoto;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.melverio.api.scoreclient.ui.HighScoresHelper;
import com.melverio.api.scoreclient.ui.OnSubmitListener;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.racingengine.BaseActivity;
import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.sound.SoundFactory;
import com.melverio.game.racingengine.sound.SoundManager;
import com.melverio.game.racingengine.sound.SoundType;
import com.melverio.game.racingmoto.global.GameState;
import com.melverio.game.racingmoto.global.Pages;
import com.melverio.game.racingmoto.global.Shared;
import com.melverio.game.racingmoto.global.Sounds;
import com.melverio.game.racingmoto.widget.MenuManager;
import com.melverio.game.racingmoto.widget.panel.GameOver;
import com.melverio.game.racingmoto.widget.panel.TutorialPanel;
import com.game.facebook.FacebookHelper;
import com.game.featured.FeaturedHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalrotra.Jalrotra;
import com.jalrotra.JalrotraConnectListener;
import com.jalrotra.ad.interstitial.JalrotraInterstitial;
import com.jalrotra.stats.JalrotraStats;
import com.moreexchange.MoreExchange;

public class GameActivity extends BaseActivity implements OnSubmitListener {

	private GLSurfaceView _gameView;
	
	private MenuManager _menuManager;
	
	private UsernameEdit _usernameEdit;
	
	private static SoundManager soundManager;
	

    /**
     * Set in onCreate so static callers can reach the running activity.
     */
    public static GameActivity INSTANCE = null;


    /**
     * Tracks whether the name field is shown; only the handler's messages 1 and 2 change it.
     */
    public static boolean userNameState = false;
    
    
    private static final int CRE_DLG_XXX = 9527;


    private AdView _adView;

    /**
     * Created on the UI thread, so its messages run there and may touch views: 1 and 2 show and
     * hide the name field, 3 lays it out, 4 and 5 show and hide the banner, and other codes are
     * ignored.
     */
    Handler _handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				_usernameEdit.setVisibility(View.VISIBLE);
                userNameState = true;
				
				break;
			case 2:
				_usernameEdit.setVisibility(View.INVISIBLE);
                userNameState = false;
				break;
            case 3:
                resizeEdit();
                break;
            case 4:
                _adView.setVisibility(View.VISIBLE);
                break;
            case 5:
                _adView.setVisibility(View.INVISIBLE);
                break;
			default:
				break;
			}
		}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INSTANCE = this;
        // Window features must be requested before setContentView, so the no-title request comes
        // first.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The content must be set before the name field is looked up, and initAd adds its overlay
        // after it so the banner layer sits above the main layout.
        setContentView(R.layout.main);
        _usernameEdit = this.findViewById(R.id.username_edit);
        _usernameEdit.showHint(true);
        _usernameEdit.setVisibility(View.INVISIBLE);
        initAd();
        _menuManager = new MenuManager(this);
        Shared.menuManager(_menuManager);

        soundManager = SoundFactory.getInstance(this, Sounds.ALL_SOUNDS);
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream (AudioManager.STREAM_MUSIC);


        // The game manager gets the handler so it can post the messages above, and it is stored in
        // Shared before initialize receives it along with the GL view.
        GameManager gameManager = new GameManager(this, _handler);
        Shared.gameManager(gameManager);
        _gameView = this.findViewById(R.id.glsurfaceview);
        initialize(gameManager, _gameView, _handler);
        this.handler = _handler;

        _menuManager.registerTexture(Racing.textureManager);
        gameManager.registerTextures();

        JalrotraStats.init(this, "YOUR_JALROTRA_SECRET", "YOUR_JALROTRA_APP_ID");
        JalrotraStats.setDataVersion(2);
        UMengHelper.init(this);

        MoreExchange.register(this);

        // Low-profile system UI exists from API 14 on, so older devices skip it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            _gameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        AdController.loadAd(this);
        FeaturedHelper.getInstance().retrieveFeaturedInfo(this, R.drawable.self);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), getString(R.string.appsflyer_key));

        FacebookHelper.getInstance().init(_handler, this);
    }

    /**
     * Adds a full-screen RelativeLayout over the main content that holds a bottom-centered banner;
     * the banner starts GONE, and only handler messages 4 and 5 reveal or hide it.
     */
    private void initAd(){
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        addContentView(layout, params);


        _adView = new AdView(this);
        _adView.setAdUnitId(ProjectChannel.getBannerAdId());
        _adView.setAdSize(AdSize.BANNER);
        RelativeLayout.LayoutParams paramsad = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsad.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsad.addRule(RelativeLayout.CENTER_HORIZONTAL);
        _adView.setId(R.id.ad_area);
        _adView.loadAd(new AdRequest.Builder().build());
        _adView.setBackgroundColor(Color.BLACK);
        layout.addView(_adView, paramsad);
        _adView.setBackgroundColor(Color.TRANSPARENT);
        _adView.setVisibility(View.GONE);
    }

    /**
     * Stops sensors and sounds, and pauses the game only from PLAYING so other states are left as
     * they are; onResume does not resume play, which leaves a paused game for the player to
     * continue.
     */
    @Override
    public void onPause() {
      super.onPause();
      _gameView.onPause();
      ((GameManager) game).unregisterSensorListener();
      soundManager.stopAll();
      if (Shared.gameManager().getGameState() == GameState.PLAYING) {
        Shared.gameManager().pause();
      }
      _menuManager.pause();

      UMengHelper.onPause(this);
      FacebookHelper.getInstance().onPause();
    }

    @Override
    public void onResume() {

        // Reconnects the ad network only when it is not already connected; both callbacks are
        // empty, so the outcome is ignored.
        if(!Jalrotra.isConnected()){

            Jalrotra.connect(this, "YOUR_JALROTRA_APP_ID",  new JalrotraConnectListener() {


                @Override
                public void onConnectFailure() {

                }

                @Override
                public void onConnectSuccess() {

                }
            });
        }


      super.onResume();
      _gameView.onResume();
      ((GameManager) game).registerSensorListener();
      _menuManager.resume();
      
      UMengHelper.onResume(this);
      FacebookHelper.getInstance().onResume();
    }


    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing without a sound manager or with sound disabled. Non-effect sounds stop
     * everything first so only one such track plays, while effects play over whatever is running.
     */
    public static void playSound(SoundType type){

    	if(soundManager != null && Shared.IsSoundEnabled){
            if(!type.isEffect()){
                soundManager.stopAll();
                soundManager.playSound(type);
            }else{
                soundManager.playSound(type);
            }

    	}

    }
    public static void stopAllSound(){
    	soundManager.stopAll();

    }

    /**
     * Lays the name field out on a 480x800 design grid: on a 720x1280 screen it gets height 80,
     * width 600, a left margin of 45, a top margin of 296 and text size 40.
     */
    private void resizeEdit(){

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.height = (int) (Racing.graphics.getHeight() * 50f / 800);
        lp.width  = (int) (Racing.graphics.getWidth() * 400f / 480);
        lp.setMargins((int) (Racing.graphics.getWidth() * 30f / 480), (int) (Racing.graphics.getHeight() * 185f / 800), 0, 0);
        _usernameEdit.setTextSize(lp.height / 2f);
        _usernameEdit.setLayoutParams(lp);
    }
    
    /**
     * Back is always consumed, even while the tutorial is paused. In a game it toggles between
     * PLAYING and PAUSE and shows the matching page. From GAME_OVER or SELECT_MOTO it returns to
     * the menu, on the main menu it shows the featured dialog, during CRASH it does nothing, and
     * any other state finishes the activity. Search is consumed too, and other keys go to the
     * parent.
     */
    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean ret = false;
    	// when press back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TutorialPanel.Paused){
                switch (Shared.gameManager().getGameState()) {
                    case PLAYING:
                        Shared.gameManager().pause();
                        _menuManager.showPage(Pages.GAME_PAUSE_PANEL_PAGE);
                        break;
                    case GAME_MENU:
                        FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(0);
                        break;
                    case PAUSE:
                        Shared.gameManager().resume();
                        _menuManager.showPage(Pages.GAME_PANEL_PAGE);
                        break;
                    case CRASH:
                        break;
                    case GAME_OVER:
                        Shared.gameManager().returnMenu();

                        break;
                    case SELECT_MOTO:
                        Shared.gameManager().returnMenu();

                        break;
                    default:
                        finish();
                        break;
                }
            }
            ret = true;
        }
        else if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }




    /**
     * Touches are swallowed while the game is crashed or loading. A press that the menus do not
     * take starts acceleration unless the game is paused, and releasing the finger stops it.
     */
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        if(Shared.gameManager().getGameState() == GameState.CRASH
            || Shared.gameManager().getGameState() == GameState.LOADING_MODEL
            || Shared.gameManager().getGameState() == GameState.LOADING_TEXTURE){
            return true;
        }
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		float x = event.getX();
    		float y = event.getY();
 
    		boolean touch = Shared.menuManager().touchDown(x, y);

            if(!touch && Shared.gameManager().getGameState() != GameState.PAUSE){
               Shared.acceleration = true;
            }
    	}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			float x = event.getX();
			float y = event.getY();
    		Shared.menuManager().touchMove(x, y);
    	}else if(event.getAction() == MotionEvent.ACTION_UP){
			float x = event.getX();
			float y = event.getY();
    		Shared.menuManager().touchUp(x, y);

            Shared.acceleration = false;
    	}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            // A gesture the system cancels releases the accelerator as well.
            Shared.acceleration = false;
    	}

    	
    	return true;
    }

    public UsernameEdit getUserNameEdit(){
    	
    	return _usernameEdit;
    	
    }

    public AdView getAdView(){

        return _adView;
    }

    /**
     * A null name counts as submitted outright; otherwise GameOver is marked submitted only when
     * the name field accepts the change.
     */
    @Override
    public void OnSubmit(String name) {

       if(name == null || _usernameEdit.changeUserName(name)){
            GameOver.setSubmitted();
       }

    }
    
    /**
     * Dialog id 1111 builds the high-score name-input dialog; other ids go to the parent.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog;
        switch(id) {
        case 1111:
            dialog = HighScoresHelper.createInputNameDialog(this);
            break;
        default:
        	dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onStart() {
        JalrotraStats.onStart();
        super.onStart();
    }

    /**
     * Releases the interstitial, the social helper and the banner before the parent's teardown.
     */
    @Override
    protected void onDestroy() {
        JalrotraInterstitial.getInstance().onDestroy();
        FacebookHelper.getInstance().onDestroy();
        _adView.destroy();
        super.onDestroy();
    }

    public void showInterstitial(){
        Jalrotra.showAd();
    }
}
