/*
 * Hosts the game on Android. onCreate makes the window full-screen, binds the touch, sound and 3D
 * views from the layout, places a hidden banner ad under a spacer, sets up in-app billing, and
 * registers a receiver that re-applies the saved BGM setting when a headset is plugged or the
 * ringer mode changes. Game code reaches the activity through the static getIns(). Its helpers
 * push dialogs, views and finish() onto the UI thread by starting a short thread that posts a
 * Runnable to the handler field. Sound choices and bought episodes live in backup's SysSet and are
 * stored with BackupSave. auBuy keeps its progress in auStep between calls, so one purchase
 * completes over several calls.
 */
package bng.conan.google2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.vending.billing.utils.BillingService;
import com.android.vending.billing.utils.ResponseHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import game.conan.backup.backup;
import game.conan.draw.polyobj;
import game.conan.gameMain;

import ralnovia.Engine.CsUncaughtExceptionHandler;
import ralnovia.Engine.PE_DATA;
import ralnovia.Engine.PE_Util;
import ralnovia.Engine.View_2D;
import ralnovia.Engine.View_3D;
import ralnovia.Engine.View_3DIF;
import ralnovia.Engine.View_Sound;
import ralnovia.Engine.View_Touch;

public class ConanActivity extends Activity {
	public View_Touch v_touch;
	public View_Sound v_sound;
	public View_2D v_2D;
	public View_3D v_3D;
	public View_3DIF v_3dIF;
	public gameMain game_2;

	private Display disp;
	private WindowManager windowmanager;
	public int W_Width = 0;
	public int W_Height = 0;

	/**
	 * The tag text is polyobj's simple class name; allRemoveToSubView logs under it.
	 */
	private static final String LOG_TAG = polyobj.class.getSimpleName();

	/**
	 * Each entry holds a main-or-patch flag, a file version and a size in bytes for one expansion
	 * file.
	 */
	private static final XAPKFile[] xAPKS = { new XAPKFile(true, 3, 687801613L), new XAPKFile(false, 4, 512860L) };

	private SamplePurchaseObserver mPurchaseObserver;

	private BillingService mBillingService;
    private Handler mHandler;

    /**
     * Product ids by index: index 0 is empty and indexes 1 to 6 line up with SysSet.Episod, so
     * auBuy(2) requests "chap_03" and records the result in Episod[2].
     */
    public  static String[] itemname={"","chap_02","chap_03","chap_04","chap_05","chap_06","chap_all"};
	
	static public AudioManager audioManager;
	
	
	//AdMobの必須設定
	String AdID = "YOUR_ADMOB_PUBLISHER_ID";
	public static AdView madView;
	public static LinearLayout mlayout;
	public static LinearLayout rootView;
	/**
	 * Set in onCreate; getIns() returns null until then.
	 */
	private static ConanActivity ins = null;
	public static ConanActivity getIns(){
		return ins;
	}
	public Dialog dialog;
	/**
	 * Created while the activity is constructed, so it posts to that thread's looper, the UI
	 * thread; every helper below sends its UI work through it.
	 */
	public Handler handler = new Handler();
	/**
	 * False while the sound dialog is open, and set back to true when OK or a dismissal closes it.
	 */
	public boolean soundflg = true;
     ToggleButton toggleButton1,toggleButton2;
	
     /**
      * Carries setGuiParam's argument to its worker Runnable, which copies it when constructed, so
      * the field can be cleared straight after.
      */
     guiOpeParam.createParam tempGuiParamData = null;

	// サスペンド時のサウンドON/OFF
	boolean SoundFlg = true;

	
	

	/**
	 * 1 after a headset reports state 1 and 0 after it is unplugged; written only by the receiver
	 * set up in onCreate.
	 */
	public int SoundOnOff = 0;
	/**
	 * 1 in normal ringer mode and 0 in silent or vibrate; written by the same receiver.
	 */
	public int SoundOnOff2 = 0;


	
	/**
	 * Purchase state for auBuy: 0 idle, 1 waiting on the purchase observer, 100 waiting for auend
	 * before reporting done.
	 */
	int auStep = 0;
	/**
	 * Set to 1 by the OK and cancel handlers of show_Dialogmess and by auBuy when a purchase
	 * result arrives; step 100 only finishes once it is 1.
	 */
	int auend = 0;





