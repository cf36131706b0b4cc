/*
 * Lists five game states: WIPEIN, MAPINIT, MAPINIT2, MAIN and WIPEOUT.
 */
package jp.co.selnovex.satbox.rocket_impact;

//---------------------------------------------------------------
// ゲームステート
enum eGAME_STATE {
    WIPEIN,
    MAPINIT,
    MAPINIT2,
    MAIN,
    WIPEOUT,
}

//---------------------------------------------------------------
