/*
 * Shows the player's local top ten scores, read from private shared preferences, as a list. The
 * first list tap or the first touch leaves for Rank2, and BACK returns to Title. The shared
 * flg_end flag lets the tap and touch handlers start at most one screen change, though BACK does
 * not check it. One SoundPool is loaded in onCreate, plays the same effect before each change, and
 * is released in onDestroy.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Rank extends Activity {

		private ListView mListView;

		private TextView txtRankName;

		private SoundPool soundPool;
		private int soundIds;
		private float spVolume = 0.5f;
		private boolean flg_end = false; // true once a screen change has started

		@Override
		public void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.rank);

			mListView = (ListView) findViewById(R.id.ranklistview);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position,
		                long id){

		        	if(!flg_end){
		        		// The flag is set before anything else, so a second tap arriving before
		        		// finish takes effect cannot start Rank2 again.
		        		flg_end = true;
		        		//se
		        		soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);
						// go to the world ranking
						Intent intent = new Intent(Rank.this, Rank2.class);
						startActivity(intent);
						finish();
		        	}


		        }
		    });

			//se
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			// load returns its id at once, but the sound becomes playable only after loading
			// completes.
			soundIds = soundPool.load(this, R.raw.se_title, 1);


			// show the local top 10
			onScoreEntry();

		}

		@Override
		public void onDestroy(){
			super.onDestroy();
			if (soundPool != null) {
	            soundPool.stop(soundIds);
	            soundPool.release();
	        }
		}


		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Returning true consumes BACK, so the default back handling is replaced by the jump
			// to Title, while other keys go to the superclass.
			boolean ret = true;

			// BACK key returns to the title
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				//se
				soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

				Intent intent = new Intent(Rank.this, Title.class);
				startActivity(intent);
				finish();
			}

			else {
				ret = super.onKeyDown(keyCode, event);
			}

			return ret;
		}

		 /**
		  * Moves to the world ranking on the first touch.
		  * @param event MotionEvent
		  * @return true if the touch was handled
		  */
		@Override
		public synchronized boolean onTouchEvent(MotionEvent event) {

			boolean ret = false;

			if(!flg_end){
        		// The flag is set before the action is checked, so only the first touch event
        		// reaching here can lead to Rank2, and only if it is ACTION_DOWN.
        		flg_end = true;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                	//se
                	soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

        			Intent intent = new Intent(Rank.this, Rank2.class);
        			startActivity(intent);
        			finish();

                    ret = true;
                }

        	}

            return ret;
        }

		/**
		 * These are scratch values for the onScoreEntry loop.
		 */
		private int intRankno;
		private String strItem;
		private String strItem1;
		private String strItem21;
		private String strItem22;

		private synchronized void onScoreEntry() {

			txtRankName = (TextView) findViewById(R.id.rankname);
			txtRankName.setText("My Ranking");

		    SharedPreferences pref = getSharedPreferences("prefkey",MODE_PRIVATE);

			List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
			for (int i = 0; i < 10; i++) {

			   intRankno = i + 1;
			   // The keys run Score1 to Score10, and a missing score reads as 0.
			   strItem1 = String.valueOf(pref.getInt("Score" + String.valueOf(intRankno),0));
			   strItem = pref.getString("Data" + String.valueOf(intRankno),"9999/99/99 99:99:99");
			   // Characters 0 to 9 hold the date and 11 to 18 the time, skipping the separator at
			   // 10; the default splits into "9999/99/99" and "99:99:99", and a stored string
			   // shorter than 19 characters would throw here.
			   strItem21 = strItem.substring(0,10);//yyyy/mm/dd
			   strItem22 = strItem.substring(11,19);//hh:mm:ss

			   dataList.add(new RankStrDelivery(intRankno,strItem1,strItem21, strItem22));

			}

			RankAdapter rankAdapter = new RankAdapter(this, R.layout.rankrow, dataList);

			mListView.setAdapter(rankAdapter);
		}

}
