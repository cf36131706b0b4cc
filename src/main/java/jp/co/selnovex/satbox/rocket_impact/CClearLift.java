/*
 * Goal platform: once the character is on it and the goal is not yet reached, Exec sets the view's
 * goal flag and plays the goal and final sounds together.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.media.SoundPool;

//======================================================================
// ゴールリフト
//======================================================================
class CClearLift extends CLiftBase{

	public CClearLift(MoguraView pView, int nPosX, int nPosY, int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);
	}

	//======================================================================
	// キャラが乗ったらゴール
	//======================================================================
	public void Exec(){
		// The goal-flag check limits this to one trigger per goal, even if m_OnChar stays true
		// across frames.
		if (m_OnChar && !this.m_pView.GetGoalFlg()) {

			m_pView.setGoalFlg(true);
			// ＳＥ
			SoundPool pool = m_pView.GetSndPool();
			pool.play(m_pView.GetSnd(m_pView.SND_GOAL), 1.0f, 1.0f, 0, 0, 1.0f);//ゴール
			pool.play(m_pView.GetSnd(m_pView.SND_SAIGO), 1.0f, 1.0f, 0, 0, 1.0f);
			// ＳＥ END
		}
	}
}
