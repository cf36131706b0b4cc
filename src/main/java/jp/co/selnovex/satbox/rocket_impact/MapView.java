/*
 * Shows a column of five map icons for map selection, each with a two-digit coin total in its
 * corner and a key over any map whose saved state is -1. The attribute-set constructor loads the
 * bitmaps, reads the map states and per-stage coin counts from the "prefkey" preferences, and
 * unlocks further maps from the totals. The first onDraw lays out every rectangle, and later
 * frames reuse them. HitIcon reads those rectangles, so it needs a draw to have happened first.
 * release recycles the bitmaps once the view is no longer drawn.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View{

	public Resources r;//レゾース
	public float re_size_width;				//リサイズ後の幅
	public float re_size_height;			//リサイズ後の高さ
	public Rect game_rect;
	private boolean init_flg = false;		//初期化フラグ
	private Rect mapicon_src,key_src,no_src,select_coin_src;
	private Rect[] mapicon_dst = new Rect[5];	//描画位置
	/**
	 * One entry per map. A value of -1 means locked: a key is drawn over the icon and taps on it
	 * are ignored.
	 */
	private int map_state[] = new int[5];
	private Bitmap bmp_mapicon1,bmp_mapicon2,bmp_mapicon3,bmp_mapicon4,bmp_mapicon5,bmp_key,bmp_select_coin,bmp_no;
	private Rect[] key_dst = new Rect[5];
	private Rect[] select_coin_dst = new Rect[5];
	private Rect[] no_dst = new Rect[5];	
	private int count,draw_count;
	/**
	 * Source rectangles for the ten digit glyphs, cut side by side from the bmp_no strip.
	 */
	Rect[] no = new Rect[10];
	RedrawHandler handler;					//ハンドラクラス
	final int MapNo[] = {1,2,3,4,5};
	private int total_coin1 = 0;
	private int total_coin2 = 0;
	private int total_coin3 = 0;
	private int total_coin4 = 0;
	private int total_coin5 = 0;
	private int DEF_WIDTH;						//基準サイズ幅
	private int DEF_HEIGHT;						//基準サイズ高さ
	SoundPool m_SndPool;				//サウンド管理

	public MapView(Context c) {
		super(c);
		setFocusable(true);
	}

	/**
	 * Only this constructor loads bitmaps and preferences, and the other constructors leave those
	 * fields null.
	 */
	public MapView(Context context, AttributeSet attrs) { 
		super(context, attrs);
		handler=new RedrawHandler(this,30);			//ハンドラ作成
		handler.start();
		bmp_mapicon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapicon1);
		bmp_mapicon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapicon2);
		bmp_mapicon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapicon3);
		bmp_mapicon4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapicon4);
		bmp_mapicon5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.mapicon5);
		bmp_key = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_key);
		bmp_select_coin = BitmapFactory.decodeResource(context.getResources(), R.drawable.select_coin);
		bmp_no = BitmapFactory.decodeResource(context.getResources(), R.drawable.no);
		int H_No = bmp_no.getHeight();
		// Each digit is a tenth of the strip width. For a strip 200 px wide, digit 3 covers x = 60
		// to 80.
		int W_No = bmp_no.getWidth() / 10;
		for(int i = 0;i < 10;i++){
			no[i] = new Rect(i * W_No,0,i * W_No + W_No,H_No);
		}
		mapicon_src = new Rect(0,0,bmp_mapicon1.getWidth(),bmp_mapicon1.getHeight());
		key_src = new Rect(0,0,bmp_key.getWidth(),bmp_key.getHeight());
		count = 0;
		draw_count = 0;
		SharedPreferences mapPrefs = context.getSharedPreferences("prefkey",Context.MODE_PRIVATE);

		for(int i = 0;i < 5;i++){
			// Map keys are zero-based ("Map0" to "Map4"), and a missing key reads as locked (-1).
			map_state[i] = mapPrefs.getInt("Map" + String.valueOf(i),-1);
		}
		// The first map is forced open before all five states are written back.
		map_state[0] = 0;			//マップは最初から開放
		SharedPreferences.Editor e = mapPrefs.edit();
		for(int i = 0;i < 5;i++){
			e.putInt("Map" + String.valueOf(i), map_state[i]);
		}
		e.commit();					//保存
		int[][] stage_state1 = new int[5][2];
		int[][] stage_state2 = new int[5][2];
		int[][] stage_state3 = new int[5][2];
		int[][] stage_state4 = new int[5][2];
		int[][] stage_state5 = new int[5][2];
		
		
		SharedPreferences stagePrefs = context.getSharedPreferences("prefkey",Context.MODE_PRIVATE);
		
		
		for(int i = 0;i < 5;i++){
			for(int j = 0;j < 2;j++){
				// Stage keys join a one-based map number, a stage index and a slot index. For
				// example, map 3, stage 4, slot 1 gives "Stage341". Entries still at -1 (never
				// stored) are left out of the coin sums.
				stage_state1[i][j] = stagePrefs.getInt("Stage1" + String.valueOf(i) + String.valueOf(j),-1);
				stage_state2[i][j] = stagePrefs.getInt("Stage2" + String.valueOf(i) + String.valueOf(j),-1);
				stage_state3[i][j] = stagePrefs.getInt("Stage3" + String.valueOf(i) + String.valueOf(j),-1);
				stage_state4[i][j] = stagePrefs.getInt("Stage4" + String.valueOf(i) + String.valueOf(j),-1);
				stage_state5[i][j] = stagePrefs.getInt("Stage5" + String.valueOf(i) + String.valueOf(j),-1);
				if(stage_state1[i][j] >= 0){
					total_coin1 += stage_state1[i][j];
				}
				if(stage_state2[i][j] >= 0){
					total_coin2 += stage_state2[i][j];
				}
				if(stage_state3[i][j] >= 0){
					total_coin3 += stage_state3[i][j];
				}
				if(stage_state4[i][j] >= 0){
					total_coin4 += stage_state4[i][j];
				}
				if(stage_state5[i][j] >= 0){
					total_coin5 += stage_state5[i][j];
				}
			}
		}
		// A map opens the next one when its coins total at least 25 and its last stage's slot 1
		// has been stored. These unlocks change only the in-memory array, because the commit above
		// has already run.
		if(total_coin1 >= 25 && stage_state1[4][1] != -1){
			map_state[1] = 0;
		}
		if(total_coin2 >= 25 && stage_state2[4][1] != -1){
			map_state[2] = 0;
		}
		if(total_coin3 >= 25 && stage_state3[4][1] != -1){
			map_state[3] = 0;
		}
		if(total_coin4 >= 25 && stage_state4[4][1] != -1){
			map_state[4] = 0;
		}

	}
	
	public MapView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
	}
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh){
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Layout runs once, on the first frame, when the view's real bounds are known.
		if(init_flg == false){			//初回限定
			Rect view_size = new Rect(this.getLeft(),this.getTop(),this.getRight(),this.getBottom());
			DEF_WIDTH = 480;
			DEF_HEIGHT = 800;
			// The scale fields start at 0 unless set from outside, so for a positive size the
			// ratio is view size over the 480x800 base. A view 1600 px tall gives re_size_height =
			// 2.
			if(re_size_width >= view_size.right){
				re_size_width = (float)DEF_WIDTH / view_size.right;
			}else{
				re_size_width = (float)view_size.right / DEF_WIDTH;
			}
			if(re_size_height >= view_size.bottom){
				re_size_height = (float)DEF_HEIGHT / view_size.bottom;
			}else{
				re_size_height = (float)view_size.bottom / DEF_HEIGHT;
			}
			
			for(int i = 0;i < 5;i++){
				// Icons are centred horizontally and spaced 150 base px apart from a 20 px top
				// margin. At scale 2, the tops fall at 40, 340, 640 and so on.
				mapicon_dst[i] = new Rect(this.getRight()/2 - bmp_mapicon1.getWidth()/2,
						(int)(20 * re_size_height + (150 * re_size_height) * i), this.getRight()/2 + bmp_mapicon1.getWidth()/2, (int)(20 * re_size_height + (150 * re_size_height) * i) + bmp_mapicon1.getHeight());
				// The key is centred on its icon's midpoint.
				key_dst[i] = new Rect(this.getRight()/2 - bmp_key.getWidth()/2,(mapicon_dst[i].top + mapicon_dst[i].bottom)/2 - bmp_key.getHeight() / 2,this.getRight()/2 + bmp_key.getWidth()/2,
						(mapicon_dst[i].top + mapicon_dst[i].bottom)/2 - bmp_key.getHeight()/2 + bmp_key.getHeight());
				// The coin badge sits flush with the icon's bottom-right corner.
				select_coin_dst[i] = new Rect(mapicon_dst[i].right - bmp_select_coin.getWidth(),mapicon_dst[i].bottom - bmp_select_coin.getHeight(),
						mapicon_dst[i].right - bmp_select_coin.getWidth() + bmp_select_coin.getWidth(),mapicon_dst[i].bottom - bmp_select_coin.getHeight() + bmp_select_coin.getHeight());

			}

			init_flg = true;
		}
		for(int i = 0;i < 5;i++){
			switch (i) {
			case 0:
				canvas.drawBitmap(bmp_mapicon1, mapicon_src, mapicon_dst[i], null);
				break;
			case 1:
				canvas.drawBitmap(bmp_mapicon2, mapicon_src, mapicon_dst[i], null);
				break;
			case 2:
				canvas.drawBitmap(bmp_mapicon3, mapicon_src, mapicon_dst[i], null);
				break;
			case 3:
				canvas.drawBitmap(bmp_mapicon4, mapicon_src, mapicon_dst[i], null);
				break;
			case 4:
				canvas.drawBitmap(bmp_mapicon5, mapicon_src, mapicon_dst[i], null);
				break;
			default:
				break;
			}
			if((map_state[i] == -1) && (i < 5)){
				canvas.drawBitmap(bmp_key, key_src, key_dst[i], null);
				
			}
			
			if(i < 5){
				// On the very first frame select_coin_src is still null, so the whole badge bitmap
				// is drawn. After that, the rectangle built below is used.
				canvas.drawBitmap(bmp_select_coin, select_coin_src, select_coin_dst[i], null);
				int total = 0;
				if(i == 0){
					total = total_coin1;
				}else if(i == 1){
					total = total_coin2;
				}else if(i == 2){
					total = total_coin3;
				}else if(i == 3){
					total = total_coin4;
				}else if(i == 4){
					total = total_coin5;
				}
				// Splits the total into its ones and tens digits. A total of 37 gives keta1 = 7
				// and keta10 = 3.
				int keta1 = total%10;		
				int keta10 = (total - keta1)/10;	
				no_src = no[keta1];
				select_coin_src = new Rect(0,0,bmp_select_coin.getWidth(),bmp_select_coin.getHeight());
				// The ones digit is placed four digit-widths left of the icon's right edge,
				// aligned to its bottom. With a right edge of 400 and digits 20 px wide, it spans
				// x = 320 to 340.
				no_dst[i] = new Rect(mapicon_dst[i].right - bmp_no.getWidth()/10 - (bmp_no.getWidth()/10)*3,
						mapicon_dst[i].bottom - bmp_no.getHeight(),
						mapicon_dst[i].right - bmp_no.getWidth()/10 - (bmp_no.getWidth()/10)*3 + bmp_no.getWidth()/10,
						mapicon_dst[i].bottom - bmp_no.getHeight() + bmp_no.getHeight());				
				canvas.drawBitmap(bmp_no, no_src, no_dst[i], null);
				no_src = no[keta10];
				select_coin_src = new Rect(0,0,bmp_select_coin.getWidth(),bmp_select_coin.getHeight());
				// The tens digit goes one more digit-width to the left (x = 300 to 320 in the same
				// example).
				no_dst[i] = new Rect(mapicon_dst[i].right - bmp_no.getWidth()/10 - (bmp_no.getWidth()/10)*4,
						mapicon_dst[i].bottom - bmp_no.getHeight(),
						mapicon_dst[i].right - bmp_no.getWidth()/10 - (bmp_no.getWidth()/10)*4 + bmp_no.getWidth()/10,
						mapicon_dst[i].bottom - bmp_no.getHeight() + bmp_no.getHeight());				
				canvas.drawBitmap(bmp_no, no_src, no_dst[i], null);
			}
		}
		stateDraw(canvas);
		drawCount();
	}


	//カウントアップ(とりあえず1で更新)
	private void drawCount(){
		// draw_count rises by one per frame until it reaches 11, then stays there.
		count++;
		if(count >= 1){
			if(draw_count <= 10)
				draw_count++;//描画カウント
			count = 0;
		}
		
	}
	
	private void stateDraw(Canvas canvas){


	}

	/**
	 * Restarts the frame counters.
	 */
	public void setType(int _type){
		count = 0;
		draw_count = 0;
	}
	
	
	/**
	 * Returns the one-based map number of the first unlocked icon whose rectangle contains the
	 * point, with edges counting as inside. Returns 0 when no unlocked icon is hit. The rectangles
	 * exist only after the first onDraw.
	 */
	public int HitIcon(int posx,int posy){
		for(int i = 0;i < 5;i++){
			for(int j = 0;j < 2;j++){
				if((mapicon_dst[i].left <= posx) && (mapicon_dst[i].right >= posx) && (mapicon_dst[i].top <= posy) && (mapicon_dst[i].bottom >= posy)&&map_state[i] != -1){
						return MapNo[i];
				}
			}
		}
		return 0;
	}

	/**
	 * Null checks let this run even on views built without bitmaps. The view must not be drawn
	 * again afterwards.
	 */
	public void release(){
		if(bmp_key != null)
			bmp_key.recycle();
		if(bmp_select_coin != null)
			bmp_select_coin.recycle();
		if(bmp_no != null)
			bmp_no.recycle();
		if(bmp_mapicon1 != null)
				bmp_mapicon1.recycle();

		if(bmp_mapicon2 != null)
				bmp_mapicon2.recycle();

		if(bmp_mapicon3 != null)
				bmp_mapicon3.recycle();

		if(bmp_mapicon4 != null)
				bmp_mapicon4.recycle();

		if(bmp_mapicon5 != null)
				bmp_mapicon5.recycle();
		}
}
