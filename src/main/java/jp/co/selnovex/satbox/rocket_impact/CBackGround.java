/*
 * Draws a two-layer scrolling background and two flyers onto a Canvas for a MoguraView. The
 * constructor seeds two wait counters and creates both flyers at x -1000. The first Exec call
 * picks bitmaps by endless mode or map number 1 to 5 and lays out rectangles against the view's
 * bottom edge. Each later Exec shifts the layers by the speed from SetMoveY, draws bmp_back2 under
 * bmp_back1, runs each flyer and respawns one whose counter has reached its limit. release
 * recycles both bitmaps, so Exec must not follow it.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 背景クラス
 *
 */
class CBackGround {

	/** 背景 */
	Bitmap bmp_back1;
	Bitmap bmp_back2;
	/**
	 * src and dst map bmp_back1's full bounds onto the screen; src2 and dst2 do the same for
	 * bmp_back2.
	 */
	Rect src;
	Rect dst;
	Rect src2;
	Rect dst2;


	/** 初期化フラグ */
	boolean InitFlg = false;

	/** 画面 */
	private MoguraView m_pView;

	/** パラメータ */
	private CParam[] m_Prm;

	/** 背景速度 */
	float m_MoveY;

	/** 飛ぶモノ1 */
	private CFly1 m_Fly1;

	/** 飛ぶモノ2 */
	private CFly2 m_Fly2;
		
	/**
	 * Fly Move Param
	 */
	private class CParam {
		/**
		 * Number of Exec calls in which the flyer's Exec returns false, counted in m_nWaitCnt,
		 * before that flyer is respawned; a limit of 0 respawns it on its first idle call.
		 */
		public int m_nMaxCnt;
		public int m_nWaitCnt;
		
		public CParam(int nMaxCnt) {
			m_nMaxCnt = nMaxCnt;
			m_nWaitCnt = 0;
		}
	}	
	
