/*
 * Fixed pickup item. When the given rect overlaps it, it puts the character into state 1 with a
 * timer of 150.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Rect;

class CItem1 extends CItemBase {
	
	public CItem1( MoguraView pView, int nPosX, int nPosY, int nTexIdx ) 
	{
		super( pView, nPosX, nPosY, nTexIdx );
		m_nSpeed = 0;
	}

	/** On a hit, puts the character into item state 1 for a while. */
	@Override
	public boolean HitCheckBox(Rect rcRect)
	{
		boolean bHitFlg = false;
		
		if(		( m_rcRect.left							<= rcRect.left + rcRect.right	)
			&&	( rcRect.left							<  m_rcRect.left + m_rcRect.right	)
			
			&&	(m_rcRect.top							<= rcRect.top + rcRect.bottom		)
			
			&&	( rcRect.top							<  m_rcRect.top  + m_rcRect.bottom	)
		) {
			bHitFlg = true;
		}
		
		// The state and timer are set again on every overlapping call, so the timer restarts at
		// 150 each time.
		if( bHitFlg ){
			m_pView.GetChar().SetCharState(1);
			m_pView.GetChar().SetCharState_Time(150);
		}
		
		return bHitFlg;
	}
}
