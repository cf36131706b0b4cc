package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Vibrator;

/**
 * Enemy that falls down the screen and kills the character on contact, optionally vibrating.
 */
class CEnemy extends CFlyBase {

	private Vibrator  m_Vib;
	private boolean   mVib_flg;

	protected float m_nJumpEnemy;

	public CEnemy( MoguraView pView, int nPosX, int nPosY, int nTexID, boolean flg ) {

		super( pView, nPosX, nPosY, nTexID );

		m_nSpd = 2;

		m_Vib=(Vibrator)m_pView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		mVib_flg=flg;		
	}

	@Override
	public boolean Exec( Canvas canvas ) {

		if( Move() == false ) return false;

		/* Follow the screen scroll caused by the character's jump */
		m_rcRect.top = (int)( m_rcRect.top + m_nJumpEnemy );
		
		// A hit counts only before the goal and while the character is not yet marked to die next.
		// An enemy touching a character already marked does nothing more.
		if( m_pView.GetGoalFlg() == false ) {
			if( m_pView.GetChar().GetDeadNextFlg() == false ) {
				if( HitCheckBox( m_pView.GetChar().GetRect() ) == true ) {
					m_pView.GetChar().SetDeadNext( true );
					if(mVib_flg==true){
					m_Vib.vibrate(100);
					}
					SoundPool pool = m_pView.GetSndPool();
					pool.play(m_pView.GetSnd(m_pView.SND_ENEMY),
							1, 1, 0, 0, 1);
				}
			}
		}

		Draw( canvas );

		return true;
	}

	/**
	 * Moves the enemy downwards.
	 *
	 * @return false once it has left the bottom of the screen
	 */
	@Override
	public boolean Move(){

		if( m_rcRect.top > m_pView.GetDispY() ) {
			return false;
		} else {
			// The fall speed scales with screen height. With m_nSpd 2 and re_size_height 1.5, it
			// moves 3 pixels a frame.
			m_rcRect.top	= (int)(m_rcRect.top + m_nSpd * m_pView.re_size_height);
		}

		return true;
	}

	/**
	 * Box hit test with a quarter of the size trimmed off each side.
	 * The rect holds x, y, width and height.
	 */
	public boolean HitCheckBox( Rect rcRect ) {

		// Only this enemy's box is trimmed, by a quarter of its own height and width. A 40 x 40
		// enemy hits only in its middle 20 x 20.
		int hitMargeUpDown	= m_rcRect.bottom	/ 4;
		int hitMargeLeftRight = m_rcRect.right	/ 4;

		if( ((m_rcRect.left + hitMargeLeftRight)																<=  rcRect.left + rcRect.right)		&&
			(rcRect.left																				<   m_rcRect.left + m_rcRect.right - hitMargeLeftRight)	&&
			((m_rcRect.top + hitMargeUpDown)																<=  rcRect.top  + rcRect.bottom)	&&
			(rcRect.top																					<   m_rcRect.top  + m_rcRect.bottom - hitMargeUpDown) ) {
			return true;
		}
		return false;
	}

	public void SetJumpEnemy( float nVal ) {
		m_nJumpEnemy = nVal;
	}

	/** Turns vibration on hit on or off. */
	public void setVibFlg(boolean flg){
		mVib_flg=flg;
	}

}
