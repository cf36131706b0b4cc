package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Canvas;
import android.graphics.Rect;

class CLiftBase extends CFall 
{
	/** Scroll offset applied each frame while the character jumps */
	protected float m_nJumpLift=0;
	
	/** Whether the character is standing on this lift */
	protected boolean m_OnChar = false;
	
	public float re_size_height;
	/** Whether the lift can currently be stood on */
	protected boolean FlashFlg;

	/**
	 * Lifts start standable. Only CLift4 shown here clears FlashFlg.
	 */
	public CLiftBase( MoguraView pView, int nPosX, int nPosY, int nTexIdx ) 
	{
		super( pView, nPosX, nPosY,nTexIdx );
		
		re_size_height = pView.re_size_height;		
		FlashFlg = true;
	}

	/** Lands the falling character on the lift, then scrolls and draws it. */
	@Override
	public boolean Exec(Canvas canvas)
	{
		// The test uses the character's box shifted by its jump speed, which is where it will be
		// next frame.
		Rect Jiki = m_pView.GetChar().GetRect(); 
		Jiki.top += (m_pView.GetChar().GetJumpSpeed());
		
		if( HitLift( Jiki ) )
		{
			/* Only land when falling and the feet are at the lift's top */
			if( m_pView.GetChar().GetJumpSpeed() > 0 && this.m_rcRect.top >= ( m_pView.GetChar().GetRect().top + m_pView.GetChar().GetRect().bottom )-3 )
			{
				 m_pView.GetChar().SetJumpFlg( false );
				 m_pView.GetChar().SetJumpCount(0);
				 m_pView.GetChar().SetJumpSpeed(0);
				 
				 m_pView.GetChar().SetX( (int)(Jiki.left + m_pView.GetChar().GetSpeed() / 2) );
				 m_pView.GetChar().SetSpeed(0);
				 
				// Puts the feet on the lift top: the top minus the character's height.
				m_pView.GetChar().SetY( this.m_rcRect.top - Jiki.bottom );
				m_OnChar = true;
			}
		} else {
			// Not touching this lift sets the jump flag back on and clears m_OnChar.
			m_pView.GetChar().SetJumpFlg( true );
			m_OnChar = false;
		}
		
		m_rcRect.top = (int)( m_rcRect.top + m_nJumpLift );
		
		Draw(canvas);
		
		return true;
	}

	public void SetJumpLift( float nVal ) 
	{
		m_nJumpLift = nVal;
	}

	public float GetJumpLift()
	{
		 return m_nJumpLift;
	}

	public boolean HitLift( Rect rcRect )
	{
		// A dying character and a faded lift never collide.
		if( m_pView.GetChar().GetDeadNextFlg() == true )
		{
			return false;
		} 
		
		if( FlashFlg == false )
		{
			return false;
		} 
		
		// The character's bottom must lie within 100 pixels below the lift top, whatever the
		// lift's height.
		if( ( m_rcRect.left								<= rcRect.left + rcRect.right		)
			&&	( rcRect.left							<  m_rcRect.left + m_rcRect.right	)
			
			&&	(m_rcRect.top							<= rcRect.top + rcRect.bottom		)
			
			&&	( rcRect.top + rcRect.bottom			<  m_rcRect.top  + 100	)
		) {
			return true;
		}
		
		return false;
	}	
}
