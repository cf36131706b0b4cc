/*
 * Controls the player rocket each frame. Exec applies horizontal speed, jump velocity and gravity,
 * and decides whether the rocket moves itself or the lift and background scroll instead. It then
 * rebuilds the hit and sprite rectangles, counts down the boost state, straightens the tilt and
 * draws. Touch starts a jump whose velocity and tilt come from where the tap lands relative to the
 * rocket centre, scaled by the boost state set through SetCharState. nextflg drives the climb-out
 * after the goal and deadnextflg drives the death fall, and both block touches; release must come
 * after the last Draw because it recycles the flame and death bitmaps.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.Display;
import android.view.WindowManager;

//======================================================================
// キャラクター
//======================================================================
class CChar{

	private MoguraView	m_pView;				// フィールドアクセス用ポインタ
	private Context		m_context;				// コンテキスト
	private Bitmap		m_pTex[];			// テクスチャ

	private Rect		m_rcRect;				// 矩形
	private float		m_nSpeed;				// スピード
	private boolean		m_nJumpFlg;				// ジャンプフラグ
	private float		m_nJump;				// ジャンプスピード
	private float		m_nGravity;				// 重力
	
	private int			m_nJumpCount;			//ジャンプカウント

	/**
	 * Full display height in pixels from the default display, not the game area; Exec treats the
	 * bottom third of it as the zone where the rocket moves itself.
	 */
	private int			m_DispY;				// 縦方向表示域
	
	private float		m_fRot;					// 回転角度
	/**
	 * Per-frame step by which CharRot brings m_fRot back toward zero; Touch sets it to five times
	 * the magnitude of the horizontal speed, and CharRot cuts it by 5 on each settling frame.
	 */
	private float		m_fShake;				// 回転速度

	/**
	 * Index 0..6 into m_pTex, picked from m_fRot in Draw; 3 is the upright frame and also means no
	 * flame rotation.
	 */
	private int			m_AnimeNo;				// アニメーション番号

	private Bitmap bmp_fire;
	private Bitmap bmp_fire2;
	private Bitmap bmp_fire3;
	private Bitmap bmp_dead;
	private Bitmap bmp_jiki_hit;
	private Rect char_dst;
	private Rect fire_dst;
	private Rect fire2_dst;
	private Rect fire3_dst;
	private Rect dead_dst;
	private Rect jiki_hit_dst;
	private Rect char_src;
	private Rect fire_src;
	private Rect fire2_src;
	private Rect fire3_src;
	private Rect dead_src;
	/**
	 * Boost level 0, 1 or 2 set from outside; it picks the flame sprite and the jump multiplier,
	 * and Exec drops it back to 0 once char_state_time runs out.
	 */
	private int char_state = 0;
	private int char_state_time = 0;
	/**
	 * Latched true once the rocket has climbed above the top edge after the goal; read through
	 * GetNextFlg and blocks touches.
	 */
	private boolean nextflg = false;
	/**
	 * Death-fall flag set only through SetDeadNext; while true the rocket sinks, the dead sprite
	 * replaces it and touches are ignored.
	 */
	private boolean deadnextflg = false;

	//コンストラクタ
	public CChar(MoguraView pView, Context context, int nNo)
	{
		m_pView = pView;
		m_context = context;
		m_pTex = new Bitmap[7];
		// The seven rocket textures are the tilt frames indexed by m_AnimeNo. The hit texture
		// supplies only the hit box size.
		m_pTex[0] = m_pView.GetTex(m_pView.BMP_ROKET1);
		m_pTex[1] = m_pView.GetTex(m_pView.BMP_ROKET2);
		m_pTex[2] = m_pView.GetTex(m_pView.BMP_ROKET3);
		m_pTex[3] = m_pView.GetTex(m_pView.BMP_ROKET4);
		m_pTex[4] = m_pView.GetTex(m_pView.BMP_ROKET5);
		m_pTex[5] = m_pView.GetTex(m_pView.BMP_ROKET6);
		m_pTex[6] = m_pView.GetTex(m_pView.BMP_ROKET7);
		bmp_jiki_hit = m_pView.GetTex(m_pView.BMP_JIKI_HIT);
		m_nSpeed = 1.0f;
		int nTexW = bmp_jiki_hit.getWidth();
		int nTexH = bmp_jiki_hit.getHeight();
		// right/bottom には幅・高さを保持する
		m_rcRect = new Rect(	m_pView.game_rect.right/2-nTexW/2,
								(int)(630*m_pView.re_size_height),
								nTexW,
								nTexH	);
		m_nJumpFlg = false;
		m_nJump = 0.0f;
		m_nJumpCount = 0;
		m_fRot = 0.0f;
		m_fShake = 0.0f;
		m_AnimeNo = 3;

		// One source rect serves all seven frames, so each is drawn as if it had the first frame's
		// size.
		char_src = new Rect(0,0,m_pTex[0].getWidth(),m_pTex[0].getHeight());

		Display disp = ( (WindowManager)m_context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Compared in Exec against the rocket centre, so the lower-third line is in screen pixels.
		m_DispY = disp.getHeight();

		// These bitmaps are decoded here and belong to this object. release() recycles all four.
		bmp_fire = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire);
		fire_src = new Rect(0,0,bmp_fire.getWidth(),bmp_fire.getHeight());
		bmp_fire2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire2);
		fire2_src = new Rect(0,0,bmp_fire2.getWidth(),bmp_fire2.getHeight());
		bmp_fire3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire3);
		fire3_src = new Rect(0,0,bmp_fire3.getWidth(),bmp_fire3.getHeight());
		bmp_dead = BitmapFactory.decodeResource(context.getResources(), R.drawable.dead);
		dead_src = new Rect(0,0,bmp_dead.getWidth(),bmp_dead.getHeight());
	}

	//======================================================================
	//	game loop
	//======================================================================
	public void Exec(Canvas canvas,int nX)
	{
		// Centre Y taken before this frame's movement, with bottom holding the height; for example
		// top 600 and height 80 give 640.
		int nTexCenY = m_rcRect.top + m_rcRect.bottom/2;

		// 左右移動
		m_rcRect.left += m_nSpeed;
		// After the goal the rocket rises 10*re_size_height per frame whatever the jump state, and
		// nextflg latches once top goes negative.
		if (m_pView.GetGoalFlg()){
			// ゴール後
			m_nJumpFlg = false;
			m_rcRect.top -= 10 * m_pView.re_size_height;
			if (m_rcRect.top < 0){
				nextflg = true;
			}
		}
		// Death fall sinks 5*re_size_height per frame with lift and background stopped and the
		// jump velocity cleared.
		if (deadnextflg == true){
			  m_nJumpFlg = false;
			  m_rcRect.top += 5 * m_pView.re_size_height;
			  m_nJump =0.0f;
			  m_pView.moveLift(0.0f);
			  m_pView.GetBG().SetMoveY(0.0f);
		}
		// ジャンプ処理
		if (m_nJumpFlg) {
			// Positive m_nJump is downward. While falling, the rocket moves and the world stops.
			// While rising with its centre in the lower third (below 1280 on a 1920 display), the
			// rocket moves itself and earns score only below 80. Rising above that line, it stays
			// put while the lift and background shift by the same amount and score is always
			// added.
			if (m_pView.GetScroll()) {
				if ( m_nJump > 0 ) {
					// ジャンプ後 position setting //
					m_rcRect.top += m_nJump;
					m_pView.moveLift(0.0f);
					m_pView.GetBG().SetMoveY(0.0f);
				} else if ( nTexCenY > m_DispY - m_DispY/3 ) {
					// 表示域の下 1/3 にいる間はキャラ自身を動かす //
					m_rcRect.top += m_nJump;
					if (m_pView.GetScore().GetScore() < 80 ) {
						// up score //
						m_pView.GetScore().AddSubScore(-m_nJump);
					}
				} else if ( m_nJump < 0 ){
					// リフトの移動 & BG(背景)の移動 //
					m_pView.moveLift(-m_nJump);
					m_pView.GetBG().SetMoveY(-m_nJump);		
					// スコアの追加 //
					m_pView.GetScore().AddSubScore(-m_nJump);
				}
			} else {
				// スクロールしない時は表示域よりはみ出すことも有り得る //
				m_rcRect.top += m_nJump;
			}
			// At the apex, stop the world so the previous frame's scroll does not carry on.
			if ( m_nJump == 0) 	{
				m_pView.moveLift(0.0f);
				m_pView.GetBG().SetMoveY(0.0f);
			}
			// Gravity is negative, so subtracting it raises m_nJump by 1.5*scale per frame while
			// rising and by 0.5*scale while falling; from -20 at scale 1 it turns positive after
			// 14 frames.
			if ( m_nJump < 0 )//curve downward
				m_nGravity = -1.5f * m_pView.re_size_height;
			else
				m_nGravity = -0.5f * m_pView.re_size_height;
			m_nJump -= m_nGravity;
		} else {
			// With no jump in progress all motion stops and m_nJumpCount returns to 0, which
			// re-arms two touches and lets CharRot settle the tilt.
			m_nGravity = 0.0f;
			m_nJump = 0.0f;
			m_nSpeed = 0.0f;
			m_nJumpCount = 0;
		}

		// スクロールしない時はリフトと背景を止める //
		if (!m_pView.GetScroll()) {
			m_pView.moveLift(0.0f);
			m_pView.GetBG().SetMoveY(0.0f);
		}

		// Absolute hit box built from position plus stored width and height; Fire and Draw read
		// it, so it must be rebuilt before they run.
		jiki_hit_dst = new Rect(m_rcRect.left, m_rcRect.top, m_rcRect.left + m_rcRect.right, m_rcRect.top + m_rcRect.bottom);
		// Sprite centred on the hit box at the first frame's width, reaching 10*scale above it and
		// 30*scale below it.
		char_dst = new Rect((jiki_hit_dst.left+jiki_hit_dst.right)/2 - m_pTex[0].getWidth()/2
				, (int)(jiki_hit_dst.top - 10*m_pView.re_size_height)
				,(jiki_hit_dst.left+jiki_hit_dst.right)/2 - m_pTex[0].getWidth()/2 + m_pTex[0].getWidth()
				, (int)(jiki_hit_dst.bottom + 30*m_pView.re_size_height));
		Fire();

		if (char_state != 0){
			// Boost countdown: with char_state_time 3 the time ticks down on three calls and the
			// state resets to 0 on the fourth.
			if (char_state_time > 0){
				char_state_time--;
			}else{
				char_state = 0;
			}
		}

		// Tilt settles before Draw so the frame chosen there reflects this call.
		CharRot();
		Draw(canvas);
	}
	public void Fire()
	{
		// Hit box moved down by three quarters of its height; a height of 80 shifts it 60 px.
		fire_dst = new Rect(jiki_hit_dst.left, jiki_hit_dst.top, jiki_hit_dst.right, jiki_hit_dst.bottom);
		fire_dst.top += m_rcRect.bottom*3/4;
		fire_dst.bottom += m_rcRect.bottom*3/4;
	}
	//======================================================================
	//	描画
	//======================================================================
	public void Draw(Canvas canvas)
	{
		// Flames appear only while rising after at least one touch. The boost state picks the
		// sprite, and each flame is rotated about the hit box's bottom centre using m_AnimeNo as
		// the previous Draw left it, because the frame is chosen again further down.
		if (m_nJump < 0 && m_nJumpCount >= 1){
			if (char_state == 0){
				// Normal flame: the hit box widened by half its width on each side and pushed
				// 70*scale down, so a width of 60 becomes 120.
				fire_dst = new Rect(jiki_hit_dst.left, jiki_hit_dst.top, jiki_hit_dst.right, jiki_hit_dst.bottom);
				fire_dst.left -= m_rcRect.right/2;
				fire_dst.right += m_rcRect.right/2;
				canvas.save();
				// Frame 3 matches no case, so the upright rocket's flame is drawn unrotated.
				switch(m_AnimeNo){
				case 0:
					canvas.rotate(-60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 1:
					canvas.rotate(-50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 2:
					canvas.rotate(-25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 4:
					canvas.rotate(25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 5:
					canvas.rotate(50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 6:
					canvas.rotate(60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				}
				fire_dst.top += 70 * m_pView.re_size_height;
				fire_dst.bottom += 70 * m_pView.re_size_height;
				canvas.drawBitmap(bmp_fire, fire_src, fire_dst, null);
				canvas.restore();
			}
			if (char_state == 1){
				// Boost 1 flame: widened by a full width on each side, making it three times as
				// wide, and 50*scale taller than the hit box.
				fire2_dst = new Rect(jiki_hit_dst.left, jiki_hit_dst.top, jiki_hit_dst.right, jiki_hit_dst.bottom);
				fire2_dst.left -= m_rcRect.right;
				fire2_dst.right += m_rcRect.right;
				canvas.save();
				switch(m_AnimeNo){
				case 0:
					canvas.rotate(-60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 1:
					canvas.rotate(-50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 2:
					canvas.rotate(-25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 4:
					canvas.rotate(25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 5:
					canvas.rotate(50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 6:
					canvas.rotate(60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				}
				fire2_dst.top += 70 * m_pView.re_size_height;
				fire2_dst.bottom += 120 * m_pView.re_size_height;
				canvas.drawBitmap(bmp_fire2, fire2_src, fire2_dst, null);
				canvas.restore();
			}
			if (char_state == 2){
				// Boost 2 flame: same width as boost 1 but starting 10*scale higher, so it is
				// 60*scale taller than the hit box.
				fire3_dst = new Rect(jiki_hit_dst.left, jiki_hit_dst.top, jiki_hit_dst.right, jiki_hit_dst.bottom);
				fire3_dst.left -= m_rcRect.right;
				fire3_dst.right += m_rcRect.right;
				canvas.save();
				switch(m_AnimeNo){
				case 0:
					canvas.rotate(-60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 1:
					canvas.rotate(-50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 2:
					canvas.rotate(-25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 4:
					canvas.rotate(25, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 5:
					canvas.rotate(50, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				case 6:
					canvas.rotate(60, m_rcRect.left + m_rcRect.right/2, m_rcRect.top + m_rcRect.bottom);
					break;
				}
				fire3_dst.top += 60 * m_pView.re_size_height;
				fire3_dst.bottom += 120 * m_pView.re_size_height;
				canvas.drawBitmap(bmp_fire3, fire3_src, fire3_dst, null);
				canvas.restore();
			}
		}

		if (m_pView.GetGoalFlg()){
			fire_dst = new Rect(jiki_hit_dst.left, jiki_hit_dst.top, jiki_hit_dst.right, jiki_hit_dst.bottom);
			// Goal flame hangs unrotated under the hit box and overlaps its bottom by a tenth of
			// the flame bitmap's height.
			fire_dst.top += m_rcRect.bottom - (bmp_fire.getHeight()/10);
			fire_dst.bottom += m_rcRect.bottom - (bmp_fire.getHeight()/10);
			canvas.drawBitmap(bmp_fire, fire_src, fire_dst, null);
		}
		if (deadnextflg == true){
			// Dead sprite drawn at its own bitmap size from the sprite's top-left corner, not
			// stretched to char_dst.
			dead_dst = new Rect(char_dst.left, char_dst.top, char_dst.left + bmp_dead.getWidth(), char_dst.top + bmp_dead.getHeight());
			canvas.drawBitmap(bmp_dead, dead_src, dead_dst, null);
		}else{
			// Tilt thresholds in degrees: m_fRot 20 falls in 15..40 and picks frame 4, and -50
			// picks frame 1.
			if 		(m_fRot < -60.0f){m_AnimeNo = 0;}
			else if (m_fRot < -40.0f){m_AnimeNo = 1;}
			else if (m_fRot < -15.0f){m_AnimeNo = 2;}
			else if (m_fRot < 15.0f) {m_AnimeNo = 3;}
			else if (m_fRot < 40.0f) {m_AnimeNo = 4;}
			else if (m_fRot < 60.0f) {m_AnimeNo = 5;}
			else if (m_fRot >= 60.0f){m_AnimeNo = 6;}
			canvas.drawBitmap(m_pTex[m_AnimeNo], char_src, char_dst, null);
		}
	}

	//======================================================================
	//	デバッグ
	//======================================================================
	public void Debug(Canvas canvas)
	{
		// Draws only a fixed label at x 0 with baseline y 250; no character values are shown.
		String sText = "<CHAR Debug>";
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(26);

		canvas.drawText(sText, 0, 250, paint);
	}

	//======================================================================
	//	タッチ処理
	//======================================================================
	public boolean Touch(int nX, int nY)
	{
		// ゴール時はタッチ無効
		if (m_pView.GetGoalFlg()) return true;
		if (m_pView.GetDeadFlg()) return true;
		if (deadnextflg == true) return true;
		// ３回以上はタッチ無効
		if(nextflg == true) return true;
		// At most two jumps per flight, because m_nJumpCount is cleared only when Exec finds the
		// jump flag off.
		if ( m_nJumpCount < 2 ) {
			m_nJumpFlg = true;
			m_nJumpCount++;
			float hosei = 0;
			// Multiplier on the jump velocity; a char_state outside 0..2 leaves it at 0, so the
			// touch gives no vertical velocity.
			switch(char_state){
			case 0:
				hosei = 1;
				break;
			case 1:
				hosei = 1.5f;
				break;
			case 2:
				hosei = 2;
			}
// ＳＥ
		    SoundPool pool = m_pView.GetSndPool();
	        pool.play(m_pView.GetSnd(m_pView.SND_JUMP), 1.0f, 1.0f, 0, 0, 1.0f);
// ＳＥ END

		    // 中心座標
			int nTexCenX = m_rcRect.left + m_rcRect.right/2;
			int nTexCenY = m_rcRect.top + m_rcRect.bottom/2;

			// 左右
			if (nX > nTexCenX) m_nSpeed =  ( (nX-nTexCenX) / 40 ) * m_pView.re_size_height;
			if (nX < nTexCenX) m_nSpeed = -( (nTexCenX-nX) / 40 ) * m_pView.re_size_height;

			// 上下
			if (nY > nTexCenY) m_nJump = (((float)(nY-nTexCenY) / (100.0f * m_pView.re_size_height))) - (20.0f * m_pView.re_size_height);
			if (nY < nTexCenY) m_nJump = (((float)(nTexCenY-nY) / (300.0f * m_pView.re_size_height))) - (20.0f * m_pView.re_size_height);

			m_nJump *= hosei;
			// Tilt is ten degrees per unit of speed; speed 2 gives m_fRot 20 (frame 4) and
			// m_fShake 10.
			m_fRot = m_nSpeed*10;
			if(m_nSpeed>0)m_fShake = m_nSpeed*5;
			else m_fShake = -m_nSpeed*5;
		}
		// Returns true in every case, ignored touches included.
		return true;
	}

	//======================================================================
	//	点との当たり判定
	//======================================================================
	public boolean HitCheckDot(int nX, int nY)
	{
		// 点との当たり判定
		if (	m_rcRect.left <= nX && nX < m_rcRect.left + m_rcRect.right &&
				m_rcRect.top <= nY && nY < m_rcRect.top + m_rcRect.bottom	) {
			// Half-open test: a point on the left or top edge hits, but one at left+width or
			// top+height does not.
			return true;
		} else {
			return false;
		}
	}

	//======================================================================
	//	回転
	//======================================================================
	public void CharRot(){

		// Runs only once the jump count has reset. m_fRot steps toward zero by m_fShake and snaps
		// to 0 inside ±10, and m_fShake then drops by 5. Rot 20 with shake 10 gives 10 on the next
		// frame, then 0.
		if(m_nJumpCount == 0){
			if(m_fRot >10){
				m_fRot -= m_fShake;
			}else if(m_fRot <-10){
				m_fRot += m_fShake;
			}else{
				m_fRot = 0.0f;
			}
			if(m_fShake > 0){
				m_fShake -= 5;
			}else{
				m_fShake = 0.0f;
			}
		}
	}

	//======================================================================
	//	パラメータ操作
	//======================================================================
	public void SetJumpFlg(boolean nVal) { m_nJumpFlg = nVal; }
	/**
	 * These setters move the position only; the width and height kept in right and bottom are
	 * unchanged.
	 */
	public void SetX(int nVal) { m_rcRect.left = nVal; }
	public void SetY(int nVal) { m_rcRect.top = nVal; }
	public void SetJumpSpeed(float nVal) { m_nJump = nVal; }
	public void SetSpeed(float nVal) { m_nSpeed = nVal; }
	public void SetJumpCount(int nVal) { m_nJumpCount = nVal; }
	public void SetDeadNext(boolean nVal) { deadnextflg = nVal; }

	public void SetCharState(int nVal) { char_state = nVal; }
	public void SetCharState_Time(int nVal) { char_state_time = nVal; }
	public boolean GetJumpFlg() { return m_nJumpFlg; }
	public float GetJumpSpeed() { return m_nJump; }
	public float GetSpeed() { return m_nSpeed; }
	/**
	 * Returns a copy, so changing it does not move the rocket; like m_rcRect, its right and bottom
	 * are width and height, not edges.
	 */
	public Rect GetRect() {
		return new Rect(m_rcRect);
	}
	public boolean GetNextFlg() { return nextflg; }
	public boolean GetDeadNextFlg() { return deadnextflg; }

	//======================================================================
	//	解放
	//======================================================================
	public void release()
	{
		// Only the four decoded bitmaps are recycled; the rocket and hit textures came from the
		// view's GetTex and are left untouched.
		if (bmp_fire != null){
			bmp_fire.recycle();
		}
		if (bmp_fire2 != null){
			bmp_fire2.recycle();
		}
		if (bmp_fire3 != null){
			bmp_fire3.recycle();
		}
		if (bmp_dead != null){
			bmp_dead.recycle();
		}
	}

}
