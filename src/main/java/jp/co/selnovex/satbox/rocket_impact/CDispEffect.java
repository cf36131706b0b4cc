/*
 * Screen transition effects: a wipe made of black bands whose top edge slides down in In and up in
 * Out, and a white flash that blinks over a few frames. In, Out and Flash are each called once per
 * frame and return false when finished. In also moves the view to MAPINIT2 in endless mode and to
 * MAPINIT otherwise.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

class CDispEffect {

	// 定数
	final int RECT_NUM = 60;	// IN,OUT縦ラインの数

	// 定義
	static final int DE_TYPE_WIPE 	= 0;
	static final int DE_TYPE_FLASH	= 1;

	// メンバー変数

	private MoguraView	m_pView;			// フィールドアクセス用ポインタ
	
	private int		m_nType;				// 処理の種類
	private Rect	m_rcRect;				// 矩形
				
	private int		m_nCnt;					// 汎用カウンタ

	//======================================================================
	// 初期化
	//======================================================================
	public CDispEffect(MoguraView pView, int nType){
		m_pView = pView;
		m_nType = nType;
		switch(m_nType){
			case 	DE_TYPE_WIPE:
				// Band height is game_rect.bottom/30 with integer division before scaling; 1920
				// gives 64 px at scale 1, so In finishes after 22 steps of 3 px.
				m_rcRect = new Rect(	0,
										0,
										m_pView.game_rect.right,
										(int)(m_pView.game_rect.bottom/30*pView.re_size_height));
				break;
			case 	DE_TYPE_FLASH:
				// Flash covers the full width and twice the scaled game height.
				m_rcRect = new Rect(	0,
										0,
										m_pView.game_rect.right,
										(int)(m_pView.game_rect.bottom*pView.re_size_height)*2);
				break;
		}
		
		m_nCnt = 0;
	}

	//======================================================================
	// Execute	(IN)
	//======================================================================
	public boolean In(Canvas canvas){

		// 描画
		Draw(canvas);
		
		// 動き
		m_rcRect.top += 3 * m_pView.re_size_height;	
		
		// 終了判定
		if (m_rcRect.top >= m_rcRect.bottom) {
			// The band has shrunk to nothing, so the next map state is chosen before returning
			// false.
			if (m_pView.GetEndless()){
				m_pView.SetState(eGAME_STATE.MAPINIT2);
			} else {
				m_pView.SetState(eGAME_STATE.MAPINIT);
			}
			return false;
		} else {
			return true;
		}
	}
	
	//======================================================================
	// Execute	(OUT)
	//======================================================================
	public boolean Out(Canvas canvas){

		// 描画
		Draw(canvas);
		
		// 動き
		m_rcRect.top -= 3 * m_pView.re_size_height;
		
		// 終了判定
		if (m_rcRect.top <= m_rcRect.bottom - (75*m_pView.re_size_height)) {
			// Out ends once top has risen 75*scale above bottom, meaning the band is at least
			// 75*scale tall.
			return false;
		} else {
			return true;
		}
	}
	
	//======================================================================
	// Execute	(FLASH)
	//======================================================================
	public boolean Flash(Canvas canvas){

		// 描画
		if(m_nCnt++ < 6){
			// m_nCnt has already been incremented here, so drawing happens at 2, 4 and 6: three
			// flashes over six calls, after which the seventh call resets and returns false.
			if(m_nCnt%2==0){
				Draw(canvas);
			}
			return true;
		}else{
			m_nCnt = 0;
			return false;
		}

	}
	//======================================================================
	// 描画
	//======================================================================
	public void Draw(Canvas canvas){
		Paint paint = new Paint();
		int i = 0;
		switch(m_nType){
			case 	DE_TYPE_WIPE:

				paint.setColor(Color.BLACK);
				for(i = 0;i < RECT_NUM;i++){
					// Sixty copies of the band, each 30 px lower than the last and not scaled, so
					// bands taller than 30 px overlap into a solid curtain.
					canvas.drawRect(m_rcRect.left, m_rcRect.top+i*30, m_rcRect.right, m_rcRect.bottom+i*30, paint);
				}
				
				break;
			case 	DE_TYPE_FLASH:
				
				paint.setColor(Color.WHITE);
				canvas.drawRect(m_rcRect, paint);
				
				break;
		}
	}	
}
