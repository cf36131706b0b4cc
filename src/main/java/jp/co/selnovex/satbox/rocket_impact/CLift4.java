package jp.co.selnovex.satbox.rocket_impact;

class CLift4 extends CLiftBase 
{
	private boolean visible;
	/** Frames left until the visibility toggles */
	private int count;

	/** A lift that fades in and out; it can only be stood on while mostly opaque. */
	public CLift4( MoguraView pView, int nPosX, int nPosY,  int nTexIdx) 
	{
		super(pView, nPosX, nPosY,nTexIdx);
		
		FlashFlg = true;
		visible = true;
		count = 50;
	}

	public void Exec()
	{
		// Each phase lasts count + 1 frames: visible 81 (51 the first time), hidden 51.
		if(count <= 0){
			if(visible){
				visible = false;
				count = 50;
			} else {
				visible = true;
				count = 80;
			}
		} else {
			count--;
		}
		
		if(visible){
			if(m_Alpha+25 < 0xFF){
				m_Alpha+=25;
			} else {
				m_Alpha = 0xFF;
			}
		} else {
			if(m_Alpha-20 > 45){
				m_Alpha-=20;
			} else {
				m_Alpha= 45;
			}
		}
		
		// Fading in by 25 from 45 passes 150 on the 5th frame (170).
		if(m_Alpha > 150){
			FlashFlg = true;
		} else {
			FlashFlg = false;
		}
		
	}
}
