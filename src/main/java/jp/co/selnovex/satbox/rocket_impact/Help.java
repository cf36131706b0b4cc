/*
 * Shows the help layout, and on BACK opens the title screen and closes itself; any other key gets
 * the default handling.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

//---------------------------------------------------------------
// ヘルプ画面クラス
public class Help extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}

	// BACK returns to Title, which finished when this screen opened.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Help.this, Title.class);
			startActivity(intent);
			// Finishing here keeps Help from staying in the back stack beneath the new Title.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