	@Override
	public void onCreate(Bundle savedInstanceState) {
		PE_Util.PLog_d("onCreate", "start to [au.ver]");
		super.onCreate(savedInstanceState);
		PE_Util.PLog_d("onCreate","OK");
		// The crash handler is installed before the rest of setup runs, so failures later in
		// onCreate reach it.
		Thread.setDefaultUncaughtExceptionHandler(new CsUncaughtExceptionHandler(this));
		CsUncaughtExceptionHandler.SendBugReport(this);
		

		 audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		Window w = getWindow();
		
		// requestFeature has to come before setContentView, otherwise the platform throws.
		w.requestFeature(Window.FEATURE_NO_TITLE);
		w.setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		
		windowmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
		disp = windowmanager.getDefaultDisplay();
		
		W_Width = 0;
		W_Height= 0;
		// Pixel size of the default display in the current orientation; it sizes the ad spacer
		// below.
		W_Width = disp.getWidth();
		W_Height = disp.getHeight();
		
		PE_Util.setContex(this);
		
		PE_Util.PLog_d("画面サイズ", "[width:" + W_Width + "][height:" + W_Height + "]");

		PE_Util.PLog_d("setContentView","set R.layout.main");

		// 画面とのSurfaceViewの関連づけ設定

		// Touch Control
		v_touch = (View_Touch) this.findViewById(R.id.View_Touch);
		PE_Util.PLog_d("getView", "R.id.View_Touch");
		// Sound Control
		v_sound = (View_Sound) this.findViewById(R.id.View_Sound);
		PE_Util.PLog_d("getView", "R.id.View_Sound");
		// 3D Control
		v_3D = (View_3D) this.findViewById(R.id.View_3D);
		PE_Util.PLog_d("getView", "R.id.View_3D");
		v_3dIF = View_3DIF.getInstance();
		// 3D Viewの登録
		v_3dIF.setView(v_3D, null);

		PE_Util.PLog_d("setContentView","set R.layout.main");

		dialog = new Dialog(this);
		
		madView = new AdView(this, AdSize.BANNER, AdID);
		mlayout = (LinearLayout)this.findViewById(R.id.AdMob);
		mlayout.setOrientation(LinearLayout.VERTICAL);
		// The banner is inserted at index 0 and the spacer is then also inserted at index 0, so
		// the spacer ends up above the banner.
		mlayout.addView(madView,0,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView text = new TextView(this);
		text.setText("");
		// The spacer takes the full width and all but 100 pixels of height; on a 480x800 display
		// it is 480x700, leaving the bottom strip for the banner.
		mlayout.addView(text,0,new LinearLayout.LayoutParams( W_Width, W_Height - 100 ));
		

		madView.loadAd(new AdRequest());
		
		// The ad loads now but stays hidden; hideAd shows it and deleAd hides it again.
		madView.setVisibility(View.GONE);
		
		
		// The container that addText, addView and allRemoveToSubView change at run time.
		rootView = (LinearLayout)findViewById(R.id.banadroid);

		// getIns() becomes non-null here, before the billing setup below.
		ins = this;
		
		mBillingService = new BillingService();
        mBillingService.setContext(this);

        mHandler = new Handler();
        // The observer shares mHandler and is registered with ResponseHandler; auBuy reads its
        // StopFlg and ItemFlg to learn a purchase's result.
        mPurchaseObserver = new SamplePurchaseObserver(this, mHandler);
        ResponseHandler.register(mPurchaseObserver);
        v_3dIF.setMain(null);
		
		
        // イヤホン処理-----
		BroadcastReceiver detectionEarphoneManner = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				if (intent.getAction().equalsIgnoreCase(
						android.content.Intent.ACTION_HEADSET_PLUG)) {
					// アクション：ヘッドホン抜き差し検知の場合
					// ステータスを取得
					boolean hasMicrophone = (intent.getIntExtra("state", 0) == 1);
					boolean echo = hasMicrophone;
					
					if (echo) {
						// ステレオヘッドフォンが差し込まれた時の処理をここに
						SoundOnOff = 1;
						// SoundFlg is true between onStart or onRestart and onStop, so events that
						// arrive while stopped only update SoundOnOff and SoundOnOff2 and do not
						// call SoundONOFF.
						if ( SoundFlg )	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
						PE_Util.PLog_e("イヤホン", "ON");
						// Returning skips the ringer check for a plug-in event; an unplug event
						// falls through but cannot match the ringer action.
						return;
					} else {
						SoundOnOff = 0;
						// イヤホンジャックが抜けたときの処理をここに
						if ( SoundFlg )	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
						PE_Util.PLog_e("イヤホン", "OFF");
					
					}
				}
				// サウンドモード
				if (intent
						.getAction()
						.equals(android.media.AudioManager.RINGER_MODE_CHANGED_ACTION)) {
					// A missing ringer extra reads as -1, which matches neither silent nor
					// vibrate, so it is handled like normal mode and sets SoundOnOff2 to 1.
					if (intent
							.getIntExtra(
									android.media.AudioManager.EXTRA_RINGER_MODE,
									-1) == android.media.AudioManager.RINGER_MODE_SILENT) {
						// サイレント
						SoundOnOff2 = 0;
						if ( SoundFlg )	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
					} else if (intent
							.getIntExtra(
									android.media.AudioManager.EXTRA_RINGER_MODE,
									-1) == android.media.AudioManager.RINGER_MODE_VIBRATE) {
						// バイブ
						SoundOnOff2 = 0;
						if ( SoundFlg )	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
					} else {
						// 通常
						SoundOnOff2 = 1;
						if ( SoundFlg )	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
					}
				}
			}
		};
		IntentFilter filtera = new IntentFilter();
		filtera.addAction(android.media.AudioManager.RINGER_MODE_CHANGED_ACTION);// サイレントモード変更時
		filtera.addAction(android.content.Intent.ACTION_HEADSET_PLUG);// ヘッドホン抜き差し

