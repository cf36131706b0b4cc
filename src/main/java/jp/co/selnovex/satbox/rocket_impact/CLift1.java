/*
 * Lift with no motion of its own beyond the CLiftBase handling.
 */
package jp.co.selnovex.satbox.rocket_impact;

class CLift1 extends CLiftBase 
{
	public CLift1(MoguraView pView, int nPosX, int nPosY, int nTexIdx) 
	{
		super(pView, nPosX, nPosY, nTexIdx);
		m_nSpeed = 0;
	}
}
