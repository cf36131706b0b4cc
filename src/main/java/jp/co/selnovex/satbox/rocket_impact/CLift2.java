/*
 * Lift that moves back and forth along one axis. Exec takes a 2-pixel step for its direction,
 * tracks the net travel and turns around at plus or minus 80. It also carries a character standing
 * on it.
 */
package jp.co.selnovex.satbox.rocket_impact;

class CLift2 extends CLiftBase 
{
	static final int MOVE_LEFT = 2;
	static final int MOVE_RIGHT = 3;
	static final int MOVE_UP = 4;
	static final int MOVE_DOWN = 5;
	
	int m_MoveX;
	int m_MoveY;
	int m_TotalMove;
	
	int m_VectorFlg;
	
	/** A lift that moves back and forth in the given direction. */
		public CLift2( MoguraView pView, int nPosX, int nPosY, int nVector ,int nTexIdx) 
	{
		super(pView, nPosX, nPosY, nTexIdx);
		m_nSpeed = 0;
		
		m_MoveX = 0;
		m_MoveY = 0;
		m_TotalMove = 0;
		
		m_VectorFlg = nVector;
	}
	
	public void Exec()
	{
		// Direction codes other than 2 to 5 leave both steps at 0, so the lift stays still.
		switch( m_VectorFlg )
		{
		case MOVE_LEFT:
			m_MoveX = -2;
			break;
		case MOVE_RIGHT:
			m_MoveX = 2;
			break;
		case MOVE_UP:
			m_MoveY = -2;
			break;
		case MOVE_DOWN:
			m_MoveY = 2;
			break;
		default:
			break;
		}
		
		m_rcRect.left += m_MoveX;
		m_rcRect.top += m_MoveY;
		
		// Net travel from the start: right and down add, left and up subtract. Going right from 0,
		// it reaches 80 in 40 frames, then travels 80 frames back to -80.
		m_TotalMove += m_MoveX + m_MoveY;
		
		/* Turn around at the ends of the range */
		if( m_TotalMove>=80 )
		{
			if( m_VectorFlg == MOVE_RIGHT ){
				m_VectorFlg = MOVE_LEFT;
			}
			if( m_VectorFlg == MOVE_DOWN ){
				m_VectorFlg = MOVE_UP;
			}
		}
		if( m_TotalMove<=-80 )
		{
			if( m_VectorFlg == MOVE_LEFT ){
				m_VectorFlg = MOVE_RIGHT;
			}
			if( m_VectorFlg == MOVE_UP ){
				m_VectorFlg = MOVE_DOWN;
			}
		}
		/* Carry the character standing on the lift */
		if( m_OnChar )
		{
			// Horizontal motion is added to the character's x, while vertical motion is handed
			// over as its jump speed.
			m_pView.GetChar().SetX( m_pView.GetChar().GetRect().left+m_MoveX );
			m_pView.GetChar().SetJumpSpeed( m_MoveY );
		}
	}
}
