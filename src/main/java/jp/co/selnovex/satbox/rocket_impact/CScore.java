/*
 * Holds the running score and a height-based sub score. Each Exec raises the score to the sub
 * score when that is higher, caps it at 999999 and draws it. The drawing is a label bitmap plus
 * six digit bitmaps, placed in base coordinates and scaled by the view's resize factors.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class CScore {

	final int SCORE_MAX = 999999;
	private MoguraView	m_pView;

	private int					m_nScore;
	/** Height-based score; the shown score follows it when it is higher */
	private int					m_nSubScore;

	public CScore(MoguraView pView) {

		m_pView   = pView;

		m_nScore	= 0;

		m_nSubScore	= 0;
	}

		public void Exec(Canvas canvas) {

		// Once Exec has run, the shown score is never below the sub score.
		if(m_nScore < m_nSubScore) {
			m_nScore = m_nSubScore;
		}

		// AddScore can push the value past the cap between frames. It is pulled back here before
		// drawing.
		if(m_nScore >= SCORE_MAX ) {
			m_nScore = SCORE_MAX;
		}

		Draw(canvas);
	}

	/** Draws the score label and the six score digits. */
	public void Draw(Canvas canvas) {

		Bitmap Tex = m_pView.GetTex( m_pView.BMP_SCORE );
		int nTexW	= Tex.getWidth();
		int nTexH	= Tex.getHeight();

		Rect	rcScrRect = new Rect( 0, 0, nTexW, nTexH );
		// The label's top-left corner is (50, 5) in base coordinates, and its size is the texture
		// size scaled.
		Rect	rcDesRect = new Rect( 
				(int)( 50 * m_pView.re_size_width),
				(int)(  5 * m_pView.re_size_height),
				(int)( 50 * m_pView.re_size_width) + (int)(nTexW *  m_pView.re_size_width),
				(int)(  5 * m_pView.re_size_height) + (int)(nTexH * m_pView.re_size_height) );

		canvas.drawBitmap( Tex, rcScrRect, rcDesRect, null);


		/* Split the score into digits, most significant first */
		// For example, 12345 gives 0, 1, 2, 3, 4, 5.
		int	nScore[]   = new int[6];
		// Because of the cap, the leading digit is at most 9 and six digits always cover the
		// score.
		nScore[0] = (m_nScore % 1000000) / 100000;
		nScore[1] = (m_nScore %  100000) / 10000;
		nScore[2] = (m_nScore %  10000)  / 1000;
		nScore[3] = (m_nScore %  1000)   / 100;
		nScore[4] = (m_nScore %  100)   / 10;
		nScore[5] = (m_nScore %  10)   / 1;

		for(int i = 0; i < nScore.length; i++){
			/* Digit textures start at BMP_NUM0 */
			Tex = m_pView.GetTex(nScore[i] + m_pView.BMP_NUM0);
			nTexW = Tex.getWidth();
			nTexH = Tex.getHeight();

			int scorePosX;
			// Digits start at x 190 and step 35 apart, so the sixth sits at 365 before scaling.
			scorePosX = 190 + i * 35;

			Rect rcScrDigit = new Rect( 0, 0, nTexW, nTexH );
			// The y of -2 lifts the digits slightly above the top edge.
			Rect	rcDesDigit = new Rect( 
					(int)( scorePosX * m_pView.re_size_width),
					(int)( -2 * m_pView.re_size_height),
					(int)( scorePosX * m_pView.re_size_width) + (int)(nTexW * m_pView.re_size_width),
					(int)( -2 * m_pView.re_size_height) + (int)(nTexH * m_pView.re_size_height)
				);
			canvas.drawBitmap( Tex, rcScrDigit, rcDesDigit, null );
		}
	}

	public void Debug( Canvas canvas ) {

		Paint paint = new Paint();
		paint.setColor( Color.WHITE );
		paint.setTextSize( 26 );

		String sText = "SCORE : " + m_nScore;
		canvas.drawText( sText, 0, 150, paint );

		sText = "SUBSCORE : " + m_nSubScore;
		canvas.drawText( sText, 0, 180, paint );

	}

	public void AddScore( int nVal ) {
		m_nScore += nVal;
	}

	/**
	 * The compound assignment truncates toward zero. For example, 10 plus 2.7 stores 12.
	 */
	public void AddSubScore( float nVal ) {
		m_nSubScore += nVal;
	}

	/**
	 * This can return a value below the sub score if Exec has not run since the last change.
	 */
	public int GetScore() {
		return m_nScore;
	}
}
