/*
 * Requests a world high-score list through GetScoreController and shows it as rank, name and score
 * rows. The request starts at the end of onCreate, and its listener fills the list on success or,
 * on failure, returns to Rank's local list unless this activity is already finishing. A list tap
 * or the first touch goes to Title, and BACK goes to Rank. flg_end guards the tap and touch paths,
 * and the SoundPool lifecycle matches Rank's.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.scoreranklib.GetScoreController;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.Score;

public class Rank2 extends Activity {

		private ListView mListView;
		private TextView txtRankName;
		private TextView txtRankTouch;

		private SoundPool soundPool;
		private int soundIds;
		private float spVolume = 0.5f;
		private boolean flg_end = false; // true once a screen change has started

		private int intRankno;
		private String strItem;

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
		        		flg_end = true;
		        		//se
		        		soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);
						// back to the title
						Intent intent = new Intent(Rank2.this, Title.class);
						startActivity(intent);
						finish();
		        	}


		        }
		    });
			  txtRankTouch = (TextView)findViewById(R.id.rank_tx_touch);
			  // This screen reuses Rank's layout, whose touch prompt is hidden here.
			  txtRankTouch.setVisibility(View.GONE);
			  //se
			  soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			  soundIds = soundPool.load(this, R.raw.se_title, 1);

			// show the world ranking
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

		/**
		 * The controller is kept in a field because the finish listener reads the fetched list
		 * back from it.
		 */
		private GetScoreController controller;

		private synchronized void onScoreEntry() {

		// intKindGames is read here. Its field initializer has already run at construction, before
		// onCreate calls this method.
		controller = new GetScoreController(intKindGames);
		controller.setActivity(Rank2.this);
		controller.setRank(99);
		// ascending or descending order
		controller.setReverse(false);

		// Finish listener of getHighScore
		controller.setOnFinishListener(new HttpCommunicationListener() {

		@Override
		public void onFinish(boolean result) {

			// The heading is set only when the response arrives, so until then it shows the
			// layout's own text.
			txtRankName = (TextView) findViewById(R.id.rankname);
			txtRankName.setText("World Ranking");

			Toast toast;
			if (result) {

				toast = Toast.makeText(Rank2.this,
				"High score acquisition completion.", Toast.LENGTH_LONG);

				// Display high score list
				List<Score> _score = controller.getHighScoreList();
				// If the controller gives no list, the view stays empty.
				if (_score != null) {

				List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();
				int j=0;
			   for(Score data : _score){

				   // j counts from 0, so ranks are 1-based in list order; the third Score gets
				   // rank 3.
				   intRankno = j + 1;
				   strItem = String.valueOf(data.getScore());

			       // The name goes in the slot where Rank puts the score and the score where Rank
			       // puts the date, and the last slot stays empty.
			       dataList.add(new RankStrDelivery(intRankno,data.getName(),strItem,""));

			       j++;
			   }

				RankAdapter rankAdapter = new RankAdapter(Rank2.this, R.layout.rankrow2, dataList);

				mListView.setAdapter(rankAdapter);

				}
			toast.show();

			} else {

				toast = Toast.makeText(Rank2.this
				, "High score acquisition failure.",
				Toast.LENGTH_LONG);

				// fall back to the local ranking, unless a tap or BACK has already left
				if (!isFinishing()) {
					Intent intent = new Intent(Rank2.this, Rank.class);
					startActivity(intent);
					finish();
				}

			}
			toast.show();

			}

			});

			// call getHighScore
			controller.getHighScore();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// BACK is consumed and leads to Rank, and other keys get the default handling.
			boolean ret = true;

			// BACK key returns to the local ranking
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				//se
				soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

				Intent intent = new Intent(Rank2.this, Rank.class);
				startActivity(intent);
				finish();
			}

			else {
				ret = super.onKeyDown(keyCode, event);
			}

			return ret;
		}

		@Override
		public synchronized boolean onTouchEvent(MotionEvent event) {

			boolean ret = false;

	        	if(!flg_end){
	        		// As in Rank, the flag is set before the action check, so only the first touch
	        		// event can navigate, and only if it is ACTION_DOWN.
	        		flg_end = true;

	        		  if (event.getAction() == MotionEvent.ACTION_DOWN) {

	          		    //se
	        			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1);

	        			Intent intent = new Intent(Rank2.this, Title.class);
	        			startActivity(intent);
	        			finish();
	        			  ret = true;
	        		   }

	        	}


			return ret;

			}

	private int intKindGames = 149;

		}
