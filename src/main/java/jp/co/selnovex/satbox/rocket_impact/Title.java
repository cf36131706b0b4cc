/*
 * Runs the title screen. Four buttons lead to Rank, MapSelect, Ninjya in endless mode or Help.
 * Each button swaps to its pressed image, plays the start2 effect, starts its screen, stops the
 * title music and finishes. The looping music lives in _mediaPlayer: playSound creates it,
 * stopSound releases it and sets it to null, onPause pauses it, and onResume restarts it or builds
 * a new one. The options menu matches the one on the stage screen and shares the "vibflg"
 * preference.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

//---------------------------------------------------------------
// タイトルクラス

public class Title extends BaseActivity {
    // サウンド
    private SoundPool soundPool;
    /**
     * Id of the start2 effect from SoundPool.load, played by every button.
     */
    private int soundIds;

    // ボタン
    private Button btn_rank;
    private Button btn_select;
    private Button btn_endless;
    private Button btn_help;
    
    
    
    // バイブ
    private Vibrator vibrator;
    /**
     * Mirrors the "vibflg" preference and defaults to true.
     */
    private boolean flg_vibrator;
    
    // メインサウンド
    private MediaPlayer _mediaPlayer;

    
    //-----------------------------------------------------------
    // 初期化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.title);

        // 通知サウンド
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.start2, 1);


        // ランキングボタン
        btn_rank = (Button)findViewById(R.id.title_ranking);

        // ステージ選択ボタン
        btn_select = (Button)findViewById(R.id.title_select);

        // エンドレス
        btn_endless = (Button)findViewById(R.id.title_endless);

        // help
        btn_help = (Button)findViewById(R.id.title_help);

        // 画面を切り替え制御
        btn_rank.setOnClickListener(
            new OnClickListener() {
	    				
	    			// Rank button: the pressed image and effect come first, and stopSound runs
	    			// before finish so the music ends as soon as the next screen starts.
	    			@Override
	    			public synchronized void onClick(View v) {
    		    	// クリックした時の処理
	    			    btn_rank.setBackgroundResource(R.drawable.ranking_button_sub);
	    			    soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1);
	    			    Intent intent = new Intent(Title.this,Rank.class);
	    			    startActivity(intent);
	    			    stopSound();
	    			    finish();
	    			}
    		   
            });
        
        // バイブレーター設定の読み込み
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        SharedPreferences pref1 = getSharedPreferences("prefkey", MODE_PRIVATE);
        flg_vibrator = pref1.getBoolean("vibflg", true);
        
        
        // stopSound acts only on a non-null player, so the first playSound creates a player
        // without releasing anything.
        _mediaPlayer = null;
        
        // onResume, which runs after onCreate, finds this player non-null and calls start on it.
        playSound();
        
        // 画面を切り替え制御
        btn_select.setOnClickListener(
            new OnClickListener() {
	    		// Stage button, the same sequence for MapSelect, although it plays the effect at
	    		// priority 0 rather than 1.
	    		@Override
	    		public void onClick(View v) {
    		    	// クリックした時の処理
	    			    btn_select.setBackgroundResource(R.drawable.stage_button_sub);
	    			    soundPool.play(soundIds, 0.99f, 0.99f, 0, 0, 1);
	    			    Intent intent = new Intent(Title.this,MapSelect.class);
	    			    startActivity(intent);
	    			    stopSound();
	    			    finish();
	    		}
            });


        // 画面を切り替え制御
        btn_endless.setOnClickListener(
            new OnClickListener() {
	    		// Endless button: always starts at stage 1 of map 1 with Replay 1 and Endless
	    		// true.
	    		@Override
	    		public void onClick(View v) {
    		    	// クリックした時の処理
	    			    btn_endless.setBackgroundResource(R.drawable.endless_button_sub);
	    			    soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1);
	    			    Intent intent = new Intent(Title.this,Ninjya.class);
	    			    intent.putExtra("StageNo", 1);
	    			    intent.putExtra("MapNo", 1);
	    			    intent.putExtra("Replay", 1);
	    			    
	    			    // エンドレス
	    			    intent.putExtra("Endless", true);
	    			    
	    			    startActivity(intent);
	    			    stopSound();
	    			    finish();
	    		}
            });

        // ヘルプ
        btn_help.setOnClickListener(
            new OnClickListener() {
	    		// Help button, the same sequence for Help.
	    		@Override
	    		public void onClick(View v) {
    		    	// クリックした時の処理
	    			    btn_help.setBackgroundResource(R.drawable.help_button_sub);
	    			    soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1);
	    			    
	    			    Intent intent = new Intent(Title.this,Help.class);
	    			    startActivity(intent);
	    			    
	    			    stopSound();
	    			    finish();
	    		}
	    		   
            });
    }

	// ---------------------------------------------
	// ANDROIDマーケットへ移動
	public void onClickGamestart(View v) {
		
		// Takes a View so that it matches the handler signature required by a layout's
		// android:onClick attribute.
		Uri uri = Uri.parse("market://search?q=pub:PUBLISHER");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
		
	}
	
	//-----------------------------------------------------------
	// APPの状態変化

	@Override
	protected void onPause() {
	    super.onPause();
	    
	    // Pauses only a player that exists and is playing.
	    if ((_mediaPlayer != null) && (_mediaPlayer.isPlaying())) {
	    	_mediaPlayer.pause();
	    }
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // Resumes the paused player, or builds a new one when stopSound has already set it to
	    // null.
	    if (_mediaPlayer != null) {
		_mediaPlayer.start();
	    } else {
		playSound();
	    }
	}

	// サウンド停止
	private void stopSound() {
	    // Stops the player only if it is playing, then releases it and sets it to null, so a
	    // second call does nothing.
	    if (_mediaPlayer != null) {
		if (_mediaPlayer.isPlaying()) {
		    _mediaPlayer.stop();
		}
		
		_mediaPlayer.release();
		_mediaPlayer = null;
	    }
	}
	
	private void playSound() {
	    // Releasing any earlier player first keeps a single player alive at a time.
	    stopSound();
	    
	    // タイトル音楽再生
	    _mediaPlayer = MediaPlayer.create(this, R.raw.main);
	    // When prepared, the player is set to loop, rewound to 0 and started.
	    _mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
		    
		    mp.setLooping(true);	// サウンドループ
		    mp.seekTo(0);
		    mp.start();
		}
	    });
    }
    
	//-----------------------------------------------------------
	// メニューを追加
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    boolean result = super.onCreateOptionsMenu(menu);
	    
	    // メニューXMLをパース
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    
	    // Inflates the same shared menu resource as StageSelect.
	    return super.onCreateOptionsMenu(menu);
	}

	//-----------------------------------------------------------
	// バイブレーター制御
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	    // バイブレーター状態読み込み
	    SharedPreferences pref1 = getSharedPreferences("prefkey", MODE_PRIVATE);
	    // Read again each time the menu opens, so a change saved on another screen shows here.
	    flg_vibrator = pref1.getBoolean("vibflg", true);

	    // メニュー
	    if(flg_vibrator) {
			// The title names the action the item will take, not the current state.
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
	    }else {
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
	    }

	    return super.onPrepareOptionsMenu(menu);
	}


	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // The superclass result is returned whichever item was chosen.
	    boolean result = super.onMenuItemSelected(featureId, item);
	
	    if(item.getItemId() == R.id.menu_vib_switch) {
			// Toggles and commits "vibflg" synchronously, and vibrates for 100 ms only when
			// vibration is turned on.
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
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);			
		}else if(item.getItemId() == R.id.menu_hp) {
			// ホームページ
			Uri uri = Uri.parse("http://www.publisher.example/");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);			
		}else if(item.getItemId() == R.id.menu_end) {
			finish();
	    }
	
	    return result;
	}

	
	
	
	//-----------------------------------------------------------
	// メモリを開放
	//-----------------------------------------------------------
    public final static void cleanupView(View view) {
	// Clears this view's background, then recurses through each child of any ViewGroup so that the
	// whole tree under the root is cleared.
	if (view instanceof FrameLayout) {
	    FrameLayout frameLayout = (FrameLayout) view;
	    frameLayout.setBackgroundDrawable(null);
	} else if (view instanceof LinearLayout) {
	    LinearLayout linearLayout = (LinearLayout) view;
	    linearLayout.setBackgroundDrawable(null);
	} else if (view instanceof Button) {
	    Button button = (Button) view;
	    button.setBackgroundDrawable(null);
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
    // 終了時にメモリを開放

    @Override
    protected void onDestroy() {
	// After the superclass, the title_frame tree loses its backgrounds, the sound pool is released
	// and any remaining player is released.
	super.onDestroy();
	
	// 開放
	cleanupView(findViewById(R.id.title_frame));
	// サウンド解放
	soundPool.release();
	// When a button was pressed, stopSound has already run and this call does nothing.
	stopSound();
	
    }

}

//---------------------------------------------------------------