	/**
	 * Constructor
	 * @param pView : View
	 */
	public CBackGround(MoguraView pView) {
		m_pView = pView; 
		
		//飛ぶモノ
		int nRndY;
		// A y of 100 to 299, used only for the first flyer 2.
		nRndY = (int)(Math.random() * 200) + 100;
				
		//飛ぶモノの出現待ち
		m_Prm = new CParam[2];
		int nMaxCnt;
		
		// Flyer 1 first waits 0 to 99 idle calls and flyer 2 waits 100 to 199; respawns reset
		// these with other ranges.
		nMaxCnt = (int)(Math.random() * 100);
		m_Prm[0] = new CParam(nMaxCnt);
		
		nMaxCnt = (int)(Math.random() * 100) + 100;
		m_Prm[1] = new CParam(nMaxCnt);		

		m_MoveY = 0;
		
		m_Fly1 = new CFly1(pView, -1000, 0, m_pView.BMP_FLY1_1);
		m_Fly2 = new CFly2(pView, -1000, nRndY, m_pView.BMP_FLY1_2);
		
		// Decoded only to size src; the first Exec call replaces both bmp_back1 and src.
		bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back_end1);
		// サイズ指定
		int w = bmp_back1.getWidth();
		int h = bmp_back1.getHeight();
		src = new Rect(0, 0, w, h);
		
	} // CBackGround()

	/**
	 * Execute
	 * @param canvas : Canvas
	 */
	public void Exec(Canvas canvas) {
		// Runs once and rebuilds src and dst, so a Rect given to setDst before the first Exec is
		// replaced.
		if (InitFlg == false) {
			if (m_pView.GetEndless() == true) {
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back_end1);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back_end2);
			} else if (m_pView.GetMapNo() == 1){				
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back1);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back1_2);
			} else if (m_pView.GetMapNo() == 2) {
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back2);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back2_2);
			} else if(m_pView.GetMapNo() == 3){
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back3);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back3_2);
			} else if(m_pView.GetMapNo() == 4){
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back4);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back4_2);
			} else if(m_pView.GetMapNo() == 5){
				bmp_back1 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back5);
				bmp_back2 = BitmapFactory.decodeResource(m_pView.getContext().getResources(), R.drawable.game_back5_2);
			}

			// サイズ指定
			int w1 = bmp_back1.getWidth();
			int h1 = bmp_back1.getHeight();
			src = new Rect(0, 0, w1, h1);

			// 背景
			int back_top = (int) (m_pView.getBottom() - bmp_back1.getHeight()
					* m_pView.re_size_height);
			int back_right = (int) (bmp_back1.getWidth() * m_pView.re_size_width);
			int back_buttom = m_pView.getBottom();
			// dst is bmp_back1 scaled and bottom-aligned: view bottom 800, height 1600,
			// re_size_height 0.5 gives top 0 and bottom 800.
			dst = new Rect(0, back_top, back_right, back_buttom);
			//--------------------		
			// サイズ指定
			int w2 = bmp_back2.getWidth();
			int h2 = bmp_back2.getHeight();
			src2 = new Rect(0, 0, w2, h2);

			if (m_pView.GetEndless()==true) {
				// 背景
				back_top = (int) (m_pView.getBottom() - bmp_back2.getHeight()
						* m_pView.re_size_height);
				// Both layers take their width from bmp_back1.
				back_right = (int) (bmp_back1.getWidth() * m_pView.re_size_width);
				back_buttom = m_pView.getBottom();
				dst2 = new Rect(0, back_top, back_right, back_buttom);
			} else {
				// Outside endless mode dst2 spans twice bmp_back2's scaled height and ends at
				// twice the view bottom: bottom 800, height 400, scale 0.5 gives top 400 and
				// bottom 1600.
				back_top = (int) (m_pView.getBottom() - bmp_back2.getHeight()
						 * 2 * m_pView.re_size_height);
				back_right = (int) (bmp_back1.getWidth() * m_pView.re_size_width);
				back_buttom = m_pView.getBottom() * 2;
				dst2 = new Rect(0, back_top, back_right, back_buttom);
			}

			InitFlg = true;
		}
		
		// Compound assignment truncates the float sum each call: top 0 with m_MoveY 1.5 becomes 1,
		// then 2, then 3, so the fraction is lost every frame.
		dst.top += m_MoveY;
		dst.bottom += m_MoveY;
		
		//-------------------------------------
		//マップの背景の先頭が、View表示先頭より大きくなった場合
		int mappy = (int) (m_pView.getBottom() - bmp_back1.getHeight()
				* m_pView.re_size_height);
		// mappy is bmp_back1's bottom-aligned top; in endless mode, if moving dst2 would leave its
		// top at or below mappy, dst2 snaps back to bottom-aligned, otherwise it shifts like dst.
		// Outside endless mode dst2 does not move.
		if (m_pView.GetEndless() == true) {
			if (mappy <= dst2.top + m_MoveY) {
				dst2.top = (int) (m_pView.getBottom() - bmp_back2.getHeight()
						* m_pView.re_size_height);
				dst2.bottom = m_pView.getBottom();
			} else {
				dst2.top += m_MoveY;
				dst2.bottom += m_MoveY;
			}
		}

		// bmp_back2 is drawn first so bmp_back1 paints over it.
		canvas.drawBitmap(bmp_back2, src2, dst2, null);
		canvas.drawBitmap(bmp_back1, src, dst, null);

		// Fly[i] pairs with m_Prm[i]; the array is rebuilt on each call, so a flyer replaced below
		// is first run on the next call.
		CFlyBase[] Fly = { m_Fly1, m_Fly2 };
		for (int i = 0; i < Fly.length; i++) {
			if (!Fly[i].Exec(canvas)) {
				m_Prm[i].m_nWaitCnt++;
			}
			// Respawns at GetDispX with a bitmap chosen by mode: flyer 1 at y 50 to 149, flyer 2
			// at y 150 to 349. A fresh CParam restarts the count at 0.
			if (m_Prm[i].m_nWaitCnt >= m_Prm[i].m_nMaxCnt) {
				int nRndY;
				nRndY = (int)(Math.random() * 100) + 50;
				int nRndY2;
				nRndY2 = (int)(Math.random() * 200) + 150;
				switch(i) {
				case 0:
					if (m_pView.GetEndless() == true) {
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLYEND_1);
					} else if (m_pView.GetMapNo() == 1){
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLY1_1);
					} else if (m_pView.GetMapNo() == 2) {
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLY2_1);
					} else if (m_pView.GetMapNo() == 3) {
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLY3_1);
					} else if (m_pView.GetMapNo() == 4) {
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLY4_1);
					} else if (m_pView.GetMapNo() == 5) {
						m_Fly1 = new CFly1(m_pView, m_pView
								.GetDispX(), nRndY, m_pView.BMP_FLY5_1);
					}
					// Later waits for flyer 1 are 100 to 199 idle calls.
					m_Prm[0] = new CParam((int)(Math.random() * 100) + 100);
					break;

				case 1:
					
					if (m_pView.GetEndless() == true) {
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLYEND_2);
					} else if (m_pView.GetMapNo() == 1){
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLY1_2);
					} else if (m_pView.GetMapNo() == 2) {
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLY2_2);
					} else if (m_pView.GetMapNo() == 3) {
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLY3_2);					
					} else if (m_pView.GetMapNo() == 4) {
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLY4_2);
					} else if (m_pView.GetMapNo() == 5) {
						m_Fly2 = new CFly2(m_pView, m_pView
								.GetDispX(), nRndY2, m_pView.BMP_FLY5_2);
					}
					// Later waits for flyer 2 are 50 to 99 idle calls.
					m_Prm[1] = new CParam((int)(Math.random() * 50) + 50);
					break;
				}
			}
		}
		
	} // Exec()
	
	/**
	 * Debug
	 * @param canvas : Canvas
	 */
	public void Debug(Canvas canvas) {
		// Prints each counter as wait / limit, at y 250 and 270 below the header.
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setTextSize(20.0f);
		String sText = "<BackGround Debug>";
		canvas.drawText(sText, 0, 230, p);
		for(int i = 0; i < m_Prm.length; i++) {
			sText = "FLY" + i + " : " + m_Prm[i].m_nWaitCnt + " / " + m_Prm[i].m_nMaxCnt;
			canvas.drawText(sText, 0, 20 * i + 250, p);
		}
	}	
	
	/**
	 * srcをリソースのサイズに戻す。
	 */
	public void setSrcToResource() {
		src.set(0, 0, bmp_back1.getWidth(), bmp_back1.getHeight());
	}
	
	/**
	 * rectをセットする(拡大することができる）
	 * @param dst rectangle
	 */
	public void setDst(Rect dst) {
		// Keeps the given instance, which each Exec call then moves by m_MoveY.
		this.dst = dst;
	}
	
	/**
	 * Get Rect
	 * @return GetRect
	 */
	public Rect GetRect() {
		// Returns the live dst that Exec keeps mutating.
		return dst;
	}
	
	public void SetMoveY(float fY) {
		// Added to the rectangles on every Exec call, so it acts as a per-frame speed.
		m_MoveY = fY;
	}
	
	/**
	 * 背景画像を開放する
	 */
	public void release() {
		// The fields keep their references after recycling; Exec and setSrcToResource must not be
		// called afterwards.
		if (bmp_back1 != null) {
			bmp_back1.recycle();
		}
		if (bmp_back2 != null) {
			bmp_back2.recycle();
		}		
		
	}
	
} // class