		// These billing actions share the filter, but the receiver tests only the headset and
		// ringer actions, so they change nothing in it.
		filtera.addAction("com.android.vending.billing.PURCHASE_STATE_CHANGED");
        filtera.addAction("com.android.vending.billing.IN_APP_NOTIFY");
       
		// Registered on the application context rather than on the activity.
		getApplicationContext().registerReceiver(detectionEarphoneManner,filtera);
	}
	
	/**
	 * Shows the sound options on the shared dialog; a checked toggle is stored as 0 and an
	 * unchecked one as 1, with toggleButton1 for BGM and toggleButton2 for SE.
	 */
	public void ShowSoundDialog(){
	        //表示
		dialog.setContentView(R.layout.sound);
		dialog.setTitle("サウンドオプション");
		soundflg = false;
			toggleButton1 = (ToggleButton)dialog.findViewById(R.id.toggleButton1);
			toggleButton2 = (ToggleButton)dialog.findViewById(R.id.toggleButton2);
	        // Reverse mapping on open: a saved 0 checks the toggle, and any other value leaves it
	        // unchecked.
	        if( backup.getInsBackup().SysSet.SoundBGM_ONOFF == 0 ){
	        	toggleButton1.setChecked(true);
	        }else{
	        	toggleButton1.setChecked(false);
	        }
	        if( backup.getInsBackup().SysSet.SoundSE_ONOFF == 0 ){
	        	toggleButton2.setChecked(true);
	        }else{
	        	toggleButton2.setChecked(false);
	        }
	        // However the dialog is dismissed, the toggle states are written back, the system
	        // backup is saved and BGM is re-applied.
	        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
	        	@Override
				public void onDismiss(DialogInterface dialog) {
						boolean t1 = toggleButton1.isChecked();
						boolean t2 = toggleButton2.isChecked();
						if( t1 == true ){
				        	 backup.getInsBackup().SysSet.SoundBGM_ONOFF = 0;
				        }else{
				        	 backup.getInsBackup().SysSet.SoundBGM_ONOFF = 1;
				        }
				        if( t2 == true ){
				        	 backup.getInsBackup().SysSet.SoundSE_ONOFF = 0;
				        }else{
				        	 backup.getInsBackup().SysSet.SoundSE_ONOFF = 1;
				        }
				    	 backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);

				    	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
						dialog.dismiss();
						soundflg = true;
						
                }
	        });
	        
	        //キーイベント
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener (){
				@Override
				public boolean onKey(
						final DialogInterface dialog,
						final int keyCode,
						final KeyEvent event){
					// Back and Search are consumed, so those keys cannot close the dialog; other
					// keys get the default handling.
					switch(keyCode){
					case KeyEvent.KEYCODE_SEARCH:
					case KeyEvent.KEYCODE_BACK:
						return true;
					}
					return false;
				}
			});
			Button btnOK = (Button)dialog.findViewById(R.id.btnOK);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean t1 = toggleButton1.isChecked();
					boolean t2 = toggleButton2.isChecked();
					if( t1 == true ){
			        	 backup.getInsBackup().SysSet.SoundBGM_ONOFF = 0;
			        }else{
			        	 backup.getInsBackup().SysSet.SoundBGM_ONOFF = 1;
			        }
			        if( t2 == true ){
			        	 backup.getInsBackup().SysSet.SoundSE_ONOFF = 0;
			        }else{
			        	 backup.getInsBackup().SysSet.SoundSE_ONOFF = 1;
			        }
			    	 backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);

			    	v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);
					// dismiss() also fires the dismiss listener above, which repeats the same
					// write-back and save.
					dialog.dismiss();
					soundflg = true;
				}
			});
			
			 // The worker thread only posts to handler, so dialog.show() runs on the UI thread
			 // even when this method is called from another thread.
			 new Thread(new Runnable() {
		            @Override
		            public void run() {
		                handler.post(new Runnable() {
		                    @Override
		                    public void run()
		                    {
		                    	dialog.show();
		                    }
		                });
		            }
		        }).start();

	}
	
	/**
	 * Shows the banner only when Episod[1] to Episod[6] are all 0; any non-zero entry returns
	 * early and leaves the ad as it is.
	 */
	public void hideAd(){
		
		backup.TBackup gBackup = backup.getInsBackup();
		// With Episod[3] = 1 the loop returns at i = 3 and the ad is not shown.
		for( int i = 1 ; i < 7  ; i++ ){
			if( gBackup.SysSet.Episod[ i ] != 0 ){
				return;
			}
		}
		
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                    	madView.setVisibility(View.VISIBLE);
	                    }
	                });
	            }
	        }).start();
	}
	
	/**
	 * Hides the banner on the UI thread whatever the episode state is.
	 */
	public void deleAd(){
		
			 new Thread(new Runnable() {
		            @Override
		            public void run() {
		                handler.post(new Runnable() {
		                    @Override
		                    public void run()
		                    {
		                    	madView.setVisibility(View.GONE);
		                    }
		                });
		            }
		        }).start();
	}

	
	/**
	 * One expansion file, described by a main-or-patch flag, a version and a size in bytes; the
	 * constructor sets the final fields once.
	 */
	private static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;
		
		XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

	
	/**
	 * Returns true without any check.
	 */
	public boolean auSysStart() {
		return true;
	}

	/**
	 * Also returns true without any check.
	 */
	public boolean auLicense() {
		return true;
	}
	
	/**
	 * Shows an alert with an OK button; OK or cancel sets auend to 1, which lets auBuy leave step
	 * 100. Back and Search are consumed, so they neither close the alert nor set auend.
	 */
	public void show_Dialogmess(String mes,String tit) {
		final AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(ConanActivity.this);
		mAlertDialogBuilder.setTitle(tit+"");
		mAlertDialogBuilder.setMessage(mes+"");
		mAlertDialogBuilder
		        .setPositiveButton(
        		"OK",
        		new DialogInterface.OnClickListener(){
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				auend = 1;
        			}
        		}
        );
		   mAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){
		    	@Override
		    	public void onCancel(DialogInterface dialog) {
		    		auend = 1;
                }
            });
			 mAlertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener (){
					@Override
					public boolean onKey(
							final DialogInterface mydialog,
							final int keyCode,
							final KeyEvent event){
						switch(keyCode){
						case KeyEvent.KEYCODE_SEARCH:
						case KeyEvent.KEYCODE_BACK:
							return true;
						}
						return false;
					}
				});
		 
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                    	mAlertDialogBuilder.show();
	                    }
	                });
	            }
	        }).start();

	}

	/**
	 * Only forwards to restoreTransactions; nothing here waits for or reads the outcome.
	 */
	public void auBuych(){
		mBillingService.restoreTransactions();
	}
	
	
	/**
	 * Moves one purchase forward per call and returns true once it has finished, resetting auStep
	 * to 0 so the next call starts a fresh purchase.
	 */
	public boolean auBuy(int id) {
		
		boolean ret = false;
		if (auStep == 0) {
			// Step 0: if billing is supported, clear StopFlg and request itemname[id]. Otherwise
			// show an error alert and wait at step 100 until the user closes it.
			if(mBillingService.checkBillingSupported()) {
				auStep = 1;
				mPurchaseObserver.StopFlg = false;
				mBillingService.requestPurchase(itemname[id],"");
			} else {
				Log.i("SAMPLE", "not supported");
				auend = 0;
				auStep = 100;
				show_Dialogmess("この端末はアプリ内課金に対応していません。","エラー");
			}
		} else if (auStep == 1) {

			// Step 1 waits until the observer sets StopFlg. ItemFlg -2 clears Episod[id] and
			// finishes at once; any other value moves to step 100, and ItemFlg 1 also marks
			// Episod[id] as bought.
			if ( mPurchaseObserver.StopFlg == true ) {
				if (mPurchaseObserver.ItemFlg == -2) {
					backup.getInsBackup().SysSet.Episod[id] = 0;
					backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
					ret = true;
				} else {
					// auend ends as 1, so the next call returns true at step 100 with no dialog.
					// For id 2 with ItemFlg 1, this call sets Episod[2] to 1 and returns false,
					// and the following call returns true and resets auStep.
					auend = 0;
					auStep = 100;
					auend = 1;
					//課金成功
					if (mPurchaseObserver.ItemFlg == 1 ) {
						backup.getInsBackup().SysSet.Episod[id] = 1;
						backup.BackupSave(backup.BACKUP_SAVE_SYSTEM);
					}
				}
				
			}
		} else if (auStep == 100) {
			if (auend == 1) {
				ret = true;
			}
		}

		if (ret == true) {
			auStep = 0;
		}
		
		return ret;
	}

	/**
	 * Opens the URL in whatever app handles ACTION_VIEW; with no such app startActivity throws
	 * ActivityNotFoundException.
	 */
	public void showWebBrowser(String url){
		Uri uri = Uri.parse( url );
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}

	@Override
	public void onStart() {
		PE_Util.PLog_d("onStart","OK");

		super.onStart();
		
		// サスペンド時のサウンドON/OFF
		SoundFlg = true;

	}

	@Override
	public void onRestart() {
		super.onRestart();

		// サスペンド時のサウンドON/OFF
		SoundFlg = true;
		
		PE_Util.PLog_d("onRestart", "OK");

	}

	/**
	 * Re-applies the saved BGM setting, then restarts the game loop through PE_DATA's rootView.
	 */
	@Override
	public void onResume() {
		// アプリのアクティビティが始まるときに行う処理
		super.onResume();
		v_sound.SoundONOFF(  backup.getInsBackup().SysSet.SoundBGM_ONOFF);

		// ゲームループ再開
        PE_DATA.getIns().rootView.startGameMainThread();

        

		PE_Util.PLog_d("onResume","OK");
	}

	@Override
	public void onStop() {
		PE_Util.PLog_d("onStop","OK");
		// Sound stops before super.onStop, and SoundFlg is cleared afterwards so receiver events
		// while stopped skip SoundONOFF.
		v_sound.StopSound(0);
		// 画面非表示 時に呼ばれる

		super.onStop();

		// サスペンド時のサウンドON/OFF
		SoundFlg = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		PE_Util.PLog_d("onDestroy", "OK");

		v_touch = null;
		v_sound = null;
		v_2D = null;
		// The 3D view is released and paused before its field is nulled; the reverse order would
		// dereference null.
		v_3D.getView().del();
		v_3D.onPause();
		v_3D = null;
		v_3dIF = null;
		game_2 = null;

		// サスペンド時のサウンドON/OFF
		SoundFlg = false;

		// Ends the whole process with status -1 straight after cleanup.
		System.exit(-1);

	}


	/**
	 * Three-argument variant: tit labels the positive button. No key listener is set, so Back
	 * cancels the alert, which also sets auend to 1.
	 */
	public void show_Dialogmess(String title,String mes,String tit) {
		final AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(ConanActivity.this);
		mAlertDialogBuilder.setTitle(title+"");
		mAlertDialogBuilder.setMessage(mes+"");
		mAlertDialogBuilder
		        .setPositiveButton(
        		tit,
        		new DialogInterface.OnClickListener(){
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				auend = 1;
        			}
        		}
        );
		   mAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){
		    	@Override
		    	public void onCancel(DialogInterface dialog) {
		    		auend = 1;
                }
            });
		 
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                    	mAlertDialogBuilder.show();
	                    }
	                });
	            }
	        }).start();
	}

    
    /**
     * Hand-off slots: each add method stores its argument here, and the worker Runnable copies it
     * into its own field when constructed.
     */
    public static String postStr = "";
	public static View postView = null;
	public static ViewGroup.LayoutParams postViewParam = null;

	public void addText(String str) {
		postStr = str;
		 new Thread(new Runnable() {
			 // Copied at construction, before start(), so a later addText call that overwrites
			 // postStr cannot change the text this Runnable adds.
			 String _str = postStr;
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                  	PE_Util.PLog_d("","exec to addText");
						// A new black TextView is appended to rootView on the UI thread.
						TextView tv = new TextView(ConanActivity.getIns());
						tv.setText(_str);
						tv.setTextColor(Color.BLACK);
					    //渡す遷移先でサブ箱を追加
						rootView.addView(tv);
	                    }
	                });
	            }
	        }).start();
	}

	public void addView(View vi) {
		postView = vi;
		 new Thread(new Runnable() {
			 View _vi = postView;
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
						PE_Util.PLog_d("","exec to addView1");
						//渡す遷移先でサブ箱を追加
						rootView.addView(_vi);
	                    }
	                });
	            }
	        }).start();
	}

	public void addView(View vi, ViewGroup.LayoutParams param) {
		postView = vi;
		postViewParam = param;
		 new Thread(new Runnable() {
			 View _vi = postView;
			 ViewGroup.LayoutParams _param = postViewParam;
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
						PE_Util.PLog_d("","exec to addView2");
						//渡す遷移先でサブ箱を追加
						rootView.addView(_vi, _param);
	                    }
	                });
	            }
	        }).start();
	}
	
	/**
	 * Runs the given object's setGuiOpeParam and then its sendGuiOpe on the UI thread, in that
	 * order.
	 */
	public void setGuiParam( guiOpeParam.createParam guiParam) {
		tempGuiParamData = guiParam;
		 new Thread(new Runnable() {
			 guiOpeParam.createParam _param =tempGuiParamData;
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	        			_param.setGuiOpeParam();
	        			_param.sendGuiOpe();
	                    }
	                });
	            }
	        }).start();
		 // Clearing does not touch the posted work, because _param was copied when the Runnable
		 // was created above.
		 tempGuiParamData = null;
	}
	
	
	// アプリ上の起動してるViewを全部消す
	public void allRemoveToSubView(){
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
				
				// アクティビティ内の遷移サブ箱ViewGroupを全消し
				PE_Util.PLog_d(LOG_TAG, "allRemoveToSubView   viewNum : " + rootView.getChildCount());
				// Removes children from the last index down so those still left keep their
				// indices; with 3 children it removes index 2, then 1, then 0.
				for (int i = rootView.getChildCount()-1; i >= 0; i--) {
					rootView.removeView(rootView.getChildAt(i));
				}
                    }
                });
            }
        }).start();
	}
	
	/**
	 * finish() is posted to the UI thread and leads to onDestroy, which exits the process.
	 */
	public void sendFinish(){
		 new Thread(new Runnable() {
	            @Override
	            public void run() {
	                handler.post(new Runnable() {
	                    @Override
	                    public void run()
	                    {
	                    	finish();
	                    }
	                });
	            }
	        }).start();

	}
	
	/**
	 * Builds a createParam whose sendGuiOpe shows a YES/NO exit alert, and routes it through
	 * setGuiParam so the alert is built on the UI thread.
	 */
	public void exitAsk(){
		guiOpeParam.createParam sendGuiParamaToAuth = new guiOpeParam.createParam() {

			@Override
			public void setGuiOpeParam() {}
			@Override
			public void sendGuiOpe() {
				AlertDialog.Builder dl = new AlertDialog.Builder(ConanActivity.getIns());

				dl.setTitle("アプリ終了確認");
				dl.setMessage("アプリを終了しますか？");
				LinearLayout lay = new LinearLayout(ConanActivity.getIns());
				lay.setOrientation(LinearLayout.VERTICAL);
				// YES ends the app through sendFinish; NO has an empty handler, so the alert just
				// closes.
				dl.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ConanActivity.getIns().sendFinish();
					}
				});
				dl.setNegativeButton("NO",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ダイアログを閉じる
					}
				});
				dl.setOnKeyListener(new DialogInterface.OnKeyListener (){
					@Override
					public boolean onKey(
							final DialogInterface mydialog,
							final int keyCode,
							final KeyEvent event){
						// As in the other dialogs, Back and Search are consumed, so only YES or NO
						// closes this alert.
						switch(keyCode){
						case KeyEvent.KEYCODE_SEARCH:
						case KeyEvent.KEYCODE_BACK:
							return true;
						}
						return false;
					}
				});
				dl.show();
			}
		};
		// ハンドラ経由でUIスレッドからこっちに実行させる
		getIns().setGuiParam(sendGuiParamaToAuth);
	}
	
	/**
	 * Back opens the exit confirmation and returns false without calling super, so the platform's
	 * default Back handling does not start from this key press; other keys go to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			exitAsk();
			return false;
		}
		return super.onKeyDown(keyCode, event);	
	}
}
