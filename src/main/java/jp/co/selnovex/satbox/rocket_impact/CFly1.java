/*
 * Flier that moves two pixels left each frame, because the base size is 0.
 */
package jp.co.selnovex.satbox.rocket_impact;

class CFly1 extends CFlyBase {

	public CFly1( MoguraView pView, int nPosX, int nPosY, int nTexID ) {
		super( pView, nPosX, nPosY, nTexID );

		if( m_nSize >= 0 ) {
			m_nSpd = -2;
		} else {
			m_nSpd = -1;
		}
	}
}
