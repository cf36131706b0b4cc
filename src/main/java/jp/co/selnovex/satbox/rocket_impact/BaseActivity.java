/*
 * Activity base whose onCreate appends the installed package's version name to the window title,
 * after the title text, three spaces and "Ver.".
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		//タイトルバーにバージョン情報も追加する
		String titlename = String.valueOf(this.getTitle());
		String versionName = "";
		PackageManager pm = this.getPackageManager();
		
		// If the package lookup fails, the exception is swallowed and the title still gets the
		// suffix, with no version text after it.
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			
		}
		
		setTitle(titlename + "   Ver." + versionName);
		
	}
}
