/*
 * Shows the game-over screen: it reads the score, endless flag and map number from the launching
 * Intent and always merges the score into a stored top-ten ranking. In endless mode it also draws
 * the score as digit images and lets the player register it online through a name dialog. onCreate
 * sets up the sound pool, name field, dialog and button handlers, onStart draws the digits, and
 * onDestroy clears view drawables and releases the sound pool. Each navigation button starts
 * another activity and finishes this one, with flags that block a second tap.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class GameOver extends BaseActivity {
    private Button btn_end;
    private Button btn_select, btn_score, btn_retry;
    private int soundIds;
    private SoundPool soundPool;
    /**
     * Shared by the end and stage-select buttons, so once either is tapped, neither reacts again.
     */
    private boolean flg_end  = false;
    /**
     * Guards the retry button only, so a second tap cannot launch the game twice.
     */
    private boolean button_flg = false;
	private boolean endless;
	private EditText _editText;
	private AlertDialog _alertDialog;
	/**
	 * Used both as the maximum name length and as the number of digit image views.
	 */
	private static final int SCORE_NUM_MAX = 6;
	private int score = 0;
	private int map_no = 0;
	private ImageView[]		mScoreNum;
	/**
	 * Parallel with data: index i holds rank i+1, read from and written back to preferences.
	 */
	private int[] scores = new int[10];        		// ランキング配列
	private String[] data = new String[10];        		// ランキング配列
	/**
	 * 1-based suffix for the preference keys, set inside each ranking loop.
	 */
	private int intScoreNo;									//　スコア番号
	/**
	 * Filled by setNichiji, which must run before this is read.
	 */
	private String nichiji;
	/**
	 * Passed as the first argument of RegistScoreController when registering online.
	 */
	private int intKindGames = 149;							//　ゲーム種類

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gameover);

        // サウンドプールを作成
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = soundPool.load(this, R.raw.start2, 1);

		//　カレントスコア
		Bundle extras = this.getIntent().getExtras();
		// Extras must be present; absent keys give 0 for the ints and false for the flag.
		score = extras.getInt("SCORE");
		endless = extras.getBoolean("ENDLESS");
		map_no = extras.getInt("MapNo");

        btn_end = (Button)findViewById(R.id.end_bt_end);
        btn_select = (Button)findViewById(R.id.end_bt_stage);
        btn_score = (Button)findViewById(R.id.end_bt_score);
        btn_retry = (Button)findViewById(R.id.end_bt_retry);

		// Non-endless runs keep only the end and stage-select buttons; endless runs keep end,
		// score entry and retry.
		if(endless == false){
			btn_score.setVisibility(View.GONE);
			btn_retry.setVisibility(View.GONE);
		}else{
			btn_select.setVisibility(View.GONE);
		}

		//　名前入力
		_editText = new EditText(this);
		_editText.setFocusable(true);
		_editText.setFocusableInTouchMode(true);
		//InputFilterにLengthFilterを登録し、受け取る文字数を6字にする
		InputFilter[] filters = { new InputFilter.LengthFilter(SCORE_NUM_MAX) };
		_editText.setFilters(filters);

		// ランキング登録処理
    	onMyScoreEntry("");

		//　ダイアログ表示とネット通信
		_alertDialog  = new AlertDialog.Builder(this)
		    .setTitle("Score entry")
		    .setMessage("Enter your name")
		    .setPositiveButton("OK",
		        new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	// Only OK registers the typed name, which may be empty; Cancel just
		            	// dismisses.
		            	String name = _editText.getText().toString();
		            	registHighScore(name);
		            }
		        })
		    .setNegativeButton("Cancel",null)
		    .setView(_editText)
		    .create();

        btn_score.setOnClickListener(new View.OnClickListener() {
            synchronized public void onClick(View v) {
                // No guard flag here, so each tap reopens the dialog until a successful
                // registration disables the button.
                soundPool.play(soundIds, 0.99f, 0.99f, 0, 0, 1);
            	onScoreEntry();
            }
        });

        btn_retry.setOnClickListener(new View.OnClickListener() {
            synchronized public void onClick(View v) {
            	if(button_flg == false){
            		soundPool.play(soundIds, 0.99f, 0.99f, 0, 0, 1);
                    button_flg = true;
                    btn_retry.setBackgroundResource(R.drawable.retry_button_sub);

                	// Retry always restarts endless play from stage 1 and map 1, whatever map_no
                	// was.
                	Intent intent = new Intent(GameOver.this, Ninjya.class);
        			intent.putExtra("StageNo", 1);          // ステージ番号
        			intent.putExtra("MapNo", 1);            // マップ番号
        			intent.putExtra("Replay", 1);            // 1:リプレイ
        			intent.putExtra("Endless", true);    		// エンドレスモード

                	startActivity(intent);
	        		finish();
            	}
            }
        });
        btn_end.setOnClickListener(new View.OnClickListener() {
            synchronized public void onClick(View v) {
            	if(flg_end == false){
            		soundPool.play(soundIds, 0.99f, 0.99f, 0, 0, 1);
            		btn_end.setBackgroundResource(R.drawable.title_button_sub);
            		flg_end = true;
                	Intent intent = new Intent(GameOver.this, Title.class);
                	startActivity(intent);
	        		finish();
            	}
            }
        });
        btn_select.setOnClickListener(new View.OnClickListener() {
            synchronized public void onClick(View v) {
            	if(flg_end == false){
            		flg_end = true;
            		soundPool.play(soundIds, 0.99f, 0.99f, 0, 0, 1);
            		btn_select.setBackgroundResource(R.drawable.select_button_sub);

                	Intent intent = new Intent(GameOver.this, StageSelect.class);
                	intent.putExtra("MapNo", map_no);				//マップ番号
                	intent.putExtra("NextMap", 0);		//ネクストマップ
                	intent.putExtra("StageNo", 0);		//ステージ番号
                	intent.putExtra("CoinNo", 0);      	// コイン追加
                	startActivity(intent);
	        		finish();
            	}
            }
        });
	   	}

	@Override
	protected void onStart() {
		super.onStart();
		if(endless == true){
			int i,ans,tmp_score;
			int num;

			// Slot i receives the digit for 10^i, so score_01 shows the ones digit. The score must
			// have at most six digits or the index runs past the array.
			mScoreNum = new ImageView[SCORE_NUM_MAX];
			for(i=0;i<SCORE_NUM_MAX;i++)
			{
				switch(i){
				case 0:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_01);
					break;
				case 1:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_02);
					break;
				case 2:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_03);
					break;
				case 3:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_04);
					break;
				case 4:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_05);
					break;
				case 5:
					mScoreNum[i] = (ImageView)findViewById(R.id.score_06);
					break;
				default:
					break;
				}
			}

			//スコア桁数合わせ表示
			num = Integer.toString(score).length();
			tmp_score = score;
			// Example: score 305 gives num 3; i=0 shows 5 and leaves 30, i=1 shows 0 and leaves 3,
			// i=2 shows 3.
			for(i=0;i<num;i++)
			{
				ans = tmp_score % 10;
				switch(ans)
				{
				case 0:
					mScoreNum[i].setBackgroundResource(R.drawable.num_0);
					break;
				case 1:
					mScoreNum[i].setBackgroundResource(R.drawable.num_1);
					break;
				case 2:
					mScoreNum[i].setBackgroundResource(R.drawable.num_2);
					break;
				case 3:
					mScoreNum[i].setBackgroundResource(R.drawable.num_3);
					break;
				case 4:
					mScoreNum[i].setBackgroundResource(R.drawable.num_4);
					break;
				case 5:
					mScoreNum[i].setBackgroundResource(R.drawable.num_5);
					break;
				case 6:
					mScoreNum[i].setBackgroundResource(R.drawable.num_6);
					break;
				case 7:
					mScoreNum[i].setBackgroundResource(R.drawable.num_7);
					break;
				case 8:
					mScoreNum[i].setBackgroundResource(R.drawable.num_8);
					break;
				case 9:
					mScoreNum[i].setBackgroundResource(R.drawable.num_9);
					break;
				default:
					break;
                }
				// Only slots for real digits are made visible, so there are no leading zeros.
				mScoreNum[i].setVisibility(View.VISIBLE);
				tmp_score/=10;
            }
		}
	}

	private void onScoreEntry()
	{
		// The same dialog instance is reused, keeping the last typed name in the field.
		_alertDialog.show();
		btn_score.setBackgroundResource(R.drawable.entry_button);
	}

	/**
	 * ハイスコア登録
	 * @param name
	 */
	private void registHighScore(final String name) {
		// When the listener gets true, the score button is disabled so the same score cannot be
		// sent again. A toast reports success or failure either way.
		RegistScoreController controller = new RegistScoreController(intKindGames,score, name);
		controller.setActivity(GameOver.this);
		controller.setOnFinishListener(new HttpCommunicationListener() {
			@Override
			public void onFinish(boolean result) {
				Toast toast;
				if (result) {
					btn_score.setEnabled(false);
					toast = Toast.makeText(GameOver.this,"Score entry completion.", Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(GameOver.this,"Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
			}
		});
		controller.registScore();
	}

	/**
	 * ランキング登録
	 */
	private void onMyScoreEntry(String ranklevel){

		// Keys are "Score"+ranklevel+n and "Data"+ranklevel+n for n from 1 to 10; with an empty
		// ranklevel they are "Score1" to "Score10".
		SharedPreferences pref = getSharedPreferences("prefkey", Activity.MODE_PRIVATE);

		//　ソート用リスト
		ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();

		for(int i=0;i<10;i++){
			intScoreNo = i+1;
			// Missing entries count as score 0 with a placeholder date, so a fresh install fills
			// all ten ranks.
			scores[i] = pref.getInt("Score"+ranklevel+String.valueOf(intScoreNo),0);		//　スコア情報
			data[i] = pref.getString("Data"+ranklevel+String.valueOf(intScoreNo),"9999/99/99 99:99:99");	//　スコア日時

			itemSort.add(new RankStrDelivery(scores[i], data[i],"",""));
		}

		//　スコアの日時取得
		setNichiji();
		// The list now holds eleven entries; after sorting, only the first ten are written back,
		// so the lowest drops out.
		itemSort.add(new RankStrDelivery(score, nichiji,"",""));		//　今回のスコア

		// 降順なのでo2とo1の順番に注意
		Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
			@Override
			public int compare(RankStrDelivery o1, RankStrDelivery o2) {
				int val1 = o1.getRankNo();
				int val2 = o2.getRankNo();
				return val2 - val1;
			}
		});

		//　新しいスコアをソートして記憶させる
		SharedPreferences.Editor editor = pref.edit();

		for(int i=0;i<10;i++){
			intScoreNo = i+1;

			RankStrDelivery rsd;
			rsd = itemSort.get(i);
			// Entries were built with score first and date second, and are read back through
			// getRankNo and getItem1.
			editor.putInt("Score"+ranklevel+String.valueOf(intScoreNo), rsd.getRankNo());			// スコア
			editor.putString("Data"+ranklevel+String.valueOf(intScoreNo),rsd.getItem1());	// 日時
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	private void setNichiji(){

		// Builds a zero-padded "yyyy/MM/dd HH:mm:ss" string; for example hour 9, minute 5, second
		// 0 becomes "09:05:00".
		Calendar calendar = Calendar.getInstance();
	    int year = calendar.get(Calendar.YEAR);		//年
	    int month = calendar.get(Calendar.MONTH);	//月
	    int day = calendar.get(Calendar.DAY_OF_MONTH);	//日
	    int hour = calendar.get(Calendar.HOUR_OF_DAY);	//時
	    int min = calendar.get(Calendar.MINUTE);		//分
	    int sec = calendar.get(Calendar.SECOND);		//秒

	    String Y = String.valueOf(year);
	    String M = "";
	    String D = "";
	    String h = "";
	    String m = "";
	    String s = "";

	    // Calendar.MONTHは0始まり
	    if(month+1<10){
	    	M = "0" + String.valueOf(month+1);
	    }else{
	    	M = String.valueOf(month+1);
	    }
	    if(day<10){
	    	D = "0" + String.valueOf(day);
	    }else{
	    	D = String.valueOf(day);
	    }
	    if(hour<10){
	    	h = "0" + String.valueOf(hour);
	    }else{
	    	h = String.valueOf(hour);
	    }
	    if(min<10){
	    	m = "0" + String.valueOf(min);
	    }else{
	    	m = String.valueOf(min);
	    }
	    if(sec<10){
	    	s = "0" +  String.valueOf(sec);
	    }else{
	    	s = String.valueOf(sec);
	    }
		nichiji = Y+"/"+M+"/"+D+ " " + h+":"+m+":"+s;
	}

	//キーダウンイベント
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret;
	    // Back returns to the title screen in a new task and finishes this activity even if
	    // starting it failed. It returns true so the key is consumed; any other key goes to the
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {// バックキー押下

	        try { 
    	        // タイトルアクティビティへ戻る 
    			Intent intent = new Intent(getApplicationContext(), Title.class); 
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent); 
	        } catch (Exception e) { 
	        	Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show(); 
	        } 
	        
    		finish(); 
	        
	        ret = true;
	    }else{// バックキー押下以外
	        ret = super.onKeyDown(keyCode, event);
	    }
	    return ret;
	}

	/**
	 * Clears drawables from a view tree depth-first. Every view loses its background, and
	 * ImageViews also lose their image drawable.
	 */
	public static final void cleanupView(View view) {
	    if(view instanceof FrameLayout){
	        FrameLayout frame = (FrameLayout) view;
	        frame.setBackgroundDrawable(null);
	    }
	    else if(view instanceof ImageView){
	        ImageView imageView = (ImageView) view;
	        imageView.setImageDrawable(null);
	    }
	    else if(view instanceof LinearLayout){
	        LinearLayout linearLayout = (LinearLayout) view;
	        linearLayout.setBackgroundDrawable(null);
	    }
	    else if(view instanceof Button){
	        Button button = (Button) view;
	        button.setBackgroundDrawable(null);
	    }
	    view.setBackgroundDrawable(null);
	     
	    if(view instanceof ViewGroup){
	        ViewGroup vg = (ViewGroup) view;
	        int size = vg.getChildCount();
	        // Each child is visited through the same method, so nested layouts are cleared at
	        // every depth.
	        for(int i=0; i<size; i++){
	            cleanupView(vg.getChildAt(i));
	        }
	    }
	}

	@Override
	protected void onDestroy() {
	     
	    super.onDestroy();
	     
	    // Clears the tree under over_frame, then releases the sound pool, after which no button
	    // sound can play.
	    cleanupView( findViewById(R.id.over_frame) );
	    soundPool.release();
	} 

}
