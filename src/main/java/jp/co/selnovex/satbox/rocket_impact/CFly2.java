package jp.co.selnovex.satbox.rocket_impact;

/**
 * The second flier of the background. It keeps the base speed of -1, slower than CFly1.
 */
class CFly2 extends CFlyBase {

	public CFly2( MoguraView pView, int nPosX, int nPosY, int nTexID ) {
		super( pView, nPosX, nPosY, nTexID );
	}
}
