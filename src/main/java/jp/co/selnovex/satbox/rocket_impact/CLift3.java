/*
 * Lift that waits until the character stands on it, then shakes sideways within two pixels. It
 * starts falling 10 pixels per frame on the third swing to the left.
 */
package jp.co.selnovex.satbox.rocket_impact;

class CLift3 extends CLiftBase 
{
	static final int MOVE_NONE = 0;
	static final int MOVE_SHAKE = 1;
	static final int MOVE_DOWN = 3;
	
	int m_MoveX;
	int m_MoveY;
	int m_TotalMove;
	int m_ShakeNo;
	
	int m_VectorFlg;
	
	/** A lift that shakes once stepped on and then falls. */
		public CLift3( MoguraView pView, int nPosX, int nPosY, int nTexIdx ) 
	{
		super(pView, nPosX, nPosY,nTexIdx);
		m_nSpeed = 0;
		
		m_MoveX = 0;
		m_MoveY = 0;
		m_TotalMove = 0;
		
		m_VectorFlg = MOVE_NONE;
		m_ShakeNo = 0;
	}
	
	public void Exec()
	{
		if( m_OnChar && (MOVE_NONE == m_VectorFlg))
		{
			m_VectorFlg = MOVE_SHAKE;
			m_MoveX = 1;
		}

		if( m_VectorFlg != MOVE_NONE )
		{
			m_rcRect.left += m_MoveX;		
		
			if( m_VectorFlg == MOVE_SHAKE )
			{
				m_TotalMove += m_MoveX;
				if( m_TotalMove>=2 )
				{
					m_MoveX *= -1;
				}
				// The counter goes up by 2 on each left turn: 2, 4, then 6, which passes 5 and
				// starts the fall.
				if( m_TotalMove<=-2 )
				{
					m_MoveX *= -1;
					m_ShakeNo+=2;
				}
			} 
			if( m_ShakeNo>=5 )
			{
				m_VectorFlg = MOVE_DOWN;
			}
			if( m_VectorFlg == MOVE_DOWN )
			{
				m_MoveX = 0;
				m_MoveY = 10;
				if( m_OnChar )
				{
					// While the character is on the lift, it sinks with it and the sub score drops
					// by 10 each frame.
					m_pView.GetChar().SetY( m_pView.GetChar().GetRect().top+m_MoveY );
					m_pView.GetScore().AddSubScore( -m_MoveY );
				}
				m_rcRect.top += m_MoveY;
			}
		}
	}
}
