package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base of every object the game view runs each frame. The rect holds x, y, width and height.
 */
class CTask {

	protected MoguraView	m_pView;			// フィールドアクセス用ポインタ
	protected Rect			m_rcRect;			// 矩形

	public CTask( MoguraView pView ) {
		m_pView = pView;
	}

	/** Runs one frame. Returning false drops the task from its list. */
	public boolean Exec( Canvas canvas ) {
		return true;
	}

	public Rect GetRect() {
		return m_rcRect;
	}
}
