/*
 * Shows the map selection screen: onStart rebuilds which of five maps are unlocked and how many
 * coins each holds from the shared "prefkey" preferences, then updates the lock images, the coin
 * digits and the click handlers to match. A map counts as unlocked when its state is 0, and
 * unlocked icons open StageSelect with the chosen map number before this screen finishes. The back
 * key returns to Title. The options menu toggles the "vibflg" setting, which is kept in
 * flg_vibrator and in preferences, opens external pages, or closes the screen. onCreate must run
 * first, because it loads the layout and the sound that onStart and the click handlers use.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

/**
 * State is shared through map_state, which onStart fills before its key and icon loops read it, so
 * those loops must stay after the unlock checks.
 */
public class MapSelect extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * MAP_MAX sizes map_state, total_coins and the preference loops, while USE_MAX sizes the view
	 * arrays; both are 5, matching the five entries in every ID array, so index i always refers to
	 * the same map.
	 */
	private static final int MAP_MAX = 5;
	private static final int USE_MAX = 5;
	/**
	 * Created in onCreate with a single stream, played on each icon click, and released in
	 * onDestroy.
	 */
	private SoundPool soundPool;
	/**
	 * Holds the sample ID returned by load, which the click listener passes to play.
	 */
	private int soundIds;
    private Vibrator vibrator;
    /**
     * Mirrors the "vibflg" preference; it is reread in onCreate and onPrepareOptionsMenu so the
     * menu title follows the stored value.
     */
    private boolean flg_vibrator;
	private boolean _clickFlag = false;
	private ImageButton mMapIcons[];		// マップ本体
	private ImageView mMapKeys[];		// マップのキー
	/**
	 * The state is -1 when the preference is missing (locked) and 0 when unlocked; no other value
	 * is tested.
	 */
	private int map_state[] = new int[MAP_MAX];		// マップの状態
	private int mMapKeyIDs[] = {R.id.area_1_key,R.id.area_2_key,R.id.area_3_key,R.id.area_4_key,R.id.area_5_key};
	private int mMapIconIDs[] = {R.id.area_1,R.id.area_2,R.id.area_3,R.id.area_4,R.id.area_5};				// マップアイコンのID格納用
	private View mAdLogo;
	private LinearLayout mStageLogo;
    private int[] total_coins;
    /**
     * Per-map image views for the ones digit and the tens digit of the coin total, indexed like
     * mMapIconIDs.
     */
    private int[] mCoin1IDs = {R.id.area_1_num_1, R.id.area_2_num_1, R.id.area_3_num_1, R.id.area_4_num_1, R.id.area_5_num_1};
    private int[] mCoin10IDs = {R.id.area_1_num_10, R.id.area_2_num_10, R.id.area_3_num_10, R.id.area_4_num_10, R.id.area_5_num_10};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* SoundPoolの準備 */
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		soundIds = soundPool.load(this, R.raw.start2, 1);

		/* Vibratorの準備 */
		vibrator= (Vibrator) getSystemService(VIBRATOR_SERVICE);
        SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);
        // If the setting has never been saved, vibration defaults to on.
        flg_vibrator = pref.getBoolean("vibflg", true);

        /* レイアウト設定 */
		setContentView(R.layout.map);

		//ボリューム調整キーで音量調整できるようにする
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

    }

	/**************************************************************************
	 * 処理	：画面表示時の処理												  *
	 * 引数	：なし															  *
	 * 戻り値 	：なし															  *
	 **************************************************************************/
	@Override
	protected void onStart() {
		super.onStart();

		/* ＜マップ＞ */
		//保存データの取得
		SharedPreferences mapPrefs = getSharedPreferences("prefkey",MODE_PRIVATE);
		for (int loop_cnt = 0; loop_cnt < MAP_MAX; loop_cnt++) {
			// The keys are "Map0" to "Map4"; a missing key yields -1, meaning locked.
			map_state[loop_cnt] = mapPrefs.getInt("Map"+String.valueOf(loop_cnt), -1);
		}
		// 第1マップの鍵は必ず開ける
		map_state[0] = 0;

		//保存データの保存
		SharedPreferences.Editor e = mapPrefs.edit();
		// Writes all five states back so the forced unlock of the first map is stored in
		// preferences.
		for (int loop_cnt = 0; loop_cnt < MAP_MAX; loop_cnt++) {
			e.putInt("Map"+String.valueOf(loop_cnt),map_state[loop_cnt]);
		}
		e.commit();

		// マップのコインの取得
		int[][] stage_state1;			// 各ステージの状態
		int[][] stage_state2;			// 各ステージの状態
		int[][] stage_state3;			// 各ステージの状態
		int[][] stage_state4;			// 各ステージの状態
		int[][] stage_state5;			// 各ステージの状態
		// A fresh array is allocated on every onStart, so totals never pile up when the screen
		// restarts.
		total_coins = new int[MAP_MAX];				// 獲得コイン数
		// Each map has 5 stages times 2 slots. The key is "Stage" plus the map number, stage index
		// and slot index; map 2, stage 3, slot 1 reads "Stage231".
		stage_state1 = new int[5][2];
		stage_state2 = new int[5][2];
		stage_state3 = new int[5][2];
		stage_state4 = new int[5][2];
		stage_state5 = new int[5][2];
		SharedPreferences stagePrefs = getSharedPreferences("prefkey",MODE_PRIVATE);
		for(int stage_cnt = 0; stage_cnt < 5; stage_cnt++) {
			for(int diff_cnt = 0; diff_cnt < 2; diff_cnt++) {
				stage_state1[stage_cnt][diff_cnt] = stagePrefs.getInt("Stage1"+String.valueOf(stage_cnt)+String.valueOf(diff_cnt), -1);
				stage_state2[stage_cnt][diff_cnt] = stagePrefs.getInt("Stage2"+String.valueOf(stage_cnt)+String.valueOf(diff_cnt), -1);
				stage_state3[stage_cnt][diff_cnt] = stagePrefs.getInt("Stage3"+String.valueOf(stage_cnt)+String.valueOf(diff_cnt), -1);
				stage_state4[stage_cnt][diff_cnt] = stagePrefs.getInt("Stage4"+String.valueOf(stage_cnt)+String.valueOf(diff_cnt), -1);
				stage_state5[stage_cnt][diff_cnt] = stagePrefs.getInt("Stage5"+String.valueOf(stage_cnt)+String.valueOf(diff_cnt), -1);
				// コイン数の加算
				if(stage_state1[stage_cnt][diff_cnt] >= 0) {
					total_coins[0]+= stage_state1[stage_cnt][diff_cnt];
				}
				if(stage_state2[stage_cnt][diff_cnt] >= 0) {
					total_coins[1]+= stage_state2[stage_cnt][diff_cnt];
				}
				if(stage_state3[stage_cnt][diff_cnt] >= 0) {
					total_coins[2]+= stage_state3[stage_cnt][diff_cnt];
				}
				if(stage_state4[stage_cnt][diff_cnt] >= 0) {
					total_coins[3]+= stage_state4[stage_cnt][diff_cnt];
				}
				if(stage_state5[stage_cnt][diff_cnt] >= 0) {
					total_coins[4]+= stage_state5[stage_cnt][diff_cnt];
				}
			}
		}

		// コインが25枚以上で最終ステージの2番目の難易度をクリア済みなら次のマップの鍵を開ける
		if(total_coins[0]>=25 && stage_state1[4][1] != -1) {
			map_state[1] = 0;
		}
		if(total_coins[1]>=25 && stage_state2[4][1] != -1) {
			map_state[2] = 0;
		}
		if(total_coins[2]>=25 && stage_state3[4][1] != -1) {
			map_state[3] = 0;
		}
		if(total_coins[3]>=25 && stage_state4[4][1] != -1) {
			map_state[4] = 0;
		}


		// マップのキーの表示
		mMapKeys = new ImageView[USE_MAX];
		// findViewById works here because onCreate has already set the map layout.
		for(int main_cnt=0; main_cnt < USE_MAX; main_cnt++) {
			mMapKeys[main_cnt] = (ImageView) findViewById(mMapKeyIDs[main_cnt]);

		}
		for (int k_loops=0;k_loops<USE_MAX;k_loops++) {
			// ロック解除済みの場合は鍵を消す
			if(map_state[k_loops] == 0) {
        	   // Only unlocked maps lose their key image; locked ones keep the visibility the
        	   // layout gives them.
        	   mMapKeys[k_loops].setVisibility(View.INVISIBLE);
			}
		}

		// 各マップの獲得コインの表示
        ImageView num_1;
        ImageView num_10;

        for(int coin_cnt=0; coin_cnt< MAP_MAX; coin_cnt++) {
            num_1 = (ImageView) findViewById(mCoin1IDs[coin_cnt]);
            num_10 = (ImageView) findViewById(mCoin10IDs[coin_cnt]);
            // The digit count drives how many views are set. For 27 the string "27" has length 2:
            // the first pass puts 7 in num_1, then tmp_coin becomes 2 and the second pass puts 2
            // in num_10. For 0 the length is 1, so only num_1 shows 0.
            int num = Integer.toString(total_coins[coin_cnt]).length();
            int tmp_coin = total_coins[coin_cnt];
            for (int i=0; i<num; i++) {
                ImageView work;
                if (i==0) {
                    work = num_1;
                } else {
                    work = num_10;
                }

                // For non-negative totals the remainder is 0 to 9, so one case always matches.
                switch (tmp_coin%10){
                    case 0:
                        work.setBackgroundResource(R.drawable.num_0);
                        break;
                    case 1:
                        work.setBackgroundResource(R.drawable.num_1);
                        break;
                    case 2:
                        work.setBackgroundResource(R.drawable.num_2);
                        break;
                    case 3:
                        work.setBackgroundResource(R.drawable.num_3);
                        break;
                    case 4:
                        work.setBackgroundResource(R.drawable.num_4);
                        break;
                    case 5:
                        work.setBackgroundResource(R.drawable.num_5);
                        break;
                    case 6:
                        work.setBackgroundResource(R.drawable.num_6);
                        break;
                    case 7:
                        work.setBackgroundResource(R.drawable.num_7);
                        break;
                    case 8:
                        work.setBackgroundResource(R.drawable.num_8);
                        break;
                    case 9:
                        work.setBackgroundResource(R.drawable.num_9);
                        break;
                }

                // The tens view becomes visible only when a second pass runs, meaning the total
                // has two or more digits.
                work.setVisibility(View.VISIBLE);
                tmp_coin = tmp_coin / 10;
            }
        }


		// マップアイコンの表示
		mMapIcons = new ImageButton[USE_MAX];
		// Only unlocked icons get a listener, so tapping a locked icon does nothing on this
		// screen.
		for(int main_cnt=0; main_cnt < USE_MAX; main_cnt++) {
			mMapIcons[main_cnt] = (ImageButton) findViewById(mMapIconIDs[main_cnt]);
			// ロック解除済みの場合に画像をクリックできるようにする。
			if(map_state[main_cnt] == 0) {
				mMapIcons[main_cnt].setOnClickListener(
						new ImageButton.OnClickListener() {
							public void onClick(View v) {
								// 効果音再生
								soundPool.play(soundIds, 0.99f, 0.99f, 1, 0, 1.0f);
								// Converts the tapped view's ID into a 1-based map number; the
								// default of 1 applies if no case matches.
								int map_no = 1;
								switch (v.getId()) {
								case R.id.area_1:
									map_no = 1;
									break;
								case R.id.area_2:
									map_no = 2;
									break;
								case R.id.area_3:
									map_no = 3;
									break;
								case R.id.area_4:
									map_no = 4;
									break;
								case R.id.area_5:
									map_no = 5;
									break;
								}

								/* ステージ選択画面へ遷移 */
								try {
									_clickFlag = true;
									Intent intent = new Intent(getApplicationContext(), StageSelect.class);
									// The intent is started from the application context rather
									// than the activity, and a non-activity context needs
									// FLAG_ACTIVITY_NEW_TASK to launch an activity.
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									/* 選択したマップ情報を送る */
									intent.putExtra("MapNo", map_no);
									// On this path the extras NextMap, StageNo and CoinNo are
									// always 0; only MapNo varies.
									intent.putExtra("NextMap", 0);
									intent.putExtra("StageNo", 0);
									intent.putExtra("CoinNo", 0);
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
								}
								// finish runs whether the launch succeeded or the error toast was
								// shown, so this screen never stays underneath StageSelect.
								finish();
							}
						}
				);
			}
		}
	}

	/**************************************************************************
	 * 処理	：画面描画終了後の処理											  *
	 * 引数 	：hasFocus														  *
	 * 戻り値 	：なし															  *
	 **************************************************************************/
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	    /* ロックのビュー取得 */
	    mStageLogo = (LinearLayout)findViewById(R.id.stage_select_logo);
	    // These views are looked up again each time the window gains or loses focus.
	    mAdLogo = findViewById(R.id.ad_logo);

	}

	/************************************************************************
	* クリーンアップ関数													*
	*																		*
	* 引数		：view													 	*
	* 戻り値	：なし													  	*
	************************************************************************/
	public static final void cleanupView(View view) {
		 // Clears the background of the given view and then walks its children depth first. The
		 // type branches and the general call below all clear the same background.
		 if (view instanceof FrameLayout) {
		   ((FrameLayout) view).setBackgroundDrawable(null);
		  }
		 else if (view instanceof ImageView) {
		  ((ImageView) view).setBackgroundDrawable(null);
		   }
		 else if (view instanceof LinearLayout) {
			  ((LinearLayout) view).setBackgroundDrawable(null);
			   }
		 else if (view instanceof ScrollView) {
			  ((ScrollView) view).setBackgroundDrawable(null);
			   }
		 else if (view instanceof ImageButton) {
			  ((ImageButton) view).setBackgroundDrawable(null);
			   }
		 view.setBackgroundDrawable(null);
		 // A plain view has no children, so the recursion ends here.
		 if ((view instanceof ViewGroup) == false)
		  return;
		 ViewGroup vg = (ViewGroup) view;
		 int size = vg.getChildCount();
		 // The child count is read once before the loop, so the loop assumes no children are added
		 // or removed while it runs.
		 for (int i = 0; i < size; i++)
		  cleanupView(vg.getChildAt(i));
		 }


	/**************************************************************************
	 * 処理 	：終了時処理													  *
	 * 引数 	：なし															  *
	 * 戻り値 	：なし															  *
	 **************************************************************************/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the sound pool and then clears backgrounds under the ab_back view, recursively
		// through its children.
		soundPool.release();
		cleanupView(findViewById(R.id.ab_back));
	}

	/**************************************************************************
	 * 処理 	：バックキーでTitle画面に戻る									  *
	 * 引数 	：keyCode,event													  *
	 * 戻り値 	：boolean														  *
	 **************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back opens Title and closes this screen; returning true stops the default back handling
	    // from also running.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent intent = new Intent(getApplicationContext(),Title.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
	        } catch (Exception e) {
	            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
	        }
			finish();
	        return true;
		}

		// Every other key goes to the base class unchanged.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 画面タッチ時の処理
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		// Returning true consumes every touch that reaches the activity itself.
		return true;
	}

	/**************************************************************************
	 * 処理	：アイテムクリック時の処理										  *
	 * 引数 	：parent,view,position,id										  *
	 * 戻り値 	：なし															  *
	 **************************************************************************/
	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	/**************************************************************************
	 * 処理	：Activity復帰時処理											  *
	 * 引数	：requestCode,resultCode,data									  *
	 * 戻り値	：なし															  *
	 **************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result coming back to this activity simply closes it.
		finish();
	}

	/**************************************************************************
	 * 処理	：メニューキー処理												  *
	 * 引数	：menu															  *
	 * 戻り値	：boolean（メニュー設定結果）									  *
	 **************************************************************************/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu resource is inflated between the two base-class calls, and the value from the
		// second call is what gets returned.
		getMenuInflater().inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**************************************************************************
	 * 処理	：メニュー更新処理												  *
	 * 引数	：menu															  *
	 * 戻り値	：boolean（メニュー設定結果）									  *
	 **************************************************************************/
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// バイブレーション設定取得
		SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		flg_vibrator = pref.getBoolean("vibflg", true);

		// The title names the action a tap would take: when vibration is on, the item offers
		// "Off".
		if(flg_vibrator){
			// バイブレーションOFFの表示
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		} else {
			// バイブレーションONの表示
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**************************************************************************
	 * 処理	：メニュー処理								 					  *
	 * 引数	：featureId,item													  *
	 * 戻り値	：boolean														  *
	 **************************************************************************/
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result = super.onMenuItemSelected(featureId, item);
        if (item.getItemId() ==  R.id.menu_vib_switch ) {
    		// The toggled value is committed right away, so onPrepareOptionsMenu reads the new
    		// state the next time the menu opens.
    		flg_vibrator = !flg_vibrator;

	        /* 設定データの保存 */
	        SharedPreferences pref = getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	        // 保存用データにデータをセットする。
	        SharedPreferences.Editor editor = pref.edit();
	        // Key-Valueの形でデータをセットする。
	        editor.putBoolean("vibflg",flg_vibrator);
	        // データを保存する。
	        editor.commit();

	        /* バイブレータON */
	        if(flg_vibrator){
				// A 100 ms pulse confirms the change, given only when vibration has just been
				// turned on.
				vibrator.vibrate(100L);
			}

		} else if(item.getItemId() == R.id.menu_apk){
			// Androidマーケットの表示
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(
					"market://search?q=pub:GAME-STUDIO"));
			// Opens a store search via a VIEW intent; unlike the screen changes above, this call
			// is not wrapped in try/catch.
			startActivity(intent);

		} else if (item.getItemId() == R.id.menu_hp) {
			// HP表示
			Intent intent = new Intent(Intent.ACTION_VIEW,
		    		Uri.parse("http://www.studio.example/games/"));
			startActivity(intent);

		} else if (item.getItemId() == R.id.menu_end) {
			// アプリ終了
			finish();
		}
		// The base class result is returned whichever item was handled here.
		return result;
	}

}
