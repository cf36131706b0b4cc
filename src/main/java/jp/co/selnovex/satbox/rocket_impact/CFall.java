/*
 * Base class for sprites placed on the map that can spin, fade and fall. The constructor loads a
 * texture and builds a rect from the position and the scaled texture size. Move turns the sprite
 * by its spin step, moves it down by m_nSpeed and keeps it on screen. Draw paints it rotated about
 * its center. The two HitCheckBox methods test whether a box overlaps it.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class CFall extends CTask {

	static final int START_ADVENT_POSY = 20;
	final int BOMB_TOUCH_SCOPE = 30;
	protected int				m_nSpeed;
	protected Bitmap			m_pTex;
	/** Current rotation angle in degrees */
	protected float m_fRot;
	/** Rotation added each frame */
	protected float m_fAddRot;
	protected int m_Alpha;
	protected int m_nSnd;

	public CFall(MoguraView pView, int nPosX, int nPosY, int nTexIdx) {

		super(pView);

		m_pTex		= m_pView.GetTex( nTexIdx );

		int nTexW	= (int)(m_pTex.getWidth() * m_pView.re_size_width);
		int nTexH	= (int)(m_pTex.getHeight() * m_pView.re_size_height);

		/* The rect holds x, y, width and height */
		m_rcRect	= new Rect( nPosX, nPosY, nTexW, nTexH );

		m_nSpeed = 0;

		m_fRot		= 0.0f;
		// Math.random is in [0, 1), so the spin step is in [-3, 3) degrees per frame. For example,
		// 0.75 gives 1.5.
		m_fAddRot	= (float)Math.random() * 6.0f - 3.0f;

		m_Alpha		= 0xFF;
	}

	public void Move() {
		m_fRot		+= m_fAddRot;
		// Wraps at 360. For example, 358 + 2.5 = 360.5 becomes 0.5.
		if( m_fRot >= 360.0f ) {
			m_fRot -= 360.0f;
		}

		m_rcRect.top += m_nSpeed;

		/* Keep the position within the screen */
		m_rcRect.top = Math.min( m_pView.GetDispY(), Math.max( 0, m_rcRect.top ) );
	}

	/** Draws the texture rotated around its center with the current alpha. */
	public void Draw( Canvas canvas ) {

        Paint p1=new Paint();
        p1.setAlpha(m_Alpha);

		// Saving and restoring the canvas keeps the rotation from carrying over into later draws.
		canvas.save();

		// The pivot is the center: x plus half the width, and y plus half the height.
		canvas.rotate( m_fRot, m_rcRect.left + m_rcRect.right  / 2, m_rcRect.top + m_rcRect.bottom / 2 );

		canvas.drawBitmap( m_pTex, m_rcRect.left, m_rcRect.top, p1);

		canvas.restore();
	}

	public boolean HitCheckBox( Rect rcRect ) {

		// Both rects hold x, y, width and height. Touching the other box's right edge counts as a
		// hit: with left 100, other left 60 and width 40, 100 <= 100 is true.
		if( 	( m_rcRect.left							<= rcRect.left + rcRect.right	)
			&&	( rcRect.left                           <  m_rcRect.left + m_rcRect.right	)

			&&	(m_rcRect.top							<= rcRect.top + rcRect.bottom		)

			&&	( rcRect.top                            <  m_rcRect.top  + m_rcRect.bottom	)
		) {
			return true;
		}

		return false;
	}

	public boolean HitCheckBox( int nX, int nY, int nW, int nH ) {

		if( 	( m_rcRect.left							<= nX + nW							)
			&&	( nX                           			<  m_rcRect.left + m_rcRect.right	)

			&&	(m_rcRect.top							<= nY + nH							)

			&&	( nY                            		<  m_rcRect.top  + m_rcRect.bottom	)
		) {
			return true;
		}
		return false;
	}

	public void SetAlpha( int alpha ) {
		m_Alpha = alpha;
	}

	/**
	 * Returns the live rect, so changing it moves this object.
	 */
	public Rect GetPos() {
		return m_rcRect;
	}

	public Bitmap GetTex() {
		return m_pTex;
	}

}
