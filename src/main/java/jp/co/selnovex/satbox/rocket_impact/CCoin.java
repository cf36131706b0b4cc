/*
 * Coin built on the falling-object base: each Exec shifts it vertically by m_nJumpCoin and draws
 * it through the inherited Draw only while m_Appear is true.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Canvas;
import android.graphics.Rect;

//======================================================================
// コイン
//======================================================================
class CCoin extends CFall{

	/**
	 * Vertical step per Exec, with positive values moving down; it starts at 0, so a new coin
	 * stays still until SetJumpCoin is called.
	 */
	protected float		m_nJumpCoin = 0.0f;	// コインジャンプ速度

	// コイン出現フラグ true:出現 false:消去
	private boolean		m_Appear = true;

	//======================================================================
	// コイン初期化
	//======================================================================
	public CCoin(MoguraView pView, int nPosX, int nPosY, int nTexIdx){
		super(pView, nPosX, nPosY, nTexIdx);
	}

	//======================================================================
	// コインの動き
	//======================================================================
	@Override
	public boolean Exec(Canvas canvas){
		// ジャンプ
		m_rcRect.top += m_nJumpCoin;

		// コインの描画
		if (m_Appear == true) {
			Draw(canvas);
		}
		// The coin keeps moving while hidden, and the result is true in every case.
		return true;
	}

	//======================================================================
	// パラメータ操作
	//======================================================================
	public void SetJumpCoin(float nVal) { m_nJumpCoin = nVal; }
	public void SetAppear(boolean Val) { m_Appear = Val; }
	public boolean GetAppear() { return m_Appear; }
}
