/*
 * Runs the stage-selection screen for one map. onCreate sets the layout, the click sound and the
 * vibration setting. onStart then reads MapNo, NextMap, StageNo and CoinNo from the launching
 * intent, copies them into the SelectView, picks the background for the map and only then sets
 * InitFlg. A touch is shifted into view coordinates and passed to HitIcon, and a non-zero result
 * starts Ninjya with that stage and closes this screen. Back returns to MapSelect, and the options
 * menu toggles the shared "vibflg" preference.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

//---------------------------------------------------------------
// ステージ選択画面クラス
public class StageSelect extends BaseActivity {
	private Vibrator vibrator;
	/**
	 * Mirrors the "vibflg" preference and is true when the key has never been saved.
	 */
	private boolean flg_vibrator;
	
	private SelectView mView;
	private LinearLayout mStageLogo;
	private View mAdLogo;
	/**
	 * False from onCreate until the end of onStart, and onTouchEvent ignores touches while it is
	 * false.
	 */
	private boolean InitFlg;

    // サウンド
    private SoundPool soundPool;
    /**
     * Sound id returned by SoundPool.load and used by play when a stage icon is hit.
     */
    private int soundIds;

    // クリックフラグ
    private boolean _clickFlag = false;

	  /**
	   * These four values come from the intent extras in onStart and are copied into the matching
	   * SelectView fields, and Bundle.getInt gives 0 for a missing key.
	   */
	  public int StageNo;	 // マップステージ番号
	  public int MapNo;		// マップ番号(背景用)
	  public int NextMap;	// 次のマップ
	  public int CoinNo;	// コイン所持数

	
	
	//-----------------------------------------------------------
	// オーバーライド
	@Override
	protected void onStart() {
	    super.onStart();
	    
	    // セレクトビューを取得しておく
		mView = (SelectView)findViewById(R.id.select_view);
		
	    // 呼び出されたアクティビティを判別
	    Bundle extras = getIntent().getExtras();
	    MapNo = extras.getInt("MapNo");	    
	    mView.map_no = MapNo;

	    NextMap = extras.getInt("NextMap");
	    mView.next_map = NextMap;
		
		StageNo = extras.getInt("StageNo");
		mView.stage_no = StageNo;
		
		CoinNo = extras.getInt("CoinNo");
		mView.coin_no = CoinNo;
		
  	  // マップの選択
  	  FrameLayout mStageBack = (FrameLayout)findViewById(R.id.ad_back);
  	  // MapNo 1 to 5 selects stage_select_back1 to back5, and any other value, including 0, keeps
  	  // the layout's own background.
  	  switch(MapNo ) {
  	  case 1:
  		  mStageBack.setBackgroundResource(R.drawable.stage_select_back1);break;
  	  case 2:
  		  mStageBack.setBackgroundResource(R.drawable.stage_select_back2);break;
  	  case 3:
  		  mStageBack.setBackgroundResource(R.drawable.stage_select_back3);break;
  	  case 4:
  		  mStageBack.setBackgroundResource(R.drawable.stage_select_back4);break;
  	  case 5:
  		  mStageBack.setBackgroundResource(R.drawable.stage_select_back5);break;
  	  default:
  		  break;
  	  }
		
		// Set last so a touch can reach HitIcon only after the view has its map, stage and coin
		// values.
		InitFlg = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    InitFlg = false;
	    
	    // 通知サウンド
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.start2, 1);

	    // バイブレーター設定の読み込み
	    vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	    SharedPreferences pref1 = getSharedPreferences("prefkey", MODE_PRIVATE);
	    // The same preference is read again in onPrepareOptionsMenu, so a change made on another
	    // screen shows in this menu.
	    flg_vibrator = pref1.getBoolean("vibflg", true);
	    

	    // メインレイアウト表示
	    setContentView(R.layout.select);
	    mStageLogo = (LinearLayout)findViewById(R.id.stage_select_logo);
        mAdLogo = findViewById(R.id.ad_logo);

	    
	    // Makes the volume keys adjust the music stream, which is the one the sound pool plays on.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    

	}
	


	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    boolean ret = true;

	    switch (keyCode) {
	      // Back opens MapSelect and finishes this screen, returning true so the system does not
	      // also handle the key, and finish still runs if the launch throws.
	      case KeyEvent.KEYCODE_BACK:
	    	// [BACK]ボタン取得
	    	try {
	    		// マップセレクトへ移動
				Intent intent = new Intent(getApplicationContext(), MapSelect.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);			

	    	} catch (Exception e) {
	    	    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();		    	    
	    	}
	
			finish();
	    	
	    	break;
	    default:
	    	// Any other key goes to the default handling, and its result is returned.
	    	ret = super.onKeyDown(keyCode, msg);
	    }
	
	    return ret;
	}
	

	// 画面切り替え関数（ACTIVITY RESULT OVER RIDE)
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result from a started activity closes this screen.
		finish();
	}
	


	//-----------------------------------------------------------
	// タッチイベント
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
	    // Returning false leaves touches that arrive before onStart completes unconsumed.
	    if(InitFlg == false) {
	    	return false;
	    }

		if(!_clickFlag) { // クリックフラグ
			
			// The y coordinate is reduced by the heights of the logo and ad views before hit
			// testing, so a touch at y=300 with heights 60 and 50 is tested at y=190.
			int HitStageNo = mView.HitIcon((int)event.getX(), (int)event.getY() - mStageLogo.getHeight() - mAdLogo.getHeight());
			
			// HitIcon returns 0 for a miss, and the touch is still consumed.
			if(HitStageNo != 0) {
				// 効果音
				soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1);

				try {
	    		    // クリックフラグ
	    		    _clickFlag = true;
	    		    
					Intent intent = new Intent(getApplicationContext(), Ninjya.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("StageNo", HitStageNo);
					intent.putExtra("MapNo", MapNo);
					// Stage play sends Replay 3 with Endless false, while Title's endless button
					// sends Replay 1 with Endless true.
					intent.putExtra("Replay", 3);
					
					intent.putExtra("Endless", false);

					startActivity(intent);			

				} catch (Exception e) {
					;
				}
		
				// Runs even when the launch threw, so this screen closes either way.
				finish();

			}
		}

	    return true;
	}

	
	//-----------------------------------------------------------
	// メモリ解放関数
	public final static void cleanupView(View view) {
		// Clears the view's background drawable and, for a ViewGroup, recurses depth-first into
		// each child, so every view in the tree under the given root loses its background.
		if (view instanceof FrameLayout) {
			FrameLayout frameLayout = (FrameLayout) view;
			frameLayout.setBackgroundDrawable(null);
		} else if (view instanceof View) {
			view.setBackgroundDrawable(null);
		} else if (view instanceof LinearLayout) {
			LinearLayout linearLayout = (LinearLayout) view;
			linearLayout.setBackgroundDrawable(null);
		} 
	
	    view.setBackgroundDrawable(null);
	
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
	
			int size = viewGroup.getChildCount();
	
			for (int i = 0; i < size; i++) {
			    cleanupView(viewGroup.getChildAt(i));
			}
		}
	}
	
	//-----------------------------------------------------------
	@Override
	protected void onDestroy() {
	    // After the superclass, the sound pool is released, then the SelectView, then the
	    // backgrounds in the ad_back tree.
	    super.onDestroy();
	    
	    // サウンド解放
	    soundPool.release();
	    
	    // セレクトビューの解放
	    SelectView selectView = (SelectView)findViewById(R.id.select_view);
	    selectView.release();
	
	    
	    // 背景解放
	    cleanupView(findViewById(R.id.ad_back));
	    
	}

	//-----------------------------------------------------------
	// メニュー

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    boolean result = super.onCreateOptionsMenu(menu);
	    
	    // メニューXMLをパース
	    MenuInflater inflater = getMenuInflater();
	    // Inflates the same menu resource that Title uses, so both screens offer the same items.
	    inflater.inflate(R.menu.menu, menu);

	    
	    return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	    // バイブレーター状態読み込み
	    SharedPreferences pref1 = getSharedPreferences("prefkey", MODE_PRIVATE);
	    flg_vibrator = pref1.getBoolean("vibflg", true);

	    // メニュー
	    if(flg_vibrator) {
			// The title names the action the item will take, so it reads "Vibrator(Off)" while
			// vibration is on.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
	    }else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
	    }

	    return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // The superclass runs first, and its result is returned whichever item was chosen.
	    boolean result = super.onMenuItemSelected(featureId, item);
	
	    if(item.getItemId() == R.id.menu_vib_switch) {
			// Flips the setting, saves it with a synchronous commit and vibrates for 100 ms only
			// when it has just been turned on.
			flg_vibrator = !flg_vibrator;

			// バイブレーター状態保存
			SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putBoolean("vibflg",flg_vibrator);
		    editor.commit();
		    
		    if(flg_vibrator) {
		    	vibrator.vibrate(100);
		    }
		}else if(item.getItemId() == R.id.menu_apk) {
			// マーケットページ
			Uri uri = Uri.parse("market://search?q=pub:PUBLISHER");
			// Opens the market search with ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);			
		}else if(item.getItemId() == R.id.menu_hp) {
			// ホームページ
			Uri uri = Uri.parse("http://www.publisher.example/");
			// Opens the web page with ACTION_VIEW.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);			
		}else if(item.getItemId() == R.id.menu_end) {
			finish();
	    }
	
	    return result;
	}

	
}
//---------------------------------------------------------------
