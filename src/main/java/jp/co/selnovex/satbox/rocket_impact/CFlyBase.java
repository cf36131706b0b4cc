package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A flier that moves left while swaying vertically. Its rect holds size in right and bottom.
 */
class CFlyBase extends CTask {

	final int FLY_SIZE_WIDTH = 50;
	protected int m_nSpd;
	protected int m_nSize;
	protected Bitmap m_pTex;
	/** Phase of the vertical sway */
	private double m_dwRot;
	/** Phase added each frame */
	private double m_dwAddRot;
	private int m_nCenterPosY;
	/** Amplitude of the vertical sway */
	 int m_nSwayHeight=4;

	protected float m_nJumpFly;

	public CFlyBase( MoguraView pView, int nPosX, int nPosY, int nTexID ) {
		super( pView );

		m_pTex = m_pView.GetTex( nTexID );
		int nTexW	= (int)(m_pTex.getWidth() * m_pView.re_size_width);
		int nTexH	= (int)(m_pTex.getHeight() * m_pView.re_size_height);

		/* The rect holds x, y, width and height */
		m_rcRect = new Rect( nPosX, nPosY, nTexW, nTexH );
		m_nSpd = -1;

		m_nSize = 0;

		m_nCenterPosY = 0;

		m_dwRot = 0.0f;
		m_dwAddRot = 0.2f;
	}

	/** Sets the sway for the current mode or map, then moves and draws. */
	public boolean Exec( Canvas canvas ) {

		// Sway settings are reapplied every frame. Endless mode stops the sway, and maps other
		// than 1 to 4 keep the current values (initially 0.2 and 4).
		if(m_pView.GetEndless()){
			m_dwAddRot = 0.0f;
			m_nSwayHeight=0;
		}else if(m_pView.GetMapNo()==1){
			m_dwAddRot = 0.1f;
			m_nSwayHeight=2;
		}else if(m_pView.GetMapNo()==2){
			m_dwAddRot = 0.2f;
			m_nSwayHeight=5;
		}else if(m_pView.GetMapNo()==3){
			m_dwAddRot = 0.2f;
			m_nSwayHeight=4;
		}else if(m_pView.GetMapNo()==4){
			m_dwAddRot = 0.05f;
			m_nSwayHeight=2;
		}
		if(Move()==false) return false;
		Draw(canvas);

		return true;
	}

	/**
	 * Moves horizontally while swaying up and down.
	 *
	 * @return false once it has left the left edge of the screen
	 */
	public boolean Move() {
		// Gone once its whole width is past the left edge; a width of 50 leaves at left -50.
		if( m_rcRect.left <= -m_rcRect.right ) {
			return false;
		}

		m_rcRect.left += m_nSpd;

		m_dwRot += m_dwAddRot;
		// Math.sin takes radians, so the phase runs about 28 cycles before this reset.
		if( m_dwRot > 180.0f )	m_dwRot = 0.0f;

		// The offset is added to the current top, not a fixed center, so each frame's offsets
		// build up in the position.
		m_nCenterPosY = m_rcRect.top;
		m_rcRect.top =  (m_nCenterPosY + ((int)(Math.sin(m_dwRot) * (m_nSwayHeight)))  ) ;
		return true;
	}

	public void Draw( Canvas canvas ) {

		// m_nSize grows the drawn box to the right and down. At 0 it matches the rect.
		int nPosRight	= m_rcRect.left + m_rcRect.right  + m_nSize;
		int nPosBottom	= m_rcRect.top  + m_rcRect.bottom + m_nSize;

		Rect	rcScrRect = new Rect( 0, 0, m_pTex.getWidth(), m_pTex.getHeight() );
		Rect	rcDesRect = new Rect( m_rcRect.left, m_rcRect.top, nPosRight, nPosBottom );

		canvas.drawBitmap( m_pTex, rcScrRect, rcDesRect, null );
	}

	public void Debug( Canvas canvas ) {
		Paint paint = new Paint();
		paint.setColor( Color.WHITE );
		paint.setTextSize( 20 );

		String sText = "<FLY Debug>";
		canvas.drawText( sText, 0, 230, paint );

		sText = "m_rcRect.left : " + m_rcRect.left;
		canvas.drawText( sText, 0, 250, paint );
	}

	public void SetJumpFly( float nVal ) {
		m_nJumpFly = nVal;
	}
}
