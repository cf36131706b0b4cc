/*
 * Base for pickups. Each Exec shifts the item by the jump scroll offset and draws it only while it
 * is marked as appearing. Exec always returns true, so it never asks for removal.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Canvas;
import android.graphics.Rect;

class CItemBase extends CFall {

	/** Scroll offset applied each frame while the character jumps */
	protected float m_nJumpItem=0;

	protected boolean m_OnChar = false;
	
	private boolean m_Appear=true;
	
	public float re_size_height;
	
	public CItemBase( MoguraView pView, int nPosX, int nPosY, int nTexIdx ) 
	{
		super( pView, nPosX, nPosY, nTexIdx );
		
		re_size_height = pView.re_size_height;
	}

	@Override
	public boolean Exec(Canvas canvas)
	{
		// The offset is added every frame until SetJumpItem changes it. For example, top 100 plus
		// 3.6 truncates to 103.
		m_rcRect.top = (int)( m_rcRect.top + m_nJumpItem );
		
		if(m_Appear==true) {
			Draw(canvas);		
		}
		
		return true;
	}

	public void SetJumpItem( float nVal ) 
	{
		m_nJumpItem = nVal;
	}

	public float GetJumpItem()
	{
		 return m_nJumpItem;
	}

	public void SetAppear(boolean Val)
	{
		m_Appear=Val;
	}

	public boolean GetAppear()
	{
		return m_Appear;
	}
	
}
