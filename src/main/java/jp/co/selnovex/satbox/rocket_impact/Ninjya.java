/*
 * Hosts one play of a stage in the MoguraView game view. It passes the stage, map, replay count
 * and endless flag from the launching intent into the view, and forwards pause, resume and destroy
 * to the view's sound and bitmap cleanup. When the view reports that the game is over, the
 * listener chooses the next screen: game over, a restart of the same stage with the remaining
 * replays, or stage select with the next stage. The options menu toggles the "vibflg" setting in
 * the same "prefkey" preferences that MapView reads.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Ninjya extends BaseActivity {

	private int score = 0;
	private MoguraView mView;//ゲーム画面本体
	private int stage_no, coin_no ,replay;
	private int no_tmp = 0;
	private int map_no;
	private boolean endless;
	
	private Vibrator vibrator;
	
	private boolean flg_vibrator;
	
	/**
	 * Every extra is read without a check, so the launching intent must carry a bundle.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        Bundle extras = getIntent().getExtras();
		stage_no = extras.getInt("StageNo");
		map_no = extras.getInt("MapNo");
		replay = extras.getInt("Replay");
		endless = extras.getBoolean("Endless");
		// Keeps the starting stage number, which is sent as "StageNo" to the result screens.
		no_tmp = stage_no;
		//ゲーム画面本体取得
		mView = (MoguraView) findViewById(R.id.play_view);
		
		mView.setOnSettingListener(onSettingListener);
		//ステージ番号を送る
		mView.setStageNo(stage_no);
		mView.setMapNo(map_no);
		mView.setReplay(replay);
		mView.setEndless(endless);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);//バイブレータ
		//SharedPreferencesからデータを取り出し。無ければtrueにする。
		SharedPreferences prefs = getSharedPreferences("prefkey",Context.MODE_PRIVATE);
		// Vibration defaults to on when the setting has never been saved.
		flg_vibrator = prefs.getBoolean("vibflg", true);
		mView.setVibFlg(flg_vibrator);//バイブのON/OFF
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		//BGM一時停止
		MoguraView view = (MoguraView) findViewById(R.id.play_view);
		view.pauseSound();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		//BGM再生
		MoguraView view = (MoguraView) findViewById(R.id.play_view);
		view.resumeSound();
	}
	
	/**
	 * Back leaves the game: endless mode goes to the title screen, and other modes go to stage
	 * select for the same map with NextMap 0.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent;
			if(endless){
				intent = new Intent(this,Title.class);			
			}else{
				intent = new Intent(this,StageSelect.class);			
				intent.putExtra("MapNo",map_no);
				intent.putExtra("NextMap",0);
			}
			startActivity(intent);			
			MoguraView view = (MoguraView) findViewById(R.id.play_view);
			view.Clear();
			finish();
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	//ゲームが終わった時のリスナ
	private MoguraView.OnSettingListener onSettingListener = new MoguraView.OnSettingListener() {

		// finish only schedules the close, so the view can still be queried for score, coins and
		// goal state below.
		public void onSetting() {
			finish();
			MoguraView view = (MoguraView) findViewById(R.id.play_view);
			//スコア取ってくる
			score = view.GetScore().GetScore();
			coin_no = view.GetCoinNO();
			Intent intent ;
			if(view.GetGoalFlg() == false){
				
				// Once no replays remain the game is over. Otherwise the same stage restarts with
				// the view's remaining replay count.
				if(view.GetReplay() <= 0){
					//ゲームオーバーへ
					intent = new Intent(Ninjya.this, GameOver.class);
					intent.putExtra("SCORE",score);
					intent.putExtra("MapNo",map_no);
					intent.putExtra("StageNo",no_tmp);
					intent.putExtra("ENDLESS",endless);
				}else{
					intent = new Intent(getApplicationContext(), Ninjya.class);
					intent.putExtra("StageNo",stage_no);
					intent.putExtra("MapNo",map_no);
					intent.putExtra("Replay",view.GetReplay());
					intent.putExtra("Endless",endless);
				}
			}else{
				//次のステージへ
				intent = new Intent(Ninjya.this, StageSelect.class);
				intent.putExtra("MapNo",map_no);
				// On a goal, stage select receives the following stage, so stage 2 sends NextMap
				// 3.
				intent.putExtra("NextMap",stage_no + 1);
				intent.putExtra("StageNo", no_tmp);
				intent.putExtra("CoinNo", coin_no);
				
			}
			//おしまい
			startActivity(intent);
		}
	};

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		//オプションメニューをリソースから読み込む
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	/**
	 * Re-reads the setting on every menu opening. The title names the action the toggle will take,
	 * so "Off" shows while vibration is on.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//フラグ取ってくる
		SharedPreferences prefs = getSharedPreferences("prefkey",Context.MODE_PRIVATE);
		flg_vibrator = prefs.getBoolean("vibflg", true);
		mView.setVibFlg(flg_vibrator);
		
		if(flg_vibrator){
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(Off)");
		}
		else{
			menu.findItem(R.id.menu_vib_switch).setTitle("Vibrator(On)");
		}
		

		return super.onPrepareOptionsMenu(menu);
	}


	/**
	 * The superclass handles the item first, and its result is returned whatever branch runs
	 * below.
	 */
	@Override
	public synchronized boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		boolean result = super.onMenuItemSelected(featureId, item);
		if(item.getItemId() == R.id.menu_vib_switch) {
			//バイブ切替
			flg_vibrator = !flg_vibrator;
			SharedPreferences pref = getSharedPreferences("prefkey",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("vibflg", flg_vibrator);
			editor.commit();
			if(flg_vibrator){
				// A 100 ms buzz confirms that vibration has just been switched on.
				vibrator.vibrate(100);
			}
			
		} else if(item.getItemId() == R.id.menu_apk){
			// Opens a store search through an ACTION_VIEW intent.
			Intent i				//Intentを作る
			= new Intent(Intent.ACTION_VIEW,	//Viewアクションを起こすIntent
			Uri.parse("market://search?q=pub:Sample-Publisher"));
			startActivity(i);	//Intentを発行する

		} else if(item.getItemId() == R.id.menu_hp){
			Intent i				//Intentを作る
			= new Intent(Intent.ACTION_VIEW,	//Viewアクションを起こすIntent
							Uri.parse("http://www.sample-publisher.example/"));
			startActivity(i);	//Intentを発行する
		}else if(item.getItemId() == R.id.menu_end){
			finish();	//ゲーム終了 
		}
		
		return result;

	}
	
	//beginning Clear
	public static final void cleanupView(View view){
		// Walks the view tree depth-first and drops background and image drawables, so the bitmaps
		// they hold are no longer referenced by these views.
		if (view instanceof FrameLayout){
			FrameLayout ib = (FrameLayout) view;
			ib.setBackgroundDrawable(null);
		}
		else if (view instanceof ImageView){
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
		}
		view.setBackgroundDrawable(null);
		
		if (view instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) view;
			int size = vg.getChildCount();
			for (int i=0; i<size; ++i){
				cleanupView(vg.getChildAt(i));
			}
		}
	}
	//end Clear
	
	@Override
	protected void onDestroy() {
		// Stops the sound and releases the view's BGM and bitmaps before clearing the drawables
		// under the play frame.
		super.onDestroy();
		
		MoguraView view = (MoguraView) findViewById(R.id.play_view);
		view.stopSound();
		view.destroyBGM();
		view.destroyBITMAP();//Bitmap解放
		view.Clear();
		
		cleanupView(findViewById(R.id.play_frame));
	}
}
