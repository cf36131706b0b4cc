/*
 * Runs a vertically scrolling jump game inside a custom Android View. The constructor loads every
 * bitmap and sound into index tables, builds the object lists and starts a handler. The first
 * onDraw works out scale factors from the 480x800 design size and lays out fixed images. After
 * that, each onDraw runs Main and then a state switch. MAPINIT builds lifts, coins and goal images
 * from a stage table picked by stage_no, while MAPINIT2 and EndlessMap fill random grids. Main
 * moves, hit-tests and draws everything, and shifts the goal and hold rects by MoveStage, which
 * moveLift sets. WIPEOUT stops the handler once and calls the listener.
 */
package jp.co.selnovex.satbox.rocket_impact;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Game view whose state moves WIPEIN, then MAPINIT or MAPINIT2, then MAIN, then WIPEOUT. Callers
 * set stage, map, replay and endless values through the setters before the first draw, because
 * onDraw and MAPINIT read them then.
 */
public class MoguraView extends View {
	
	/**
	 * Grid size of the map in use. MAP_HEIGHT is rows (30 to 45 for stage tables, 30 for random
	 * maps) and MAP_WIDTH is columns, always set to 12 before a grid is read.
	 */
	int MAP_WIDTH;
	int MAP_HEIGHT;
	/**
	 * Screen Y of grid row 0, chosen so the last row lands near the bottom. At scale 1 with 30
	 * rows it is 800 - 2691 = -1891, so row 29 sits at 29*90 - 1891 = 719.
	 */
	int MapY;

	/**
	 * World number 1 to 5. It picks the goal image, enemy bitmap and the stage-number offset.
	 */
	public int map_no;
	/**
	 * Absolute stage 1 to 50. It picks the CMap table in MAPINIT, and minus 10*(map_no-1) it gives
	 * the 1 to 10 stage label.
	 */
	public int stage_no;
	/**
	 * Remaining replays. Main draws icons for it and WIPEOUT decrements it when the round ended in
	 * death.
	 */
	public int replay;

	/**
	 * Factors from the 480x800 design size to the real view, set once in the first onDraw. Every
	 * layout and grid position is multiplied by them.
	 */
	public float re_size_height;
	public float re_size_width;
	
	public Resources r;
	
	/**
	 * Starting values for m_nDispX and m_nDispY until onSizeChanged supplies the real size.
	 */
	final int DISP_WIDTH	= 480;
	final int DISP_HEIGHT	= 800;
	
	final int MISS_POS_Y	= 600;//落下とみなすY座標
	
	final int DEBUG_CHAR_SIZE	= 20;
	
	private Vibrator m_Vib;

	
	///// 画像ID /////
	final int BMP_REPLAY		= 0;
	/**
	 * Indices into m_Tex. Each value must equal the position of its resource in nTexID, because
	 * the load loop pairs them by index.
	 */
	final int BMP_SCORE			= 1;	
	final int BMP_LIFT1			= 2;	
	final int BMP_LIFT2			= 3;	
	final int BMP_LIFT3			= 4;	
	final int BMP_LIFT4			= 5;	
	final int BMP_LIFT5			= 6;
	final int BMP_LIFT6			= 7;	
	final int BMP_LIFT7			= 8;	
	final int BMP_LIFT8			= 9;	
	final int BMP_JIKI1			= 10;	
	final int BMP_COIN			= 11;	
	final int BMP_ROKET1		= 12;	
	final int BMP_ROKET2		= 13;	
	final int BMP_ROKET3		= 14;	
	final int BMP_ROKET4		= 15;	
	final int BMP_ROKET5		= 16;
	final int BMP_ROKET6		= 17;	
	final int BMP_ROKET7		= 18;	
	final int BMP_JIKI_HIT		= 19;	
	final int BMP_ENEMY1		= 20;	
	final int BMP_ENEMY2		= 21;	
	final int BMP_ENEMY3		= 22;	
	final int BMP_ENEMY4		= 23;	
	final int BMP_ENEMY5		= 24;
	final int BMP_ENEMY_END		= 25;
	final int BMP_HOLD			= 26;
	final int BMP_HOLD_LEFT		= 27;
	final int BMP_HOLD_RIGHT	= 28;
	final int BMP_CROSS			= 29;
	final int BMP_LIFT_START	= 30;
	final int BMP_STAGE1		= 31;
	final int BMP_STAGE_GOAL1	= 32;
	final int BMP_STAGE_GOAL2	= 33;
	final int BMP_STAGE_GOAL3	= 34;
	final int BMP_STAGE_GOAL4	= 35;
	final int BMP_LIFT_GOAL		= 36;
	final int BMP_FLY1_1		= 37;
	final int BMP_FLY1_2		= 38;
	final int BMP_FLY2_1		= 39;
	final int BMP_FLY2_2		= 40;
	final int BMP_FLY3_1		= 41;
	final int BMP_FLY3_2		= 42;
	final int BMP_FLY4_1		= 43;
	final int BMP_FLY4_2		= 44;
	final int BMP_FLY5_1		= 45;
	final int BMP_FLY5_2		= 46;
	final int BMP_FLYEND_1		= 47;
	final int BMP_FLYEND_2		= 48;
	final int BMP_NUM0			= 49;
	final int BMP_NUM1			= 50;	
	final int BMP_NUM2			= 51;
	final int BMP_NUM3			= 52;
	final int BMP_NUM4			= 53;
	final int BMP_NUM5			= 54;
	final int BMP_NUM6			= 55;
	final int BMP_NUM7			= 56;
	final int BMP_NUM8			= 57;	
	final int BMP_NUM9			= 58;	
	final int BMP_ITEM1			= 59;	
	final int BMP_ITEM2			= 60;	
	
	/**
	 * Length of m_Tex and of the load loop. Adding a bitmap needs a new constant, a matching
	 * nTexID entry at that position, and this count raised by one.
	 */
	final int BMP_MAX			= 61;	
	
	///// 音ID /////
	final int SND_JUMP		= 0;//ジャンプ音
	/**
	 * Indices into m_nSnd, in the same order as nSoundID.
	 */
	final int SND_ENEMY		= 1;//敵発見
	final int SND_GATE		= 2;//ゲート
	final int SND_GOAL		= 3;//Goal音
	final int SND_COIN		= 4;//Coin音
	final int SND_FALL		= 5;
	final int SND_SAIGO		= 6;
	/**
	 * Sound count, also passed to SoundPool as the maximum number of streams at once.
	 */
	final int SND_MAX		= 7;
	
	
	
	///// タスクリスト //////
	final int TASK_LIFT1	= 0;
	/**
	 * Slots of m_TaskList. Each slot holds the same list object as the matching field, so FallExec
	 * and CheckAdvent see these six lists and not items or enemies.
	 */
	final int TASK_LIFT2	= 1;
	final int TASK_LIFT3	= 2;
	final int TASK_LIFT4	= 3;
	final int TASK_CLEARLIFT	= 4;
	final int TASK_COIN	= 5;		
	final int TASK_MAX		= 6;
	
    /**
     * Design resolution that every scaled coordinate starts from.
     */
    private int DEF_WIDTH = 480;
    private int DEF_HEIGHT = 800;
    
    // フィールドの枠のRect
    public Rect game_rect;
    // 地面のY座標
    public int ground_y;
    /**
     * Set at the end of the first onDraw so the layout block runs exactly once.
     */
    private boolean init_flg = false;
    
    public int char_no = 0;	//キャラ
    /**
     * Set when the character drops below the scaled bottom or through setDeadFlg. While true, Main
     * keeps forcing WIPEOUT and skips FallExec.
     */
    private boolean	m_DeadFlg;//死亡フラグ
    public boolean m_GoalFlg= false;//ゴールフラグ
    /**
     * Coins picked up this round. Only values 0 to 3 choose an icon and confetti image, so higher
     * counts draw neither.
     */
    public int coin_no;//コインを集めた数
    /**
     * Frames since the last enemy spawn. The first spawn comes after 300 to 499 frames (m_nMaxCnt)
     * and later ones after 500 to 899.
     */
    public int m_nWaitCnt;//敵を出す時間
    public int m_nMaxCnt = (int) (Math.random() * 200) + 300;
    
    //画面のスクロール量
    public float MoveStage= 0;
    //ゴールの動き
    private double m_dwRot;
    /**
     * Bob amplitude in pixels. The sine offset stays within plus or minus 4.
     */
    final int GOAL_TOSS_HEIGHT = 4;
    private double m_dwAddRot;
    /**
     * Top of stage_goal_dst read just before the bob offset is applied.
     */
    private int m_nCenterPosY;
    
    // 全ての進入禁止物のスクロール
    boolean scroll = true;
    
    // 落下に必要な変数
    private CChar		m_Char;
    /**
     * Usable width (view width minus 60) and height from onSizeChanged. CheckAdvent uses the width
     * for spawn X.
     */
    private int m_nDispX;
    private int m_nDispY;
    /**
     * Opening angle in degrees of the hold doors. It starts at 0 and Main raises it by 3 per frame
     * to 90.
     */
    public float m_HoldRot;
    SoundPool m_SndPool;
    private ArrayList<CLift1> m_Lift1;
    private ArrayList<CLift2> m_Lift2;
    private ArrayList<CLift3> m_Lift3;
    private ArrayList<CLift4> m_Lift4;
    private ArrayList<CItem1> m_Item1;
    private ArrayList<CItem2> m_Item2;
    private ArrayList<CClearLift>	m_ClearLift;
	private ArrayList<CCoin>	m_Coin;
	private ArrayList<CEnemy> m_Enemy;
	private Bitmap[]		m_Tex;
	private int[]			m_nSnd;
	/**
	 * Current state. The onDraw switch acts on it after Main, and onTouchEvent ignores input in
	 * the wipe states.
	 */
	private eGAME_STATE		m_eState;
	private CDispEffect		m_Wipe; //フェード
	/**
	 * Makes the end of WIPEOUT run once: the replay decrement, handler stop and listener call.
	 */
	private boolean	m_bHandler;
	private CMap m_Map;
	/**
	 * Working grid indexed [row][column] with 100 row slots. System.arraycopy puts row references
	 * from CMap tables into it, so writes to Map[j][i] also change that table's rows.
	 */
	int[][] Map;
	
	private CBackGround 	m_Bg;
	private CScore 			m_Score;
	private CLiftBase 		m_LiftBase;
	private MediaPlayer 	m_MdaPlayer;
	
	// コインの表示のためのビットマップ
	private Bitmap bmp_coin_icon0;
	private Bitmap bmp_coin_icon1;
	private Bitmap bmp_coin_icon2;
	private Bitmap bmp_coin_icon3;
	private Rect coin_icon_src;
	private Rect coin_icon_dst;

	// ビットマップを追加する//////////////////
	private int m_nTouchFlg;
	private Bitmap bmp_hold;
	private Rect hold_dst;	
	private Rect hold_src;
	private Bitmap bmp_hold_left;
	private Rect hold_left_dst;	
	private Rect hold_left_src;
	private Bitmap bmp_hold_right;
	private Rect hold_right_dst;	
	private Rect hold_right_src;
	RedrawHandler handler;
	public boolean endless;
	private Bitmap bmp_stage;
	private Rect stage_dst;	
	private Rect stage_src;
	private Bitmap bmp_lift;
	private Bitmap ad_line;
	private boolean m_bVibFlg;
	private Bitmap bmp_cross;
	private Rect cross_src;
	private Rect cross_dst;
	private Bitmap bmp_replay;
	private Rect replay_dst;
	private Rect replay_src;
	/**
	 * Y of the -2 marker row of the newest random chunk. Main moves it with MoveStage and builds
	 * the next chunk once it passes 0.
	 */
	private int endless_lift;
	private Bitmap bmp_stage_goal;
	private Rect stage_goal_dst;
	private Rect stage_goal_src;
	private Bitmap bmp_lift_goal;
	private Rect lift_goal_dst;
	private Rect lift_goal_src;
	
	private Bitmap bmp_kami0;
	private Bitmap bmp_kami1;
	private Bitmap bmp_kami2;
	private Bitmap bmp_kami3;
	private Rect kami_src;
	private Rect kami_dst;

	   // OS本体で呼び出される用
    public MoguraView(Context c) {
        // Sets only focusability. Lists, bitmaps, sounds and the handler are created by the
        // two-argument constructor alone.
        super(c);
        setFocusable(true);
    }

    // 配置された時に呼び出される
    public MoguraView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Loads every resource, builds the object lists and task table, reads the vibration
        // preference and starts the handler, leaving the view in WIPEIN.
        m_Vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        
        // Starting state, so the first frames show the opening wipe over Main's drawing.
        m_eState = eGAME_STATE.WIPEIN;//最初
        m_nDispX = DISP_WIDTH;
        m_nDispY = DISP_HEIGHT;
        
        m_nTouchFlg = 0;        
        m_bHandler = false;        
        m_DeadFlg = false;//死亡フラグ
        m_GoalFlg = false;
        
        coin_no = 0;//コインを集めた数        
        m_nCenterPosY = 0;
        m_dwRot = 0;
        // Bob phase step per frame in radians.
        m_dwAddRot = 0.2f;
        
        Resources r = context.getResources();
        
        // リフトを作成する
        m_Lift1			= new ArrayList<CLift1>();
        m_Lift2			= new ArrayList<CLift2>();
        m_Lift3			= new ArrayList<CLift3>();
        m_Lift4			= new ArrayList<CLift4>();
        m_Item1			= new ArrayList<CItem1>();
        m_Item2			= new ArrayList<CItem2>();
        m_ClearLift		= new ArrayList<CClearLift>();
		m_Coin			= new ArrayList<CCoin>();
		m_Enemy			= new ArrayList<CEnemy>();
		
		m_Tex = new Bitmap[BMP_MAX];
		m_nSnd = new int[SND_MAX];
		
		m_Map = new CMap();
		// 100 row slots. Each stage table copied in must have at most 100 rows, or arraycopy
		// throws.
		Map = new int[100][];
		
        // The task table holds the same list objects, so adding to m_Lift1 and the others is seen
        // by FallExec without extra bookkeeping.
        m_TaskList = new ArrayList[TASK_MAX];     
        m_TaskList[TASK_LIFT1]		= m_Lift1;
        m_TaskList[TASK_LIFT2]		= m_Lift2;
        m_TaskList[TASK_LIFT3]		= m_Lift3;
        m_TaskList[TASK_LIFT4]		= m_Lift4;
        m_TaskList[TASK_CLEARLIFT]		= m_ClearLift;
        m_TaskList[TASK_COIN]		= m_Coin;
        
        // The handler gets this view and 30. It runs from here until the WIPEOUT branch of onDraw
        // stops it.
        handler = new RedrawHandler(this, 30);
		handler.start();

		
		// Order must match the BMP_ constants, because m_Tex[i] is filled from nTexID[i].
		final int[] nTexID = {//画像のIDを一覧化
				R.drawable.replay,
				R.drawable.score,
				R.drawable.lift1,
				R.drawable.lift2,
				R.drawable.lift3,
				R.drawable.lift4,
				R.drawable.lift5,
				R.drawable.lift6,
				R.drawable.lift7,
				R.drawable.lift8,
				R.drawable.jiki1,
				R.drawable.coin,
				R.drawable.rocket1,
				R.drawable.rocket2,
				R.drawable.rocket3,
				R.drawable.rocket4,
				R.drawable.rocket5,
				R.drawable.rocket6,
				R.drawable.rocket7,
				R.drawable.jiki_hit,
				R.drawable.enemy1,	
				R.drawable.enemy2,	
				R.drawable.enemy3,	
				R.drawable.enemy4,
				R.drawable.enemy5,
				R.drawable.enemy_end,
				R.drawable.hold,
				R.drawable.hold_left,
				R.drawable.hold_right,
				R.drawable.cross,
				R.drawable.liftstart,
				R.drawable.stage1,
				R.drawable.stage_goal1,
				R.drawable.stage_goal2,
				R.drawable.stage_goal3,
				R.drawable.stage_goal4,
				R.drawable.lift_goal,
				R.drawable.fly1_1,
				R.drawable.fly1_2,
				R.drawable.fly2_1,
				R.drawable.fly2_2,
				R.drawable.fly3_1,
				R.drawable.fly3_2,
				R.drawable.fly4_1,
				R.drawable.fly4_2,
				R.drawable.fly5_1,
				R.drawable.fly5_2,
				R.drawable.flyend_1,
				R.drawable.flyend_2,
				R.drawable.num_0,
				R.drawable.num_1,
				R.drawable.num_2,
				R.drawable.num_3,
				R.drawable.num_4,
				R.drawable.num_5,
				R.drawable.num_6,
				R.drawable.num_7,
				R.drawable.num_8,
				R.drawable.num_9,
				R.drawable.item1,
				R.drawable.item2,
				
		};
		
		for(int i = 0; i < BMP_MAX; i++){//画像のリソースをアドレスに。
			m_Tex[i] = BitmapFactory.decodeResource(	r,
					nTexID[i]
			);
		}
		// Its height, scaled, pushes game_rect's top down.
		ad_line = BitmapFactory.decodeResource(	context.getResources(),
				R.drawable.ad_back);

		// Order must match the SND_ constants, because m_nSnd[i] stores the ID returned for
		// nSoundID[i].
		final int[] nSoundID = {//音のIDを一覧化
				R.raw.jump,
				R.raw.enemy,
				R.raw.gate,
				R.raw.goal,
				R.raw.coin,
				R.raw.fall,
				R.raw.saigo,
		};
		
		// Allows SND_MAX streams at once on the music stream, with source quality 0.
		m_SndPool = new SoundPool(
			SND_MAX,
			AudioManager.STREAM_MUSIC,
			0
	);
		
		// Each load returns the sample ID that GetSnd hands to SoundPool.play, loaded with
		// priority 1.
		for(int i = 0; i < SND_MAX; i++){
			m_nSnd[i] = m_SndPool.load(
				context,
				nSoundID[i], 1
			);
		}
        // Helpers receive this view so they can call back into its getters.
        m_Bg = new CBackGround(this);
        m_Score = new CScore(this);
        m_LiftBase = new CLiftBase(this, 0 , 0, BMP_LIFT1);


        // コインの表示のためのビットマップ
        bmp_coin_icon0 = BitmapFactory.decodeResource(context.getResources(), R.drawable.coin_0);
        bmp_coin_icon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.coin_1);
        bmp_coin_icon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.coin_2);
        bmp_coin_icon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.coin_3);
        // One source rect serves all four coin icons, so the four images are drawn as if they had
        // icon0's size.
        coin_icon_src  = new Rect(0,0,bmp_coin_icon0.getWidth(),bmp_coin_icon0.getHeight());

        // トランポリンを追加する/////////////////////
        bmp_hold = BitmapFactory.decodeResource(context.getResources(), R.drawable.hold);
        hold_src  = new Rect(0,0,bmp_hold.getWidth(),bmp_hold.getHeight());
        bmp_hold_left = BitmapFactory.decodeResource(context.getResources(), R.drawable.hold_left);
        hold_left_src  = new Rect(0,0,bmp_hold_left.getWidth(),bmp_hold_left.getHeight());
        bmp_hold_right = BitmapFactory.decodeResource(context.getResources(), R.drawable.hold_right);
        hold_right_src  = new Rect(0,0,bmp_hold_right.getWidth(),bmp_hold_right.getHeight());

        bmp_lift = BitmapFactory.decodeResource(context.getResources(), R.drawable.lift1);
        // Vibration preference from the private "prefkey" file, true when absent. GetVibFlg
        // returns it.
        SharedPreferences prefs = context.getSharedPreferences("prefkey" , Context.MODE_PRIVATE);
        m_bVibFlg = prefs.getBoolean("vibflg" , true);
        // ×ボタンの追加
        bmp_cross= BitmapFactory.decodeResource(context.getResources(), R.drawable.cross);
        cross_src= new Rect(0,0,bmp_cross.getWidth(),bmp_cross.getHeight());
        // Cross button at x 0, starting four cross heights down, in unscaled bitmap pixels.
        cross_dst = new Rect(0,bmp_cross.getHeight()*4,bmp_cross.getWidth(),bmp_cross.getHeight()*4+bmp_cross.getHeight());
        
        // リプレイ残の表示用
        bmp_replay = BitmapFactory.decodeResource(context.getResources(), R.drawable.replay);
        replay_src= new Rect(0,0,bmp_replay.getWidth(),bmp_replay.getHeight());
        
        // ステージのゴール表示のビットマップと座標
        bmp_stage_goal = BitmapFactory.decodeResource(context.getResources(), R.drawable.stage_goal1);
        stage_goal_src = new Rect(0,0,bmp_stage_goal.getWidth(),bmp_stage_goal.getHeight());
        // Empty until a 98 cell in MAPINIT places it above the goal row.
        stage_goal_dst = new Rect(0,0,0,0);

        // ゴールのリフト
        bmp_lift_goal = BitmapFactory.decodeResource(context.getResources(), R.drawable.lift_goal);
        lift_goal_src = new Rect(0,0,bmp_lift_goal.getWidth(),bmp_lift_goal.getHeight());
        // Empty until a 98 cell in MAPINIT sets it to the goal row.
        lift_goal_dst = new Rect(0,0,0,0);

        // 紙吹雪の追加
        bmp_kami0= BitmapFactory.decodeResource(context.getResources(), R.drawable.kami0);
        bmp_kami1= BitmapFactory.decodeResource(context.getResources(), R.drawable.kami1);
        bmp_kami2= BitmapFactory.decodeResource(context.getResources(), R.drawable.kami2);
        bmp_kami3= BitmapFactory.decodeResource(context.getResources(), R.drawable.kami3);
        kami_src = new Rect(0,0,bmp_kami0.getWidth(),bmp_kami0.getHeight());
        // Placeholder, replaced in the first onDraw.
        kami_dst = new Rect(0,0,0,0);
        
        // Flag handed to new enemies and changed by setVibFlg. It is separate from m_bVibFlg,
        // which comes from preferences.
        mVibFlg = true;
}

    // スタイル指定付きで生成される時に呼び出される
    public MoguraView(Context context, AttributeSet attrs, int defStyle) {
        // Like the one-argument constructor, this sets up no resources.
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	// Keeps 60 pixels of the width out of the area CheckAdvent picks from. Until this runs the
    	// constructor's 480x800 values apply.
    	m_nDispX = w - 60;
    	m_nDispY = h;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
    	
    	// First-frame layout. view_size.right and bottom are getRight() and getBottom() in parent
    	// coordinates. re_size_width and re_size_height are 0 unless set from outside, so the else
    	// branches apply: a 720x1280 view gives 720/480 = 1.5 and 1280/800 = 1.6.
    	if(!init_flg) {
    		// set size
    		Rect view_size = new Rect(getLeft(), getTop(), getRight(), getBottom());
    		// x座標の比率
    		if(re_size_width >= view_size.right) {
    			re_size_width = (float)DEF_WIDTH/ (float)view_size.right;
    		} else {
    			re_size_width = (float)view_size.right / (float)DEF_WIDTH;
    		}
    		// y座標の比率
    		if(re_size_height >= view_size.bottom) {
    			//縮小(例800/600=1.33333)
    			re_size_height = (float)DEF_HEIGHT/ (float)view_size.bottom;
    		} else {
    			//拡大（例700/600=1.16666)
    			re_size_height = (float)view_size.bottom / (float)DEF_HEIGHT;
    		}

    		// フィールドを作成する
    		game_rect = new Rect(
    				getLeft(),
    				getTop()+(int)(ad_line.getHeight()*re_size_height),
    				getRight(),
    				getBottom());
    		
        	// Background takes its source rect from its own resource and is stretched to
        	// game_rect.
        	m_Bg.setSrcToResource();
        	m_Bg.setDst(game_rect);
        	

    		// 地面のY座標//////////////////////////
    		ground_y = (int)((float)getBottom() - 50.0f*re_size_height);

    		// characterを作成する
    		m_Char = new CChar(this, getContext(), char_no);
    		// wipeを作成する
    		m_Wipe = new CDispEffect(this, CDispEffect.DE_TYPE_WIPE);//ゲーム開始時のワイプ

    		/// トランポリンとコインアイコンの座標を設定//////////////////////////////////////////////////////////// 
    		holder();
    		
            // Coin icon centred on scaled X 240, one quarter of its height below the top, unscaled
            // size. With scale 1.5 and a 100-pixel icon, the left edge is 360 - 50 = 310.
            coin_icon_dst = new Rect(
            		(int)(re_size_width*DEF_WIDTH/2.0f) - bmp_coin_icon0.getWidth()/2,
            		bmp_coin_icon0.getHeight()/4,
            		(int)(re_size_width*DEF_WIDTH/2.0f - bmp_coin_icon0.getWidth()/2 + bmp_coin_icon0.getWidth()),
            		bmp_coin_icon0.getHeight()/4 + bmp_coin_icon0.getHeight());
      
            // Centred on scaled X 240 with its top at scaled Y 50, for example 80 at scale 1.6.
            kami_dst = new Rect(
            		(int)(re_size_width*(float)DEF_WIDTH/2.0f - bmp_kami0.getWidth()/2),
            		(int)(re_size_height*50),
            		(int)(re_size_width*240-bmp_kami0.getWidth()/2 + bmp_kami0.getWidth() ),
            		(int)(re_size_height*50) + bmp_kami0.getHeight());

   		
    		// ワールドごとのゴール画像
    		if(map_no == 1){
           		// Goal picture for the world. Any map_no outside 1 to 5 keeps stage_goal1 from the
           		// constructor.
           		bmp_stage_goal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage_goal1);
        	}
        	if(map_no == 2){
           		bmp_stage_goal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage_goal2);
        	}
        	if(map_no == 3){
           		bmp_stage_goal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage_goal3);
        	}
        	if(map_no == 4){
           		bmp_stage_goal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage_goal4);
        	}
        	if(map_no == 5){
           		bmp_stage_goal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage_goal5);
        	}
    		// ワールド内のステージ番号の画像に切り替える
    		int no = 0;
    		// Turns the absolute stage into its number within the world. For example map_no 3 with
    		// stage_no 27 gives 7, and stage7 is shown.
    		if(map_no == 1){
    			no = stage_no;
    		}
    		if(map_no == 2){
    			no = stage_no-10;
    		}
    		if(map_no == 3){
    			no = stage_no-20;
    		}
    		if(map_no == 4){
    			no = stage_no-30;
    		}
    		if(map_no == 5){
    			no = stage_no-40;
    		}
    		// bmp_stage is assigned only for no from 1 to 10, and the next lines read its size.
    		switch(no){
    		case 1:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage1);
    			break;
    		case 2:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage2);
    			break;
    		case 3:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage3);
    			break;
    		case 4:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage4);
    			break;
    		case 5:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage5);
    			break;
    		case 6:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage6);
    			break;
    		case 7:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage7);
    			break;
    		case 8:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage8);
    			break;
    		case 9:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage9);
    			break;
    		case 10:
           		bmp_stage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.stage10);
    			break;
    		}
    		// ステージの画像リソースの座標２種
            stage_src= new Rect(0,0,bmp_stage.getWidth(),bmp_stage.getHeight());
            // Stage label offset by a quarter of its own size from the top-left corner, unscaled.
            stage_dst = new Rect(bmp_stage.getWidth()/4,bmp_stage.getHeight()/4,bmp_stage.getWidth()/4+bmp_stage.getWidth(),bmp_stage.getHeight()/4+bmp_stage.getHeight());
            
            // 初期化完了/////////////////////////////////////////////////////////////
    		init_flg = true;
    	}
    	//// リフトの横と縦　/////
    	int LiftW = (int)(35.0f * re_size_width);
    	// Grid cell size, 35 by 90 design pixels scaled. At 1.5 by 1.6 that is 52 by 144.
    	int LiftH = (int)(90.0f * re_size_height);
        // Main runs on every frame before the state switch, so the game scene is always drawn and
        // the wipes overlay it.
        Main(canvas);

        // 画面効果
        switch(m_eState){
       // Draws the opening wipe on top of the frame.
       case WIPEIN://ゲーム開始時のワイプ
        	m_Wipe.In(canvas);
        	break;
        // Builds the stage from a fixed table. It runs once, because it ends by switching to MAIN.
        case MAPINIT : //リフトやキャラなどを作成
        	// マップの準備
        	switch(stage_no){
        	// 1
        	case 1:
        		// Stages 1 to 20 have 30 rows, 21 to 25 have 35, 26 to 40 have 40 and 41 to 50
        		// have 45. A stage_no outside 1 to 50 leaves Map and MAP_HEIGHT unchanged.
        		MAP_HEIGHT = 30;
    			// Copies row references, not cell values, into Map.
    			System.arraycopy(m_Map.Map1, 0, Map, 0, m_Map.Map1.length);        		
        	break;
        	// 2
        	case 2:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map2, 0, Map, 0, m_Map.Map2.length);        		
        	break;
        	// 3
        	case 3:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map3, 0, Map, 0, m_Map.Map3.length);        		
        	break;
        	// 4
        	case 4:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map4, 0, Map, 0, m_Map.Map4.length);        		
        	break;
        	// 5
        	case 5:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map5, 0, Map, 0, m_Map.Map5.length);        		
        	break;
        	// 6
        	case 6:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map6, 0, Map, 0, m_Map.Map6.length);        		
        	break;
        	// 7
        	case 7:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map7, 0, Map, 0, m_Map.Map7.length);        		
        	break;
        	// 8
        	case 8:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map8, 0, Map, 0, m_Map.Map8.length);        		
        	break;
        	// 9
        	case 9:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map9, 0, Map, 0, m_Map.Map9.length);        		
        	break;
        	// 10
        	case 10:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map10, 0, Map, 0, m_Map.Map10.length);        		
        	break;
        	// 11
        	case 11:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map11, 0, Map, 0, m_Map.Map11.length);        		
        	break;
        	// 12
        	case 12:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map12, 0, Map, 0, m_Map.Map12.length);        		
        	break;
        	// 13
        	case 13:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map13, 0, Map, 0, m_Map.Map13.length);        		
        	break;
        	// 14
        	case 14:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map14, 0, Map, 0, m_Map.Map14.length);        		
        	break;
        	// 15
        	case 15:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map15, 0, Map, 0, m_Map.Map15.length);        		
        	break;
        	// 16
        	case 16:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map16, 0, Map, 0, m_Map.Map16.length);        		
        	break;
        	// 17
        	case 17:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map17, 0, Map, 0, m_Map.Map17.length);        		
        	break;
        	// 18
        	case 18:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map18, 0, Map, 0, m_Map.Map18.length);        		
        	break;
        	// 19
        	case 19:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map19, 0, Map, 0, m_Map.Map19.length);        		
        	break;
        	// 20
        	case 20:
        		MAP_HEIGHT = 30;
    			System.arraycopy(m_Map.Map20, 0, Map, 0, m_Map.Map20.length);        		
        	break;
        	// 21
        	case 21:
        		MAP_HEIGHT = 35;
    			System.arraycopy(m_Map.Map21, 0, Map, 0, m_Map.Map21.length);        		
        	break;
        	// 22
        	case 22:
        		MAP_HEIGHT = 35;
    			System.arraycopy(m_Map.Map22, 0, Map, 0, m_Map.Map22.length);        		
        	break;
        	// 23
        	case 23:
        		MAP_HEIGHT = 35;
    			System.arraycopy(m_Map.Map23, 0, Map, 0, m_Map.Map23.length);        		
        	break;
        	// 24
        	case 24:
        		MAP_HEIGHT = 35;
    			System.arraycopy(m_Map.Map24, 0, Map, 0, m_Map.Map24.length);        		
        	break;
        	// 25
        	case 25:
        		MAP_HEIGHT = 35;
    			System.arraycopy(m_Map.Map25, 0, Map, 0, m_Map.Map25.length);        		
        	break;
        	// 26
        	case 26:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map26, 0, Map, 0, m_Map.Map26.length);        		
        	break;
        	// 27
        	case 27:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map27, 0, Map, 0, m_Map.Map27.length);        		
        	break;
        	// 28
        	case 28:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map28, 0, Map, 0, m_Map.Map28.length);        		
        	break;
        	// 29
        	case 29:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map29, 0, Map, 0, m_Map.Map29.length);        		
        	break;
        	// 30
        	case 30:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map30, 0, Map, 0, m_Map.Map30.length);        		
        	break;
        	// 31
        	case 31:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map31, 0, Map, 0, m_Map.Map31.length);        		
        	break;
        	// 32
        	case 32:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map32, 0, Map, 0, m_Map.Map32.length);        		
        	break;
        	// 33
        	case 33:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map33, 0, Map, 0, m_Map.Map33.length);        		
        	break;
        	// 34
        	case 34:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map34, 0, Map, 0, m_Map.Map34.length);        		
        	break;
        	// 35
        	case 35:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map35, 0, Map, 0, m_Map.Map35.length);        		
        	break;
        	// 36
        	case 36:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map36, 0, Map, 0, m_Map.Map36.length);        		
        	break;
        	// 37
        	case 37:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map37, 0, Map, 0, m_Map.Map37.length);        		
        	break;
        	// 38
        	case 38:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map38, 0, Map, 0, m_Map.Map38.length);        		
        	break;
        	// 39
        	case 39:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map39, 0, Map, 0, m_Map.Map39.length);        		
        	break;
        	// 40
        	case 40:
        		MAP_HEIGHT = 40;
    			System.arraycopy(m_Map.Map40, 0, Map, 0, m_Map.Map40.length);        		
        	break;
        	// 41
        	case 41:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map41, 0, Map, 0, m_Map.Map41.length);        		
        	break;
        	// 42
        	case 42:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map42, 0, Map, 0, m_Map.Map42.length);        		
        	break;
        	// 43
        	case 43:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map43, 0, Map, 0, m_Map.Map43.length);        		
        	break;
        	// 44
        	case 44:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map44, 0, Map, 0, m_Map.Map44.length);        		
        	break;
        	// 45
        	case 45:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map45, 0, Map, 0, m_Map.Map45.length);        		
        	break;
        	// 46
        	case 46:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map46, 0, Map, 0, m_Map.Map46.length);        		
        	break;
        	// 47
        	case 47:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map47, 0, Map, 0, m_Map.Map47.length);        		
        	break;
        	// 48
        	case 48:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map48, 0, Map, 0, m_Map.Map48.length);        		
        	break;
        	// 49
        	case 49:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map49, 0, Map, 0, m_Map.Map49.length);        		
        	break;
        	// 50
        	case 50:
        		MAP_HEIGHT = 45;
    			System.arraycopy(m_Map.Map50, 0, Map, 0, m_Map.Map50.length);        		
        	break;
        	}

        	// Every table row must have at least 12 columns, because the build loop reads
        	// Map[j][0..11].
        	MAP_WIDTH = 12;

    		// Mapを生成//////////////////////////////////
            MapY = (int) ((float)DEF_HEIGHT * re_size_height);
            // Pulls the grid up so its last row ends near the bottom. At scale 1 with 45 rows, 800
            // - 4036.5 gives -3236, and row 44 lands at 3960 - 3236 = 724.
            MapY = (int) (MapY - MAP_HEIGHT * 89.7 * re_size_height);
    		// Cell codes: 1 and -1 give CLift1, 2 to 5 give CLift2 moving that way, 6 gives CLift3,
    		// 7 a coin, 8 CLift4, and 98 or 99 a clear lift.
    		for(int i = 0; i < MAP_WIDTH; i++){
    			for(int j = 0; j < MAP_HEIGHT; j++){
    				// Cell (row j, column i) places its object at x = i*LiftW + 30 scaled and y =
    				// MapY + j*LiftH. At scale 1, cell (29, 3) goes to x 135, y 719.
    				if(Map[j][i]==1){
    					m_Lift1.add(
    							new CLift1(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT1
    							)
    						);	
    				}
    				if(Map[j][i]==2){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_LEFT, BMP_LIFT2
    							)
    						);	
    				}
    				if(Map[j][i]==3){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_RIGHT, BMP_LIFT3
    							)
    						);	
    				}
    				if(Map[j][i]==4){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_UP, BMP_LIFT4
    							)
    						);	
    				}
    				if(Map[j][i]==5){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_DOWN, BMP_LIFT5
    							)
    						);	
    				}
    				if(Map[j][i]==6){
    					m_Lift3.add(
    							new CLift3(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT6
    							)
    						);	
    				}
    				if(Map[j][i]==7){
						m_Coin.add(
								new CCoin(
									this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
									(j*LiftH)+MapY,
									BMP_COIN
								)
    						);	
    				}
    				if(Map[j][i]==8){
    					 m_Lift4.add(
                				 new CLift4(
                						 this,
                						 (int)(i*LiftW+(30.0f*re_size_width)),
                						 (j*LiftH)+MapY,
                    					 BMP_LIFT8
                				 )
                		 	);	
    				}
   				// Code 99 makes a clear lift drawn with the start image.
   				if(Map[j][i]==99){
       				 m_ClearLift.add(
               				 new CClearLift(
               						 this,
               						 (int)(i*LiftW+(30.0f*re_size_width)),
									(j*LiftH)+MapY,
               						 BMP_LIFT_START
               				 )
                		);	
   				}
				// Code -1 makes an ordinary CLift1 that differs only by using the start image.
				if(Map[j][i]==-1){
					m_Lift1.add(
							new CLift1(
									this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
									(j*LiftH)+MapY,
									BMP_LIFT_START
							)  	
   							);				
				}
				// Code 98 adds a clear lift and moves both goal images to this row. If a table has
				// several 98 cells, the last one scanned (highest column, then row) sets the
				// rects.
				if(Map[j][i]==98){
       				 m_ClearLift.add(
               				 new CClearLift(
               						 this,
	    							(int)(i*LiftW+(30.0f*re_size_width)),
									(j*LiftH)+MapY,
               						 BMP_LIFT_START
               				 )
                		);
       				 // Goal lift at x 32 scaled, with width scaled but height in raw bitmap
       				 // pixels.
       				 lift_goal_dst = new Rect((int)(32*re_size_width),(j*LiftH)+MapY,(int)(32*re_size_width)+(int)(bmp_lift_goal.getWidth()*re_size_width),(j*LiftH)+MapY+bmp_lift_goal.getHeight());
       				 // Stage goal image sits just above the goal row, its bottom on the row's top
       				 // edge.
       				 stage_goal_dst = new Rect(LiftW/4,(j*LiftH)+MapY-bmp_stage_goal.getHeight(),(int)(LiftW/4+bmp_stage_goal.getWidth()*re_size_width),(j*LiftH)+MapY);
   				}   				
    			}
    		}
    		
			Log.d("LiftW" , ""+bmp_lift.getWidth());
   		
			
			// ステージの準備
    		SetState(eGAME_STATE.MAIN);
        	
        	break;
        // Builds a random first map of 30 rows for the mode that uses it. It finishes by recording
        // the -2 marker row in endless_lift.
        case MAPINIT2 : //リフトやキャラなどの配置　ランダム仕様
        	//////////////////タップフリーマップの作成//////////////////////
        	MAP_HEIGHT = 30;
			MAP_WIDTH = 12;
	    	// The zeroing below writes into the row arrays shared with m_Map.Map00.
	    	System.arraycopy(m_Map.Map00, 0, Map, 0, m_Map.Map00.length);
	        MapY = (int) ((float)DEF_HEIGHT * re_size_height);
	        MapY = (int) (MapY - MAP_HEIGHT * 89.7 * re_size_height);
			// 壁と地面を0に
			for(int i = 0; i < MAP_WIDTH; i++){
				for(int j = 0; j < MAP_HEIGHT; j++){
					Map[j][i]=0;
				}
			}
			// ランダムに進入禁止を配置///////////////
			int ran1,ran2,ran4;			
			// Each row but the last gets one random cell in columns 0 to 10 (column 11 is never
			// picked) with a code from 0 to 8. A code of 8 becomes 8 or 9 with equal odds (ran2 5
			// to 9 keeps 8), and then one more cell gets 0 to 7. A third cell from ran4 also gets
			// 0 to 7, and later writes can overwrite earlier ones.
			for(int j = 0; j < MAP_HEIGHT-1; j++){
				ran1 = (int) (Math.random() * 11);
				Map[j][ran1] = (int) (Math.random() * 9);
				// アイテムを配置
				if(Map[j][ran1]==8){
					ran2 = (int) (Math.random() * 10);
					if(ran2>4){
						Map[j][ran1] = 8;
					}else{
						Map[j][ran1] = 9;						
					}
					ran1 = (int) (Math.random() * 11);
					Map[j][ran1] = (int) (Math.random() * 8);
				}
				ran4= (int) (Math.random() * 11);
				Map[j][ran4] = (int) (Math.random() * 8);
			}
			// ゴール制御
    		Map[0][0]=-2;
    		Map[MAP_HEIGHT-1][0]=-1;				
    		Map[MAP_HEIGHT-1][2]=-1;
    		Map[MAP_HEIGHT-1][4]=-1;				
    		Map[MAP_HEIGHT-1][6]=-1;
    		Map[MAP_HEIGHT-1][8]=-1;				
    		Map[MAP_HEIGHT-1][10]=-1;
			
    		// Mapを生成//////////////////////////////////
    		for(int i = 0; i < MAP_WIDTH; i++){
    			for(int j = 0; j < MAP_HEIGHT; j++){
    				if(Map[j][i]==1){
    					m_Lift1.add(
    							new CLift1(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT1
    							)
    						);	
    				}
    				if(Map[j][i]==2){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_LEFT, BMP_LIFT2
    							)
    						);	
    				}
    				if(Map[j][i]==3){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_RIGHT, BMP_LIFT3
    							)
    						);	
    				}
    				if(Map[j][i]==4){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_UP, BMP_LIFT4
    							)
    						);	
    				}
    				if(Map[j][i]==5){
    					m_Lift2.add(
    							new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_DOWN, BMP_LIFT5
    							)
    						);	
    				}
    				if(Map[j][i]==6){
    					m_Lift3.add(
    							new CLift3(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT6
    							)
    						);	
    				}
    				// In random maps code 7 makes a CLift4, not a coin, so coins come only from
    				// stage tables.
    				if(Map[j][i]==7){
    					 m_Lift4.add(
                				 new CLift4(
                						 this,
                						 (int)(i*LiftW+(30.0f*re_size_width)),
 										 (j*LiftH)+MapY,
 										 BMP_LIFT8
                				 )
                		 	);	
    				}
				if(Map[j][i]==-1){
					m_Lift1.add(
							new CLift1(
									this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
									(j*LiftH)+MapY,
									BMP_LIFT_START
							)  	
   							);
				}
   				// Codes 8 and 9 become the two item kinds, added to lists outside m_TaskList.
   				if(Map[j][i]==8){
  					 m_Item1.add(
               				 new CItem1(
                					 this,
               						 (int)(i*LiftW+(30.0f*re_size_width)),
              				    	(j*LiftH)+MapY,
                					 BMP_ITEM1
               				 )
               		 	);	
   				}
   				if(Map[j][i]==9){  
  					 m_Item2.add(
               				 new CItem2(
                					 this,
              						 (int)(i*LiftW+(30.0f*re_size_width)),
              				    	(j*LiftH)+MapY,                					 
               						 BMP_ITEM2
               				 )
               		 	);	
   				}
				// Records the marker row's Y. At scale 1, row 0 gives MapY, about -1891.
				if(Map[j][i]==-2){//エンドレスモードの次マップ生成位置
  				 	endless_lift= (j*LiftH)+MapY;	
   				}
   				
    			}
    		}
    			
	       		// ステージの準備
	       		SetState(eGAME_STATE.MAIN);
	           	break;
	           	
        // In normal stages, scrolling stops once the goal lift's top has come down past 250 scaled
        // pixels.
        case MAIN://play
        		if (lift_goal_dst.top > re_size_height * 250 && !endless) {
        			scroll = false;
        		}
        		break;
        // When m_Wipe.Out returns false, the round ends once: a death costs a replay, the handler
        // stops and the listener is told.
        case WIPEOUT:
        	if(!m_Wipe.Out(canvas)){//ゲーム画面のワイプ
        		if(!m_bHandler){
        			if(m_DeadFlg){
        				replay--;
        			}
        			handler.stop();//ループをストップ
        			OnSettingEvent();
    				m_bHandler = true;
        		}
        	}
        	break;
        default: break;
        }
    }

    // メインの処理
    public void Main(Canvas canvas){
    	// Background goes first so everything after is drawn over it.
    	m_Bg.Exec(canvas);//背景の移動と変化
    		
    	int nX = 0;

	    //キャラが画面下に落ちたら死亡
		if(!m_DeadFlg && m_Char.GetRect().top > (DEF_HEIGHT * re_size_height)){
			GetSndPool().play(GetSnd(SND_FALL), 1f, 1f, 0, 0, 1f);//奈落サウンド
			m_DeadFlg = true;
		}
		// While dead, tasks are not run and nX stays 0.
		if(m_DeadFlg){//死亡時
			m_eState = eGAME_STATE.WIPEOUT;//stateをワイプアウトに変える			
		}else{//キャラを動かす
			nX = FallExec(canvas);//呼び出し
		}

		//ゴール!
		if(m_GoalFlg&&m_Char.GetNextFlg()){//ゴールフラグがtrueの時,nextがtrueでゴール判定に抜ける
			m_eState = eGAME_STATE.WIPEOUT;//stateをワイプアウトに変える
		}
		// ステージ複数化のスクロール <---
		stage_goal_dst.top += MoveStage;
		stage_goal_dst.bottom += MoveStage;
		lift_goal_dst.top += MoveStage;
		lift_goal_dst.bottom += MoveStage;
		
	    // ゴールのリフトを描画
		canvas.drawBitmap(bmp_lift_goal, lift_goal_src, lift_goal_dst, null);
	    
			// The character gets the X that FallExec found for the lowest task.
			m_Char.Exec(canvas, nX);

		// Objects more than 40 design pixels below the bottom are dropped. remove(i--) keeps the
		// index on the element that slid into the gap. CLift1 is only pruned here, and clear lifts
		// are never pruned.
		for (int i = 0; i < m_Lift1.size(); i++) {
			if (m_Lift1.get(i).GetRect().top > (DEF_HEIGHT + 40)* re_size_height ) {
				m_Lift1.remove(i--);
			}
		}
		for (int i = 0; i < m_Lift2.size(); i++) {
			m_Lift2.get(i).Exec();
			if (m_Lift2.get(i).GetRect().top > (DEF_HEIGHT + 40)* re_size_height ) {
				m_Lift2.remove(i--);
			}
		}
		for (int i = 0; i < m_Lift3.size(); i++) {
			m_Lift3.get(i).Exec();
			if (m_Lift3.get(i).GetRect().top > (DEF_HEIGHT + 40)* re_size_height ) {
				m_Lift3.remove(i--);
			}
		}
		for (int i = 0; i < m_Lift4.size(); i++) {
			m_Lift4.get(i).Exec();
			if (m_Lift4.get(i).GetRect().top > (DEF_HEIGHT + 40)* re_size_height ) {
				m_Lift4.remove(i--);
			}
		}
		for (int i = 0; i < m_ClearLift.size(); i++) {
			m_ClearLift.get(i).Exec();
		}
		
		// コインとの当たり判定

		for (int i = 0; i < m_Coin.size(); i++) {
			// A coin counts once: it must still be showing, the character must not be dying, and
			// the boxes must overlap. After that SetAppear(false) hides it.
			if (m_Coin.get(i).GetAppear() && !m_Char.GetDeadNextFlg() && m_Coin.get(i).HitCheckBox(m_Char.GetRect()) ) {
				coin_no++;
				GetSndPool().play(GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);
				m_Coin.get(i).SetAppear(false);
			}
		}
		
		// アイテム１との当たり判定
		for (int i = 0; i < m_Item1.size(); i++) {
			// Items are stepped and drawn here, and a touch only plays the coin sound and hides
			// the item.
			m_Item1.get(i).Exec(canvas);
			if (m_Item1.get(i).GetAppear() && !m_Char.GetDeadNextFlg() && m_Item1.get(i).HitCheckBox(m_Char.GetRect()) ) {
				GetSndPool().play(GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);
				m_Item1.get(i).SetAppear(false);
			}

		}
		// アイテム２との当たり判定
		for (int i = 0; i < m_Item2.size(); i++) {
			m_Item2.get(i).Exec(canvas);
			if (m_Item2.get(i).GetAppear() && (!m_Char.GetDeadNextFlg()) && m_Item2.get(i).HitCheckBox(m_Char.GetRect()) ) {
				//アイテムゲット時に処理を行う場合はここに
				GetSndPool().play(GetSnd(SND_COIN), 0.5f, 0.5f, 1, 0, 1f);
				m_Item2.get(i).SetAppear(false);
			}

		}
		
		//ゴールの表示を上下に揺らす
        m_dwRot += m_dwAddRot;
        if( m_dwRot > 180.0f ) m_dwRot = 0.0f;
        m_nCenterPosY = stage_goal_dst.top;
        stage_goal_dst.top = (int)(GOAL_TOSS_HEIGHT * Math.sin(m_dwRot)) + m_nCenterPosY;
        stage_goal_dst.bottom = (int)(GOAL_TOSS_HEIGHT * Math.sin(m_dwRot)) + m_nCenterPosY + bmp_stage_goal.getHeight();
        
        canvas.drawBitmap(bmp_stage_goal, stage_goal_src, stage_goal_dst, null);
	    
		// Enemy timer. Endless mode always uses the end enemy, and otherwise map_no 1 to 5 picks
		// the bitmap.
		m_nWaitCnt++;
		//敵の登場	<--
		if(m_nWaitCnt > m_nMaxCnt){
			 // Map_no values other than 1 to 5 spawn nothing outside endless mode, but the counter
			 // still resets. Enemies start at X 0 to 299 and 400 units above the top.
			 if(endless){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY_END,
            	        		 mVibFlg
            	        ));
			 }else if(map_no==1){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY1,
            	        		 mVibFlg
            	        ));
			 }else if(map_no==2){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY2,
            	        		 mVibFlg
            	        ));				 
			 }else if(map_no==3){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY3,
            	        		 mVibFlg
            	        ));
			 }else if(map_no==4){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY4,
            	        		 mVibFlg
            	        ));
			 }else if(map_no==5){
				 m_Enemy.add(
            	         new CEnemy(
            	        		 this,
            	        		 (int) (Math.random() * 300),
            	        		 -(DEF_HEIGHT/2),
            	        		 BMP_ENEMY5,
            	        		 mVibFlg
            	        ));
			 }
			 // Later spawns wait 500 to 899 frames.
			 m_nMaxCnt = (int) (Math.random() * 400) + 500;
		     m_nWaitCnt = 0;
		}
		
		// An enemy whose Exec returns false is removed, and i-- keeps the loop from skipping the
		// next one.
		for (int i = 0; i < m_Enemy.size(); i++) {
			if (!m_Enemy.get(i).Exec(canvas)) {
				m_Enemy.remove(i--);
			}
		}
		
		// トランポリンの動かし方//////////////////////////
		if(m_HoldRot < 90){
			m_HoldRot += 3.0f;
        }else{
        	m_HoldRot = 90;
        }
		if(m_HoldRot==6){
			GetSndPool().play(
					GetSnd(SND_GATE),
	        	1f,
	        	1f,
	        	0, 0, 1f);
		}
		// The left door turns counter-clockwise about its bottom-left corner and the right door
		// clockwise about its bottom-right. save and restore keep each rotation from touching
		// later draws.
		canvas.save();
		canvas.rotate(-m_HoldRot,hold_left_dst.left,hold_left_dst.bottom);
		canvas.drawBitmap(bmp_hold_left, hold_left_src, hold_left_dst, null);
		canvas.restore();
		canvas.save();
		canvas.rotate(m_HoldRot,hold_right_dst.right,hold_right_dst.bottom);
		canvas.drawBitmap(bmp_hold_right, hold_right_src, hold_right_dst, null);
		canvas.restore();
		canvas.drawBitmap(bmp_hold, hold_src, hold_dst, null);

		// After the goal, confetti drops 1 pixel per frame, with the image chosen by the coin
		// count.
		if(m_GoalFlg){
			// 落下処理
			kami_dst.top     += 1;
			kami_dst.bottom += 1;
			
			switch(coin_no) {
			case 0: canvas.drawBitmap(bmp_kami0, kami_src, kami_dst, null);break;
			case 1: canvas.drawBitmap(bmp_kami1, kami_src, kami_dst, null);break;
			case 2: canvas.drawBitmap(bmp_kami2, kami_src, kami_dst, null);break;
			case 3: canvas.drawBitmap(bmp_kami3, kami_src, kami_dst, null);break;
			}
		}

		// Endless mode shows the score. Otherwise it shows the coin icon, replay icons and stage
		// label.
		if(endless){//エンドレスの場合		
			//スコアの表示
			m_Score.Exec(canvas);
		}else{
			//コインの表示
			switch(coin_no) {
			case 0: canvas.drawBitmap(bmp_coin_icon0, coin_icon_src, coin_icon_dst, null);break;
			case 1: canvas.drawBitmap(bmp_coin_icon1, coin_icon_src, coin_icon_dst, null);break;
			case 2: canvas.drawBitmap(bmp_coin_icon2, coin_icon_src, coin_icon_dst, null);break;
			case 3: canvas.drawBitmap(bmp_coin_icon3, coin_icon_src, coin_icon_dst, null);break;
			}
			
			//リプレイ残の表示
			if(replay==3){
				replay_dst = new Rect(bmp_replay.getWidth()*8,0,bmp_replay.getWidth()*8+bmp_replay.getWidth(),bmp_replay.getHeight());	
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);		
				replay_dst = new Rect(bmp_replay.getWidth()*9,0,bmp_replay.getWidth()*9+bmp_replay.getWidth(),bmp_replay.getHeight());	
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);		
			}
			if(replay==2){
				replay_dst = new Rect(bmp_replay.getWidth()*8,0,bmp_replay.getWidth()*8+bmp_replay.getWidth(),bmp_replay.getHeight());	
				canvas.drawBitmap(bmp_replay, replay_src, replay_dst, null);		
			}
			//ステージの表示
			canvas.drawBitmap(bmp_stage, stage_src, stage_dst, null);
		}
		
		// The cross button is drawn in every state.
		canvas.drawBitmap(bmp_cross, cross_src, cross_dst, null);

		// 落下処理
		hold_dst     	.top += MoveStage;
		hold_dst     	.bottom += MoveStage;
		hold_left_dst .top += MoveStage;
		hold_left_dst .bottom += MoveStage;
		hold_right_dst.top += MoveStage;
		hold_right_dst.bottom += MoveStage;
		// endless_lift follows row 0 of the newest chunk downward. Once it passes y = 0, a new
		// chunk is built above the screen.
		if(endless){
			endless_lift+= MoveStage;
			if(endless_lift > 0){
				EndlessMap();
			}
		}
    }

    /**
     * Builds the next 30-row random chunk entirely above the screen. At scale 1, MapY is -2691, so
     * its rows span -2691 to -81. The -2 marker in row 0 resets endless_lift to MapY, so the next
     * chunk is built when this one's top row scrolls down to 0.
     */
    public void EndlessMap(){
    	//////////////////タップフリーマップの作成//////////////////////
    	int LiftW = (int)(35.0f * re_size_width);
    	int LiftH = (int)(90.0f * re_size_height);
    	MAP_HEIGHT = 30;
    	MAP_WIDTH = 12;
    	System.arraycopy(m_Map.Map00, 0, Map, 0, m_Map.Map00.length);
    	// The chunk is placed from y 0 upward, not from the bottom of the screen like the first
    	// map.
    	MapY = 0;
    	MapY = (int) (MapY - MAP_HEIGHT * 89.7 * re_size_height);
    	// 壁と地面を0に
    	for(int i = 0; i < MAP_WIDTH; i++){
    		for(int j = 0; j < MAP_HEIGHT; j++){
    			Map[j][i]=0;
    		}
    	}
    	// ランダムに進入禁止を配置///////////////
    	int ran1,ran2,ran4;			
    	// Same cell choices as MAPINIT2, except the ran4 cell is written only when ran2 is 5 to 9,
    	// about half of the rows. No start row is added.
    	for(int j = 0; j < MAP_HEIGHT-1; j++){
    		ran1 = (int) (Math.random() * 11);
    		Map[j][ran1] = (int) (Math.random() * 9);
    		// アイテムを配置
    		if(Map[j][ran1]==8){
    			ran2 = (int) (Math.random() * 10);
    			if(ran2>4){
    				Map[j][ran1] = 8;
    			}else{
    				Map[j][ran1] = 9;						
    			}
    			ran1 = (int) (Math.random() * 11);
    			Map[j][ran1] = (int) (Math.random() * 8);
    		}
    		// ran2 is reused here as a fresh coin flip for the extra cell.
    		ran2= (int) (Math.random() * 10);
    		if(ran2>4){
    			ran4= (int) (Math.random() * 11);
    			Map[j][ran4] = (int) (Math.random() * 8);
    			
    		}
    	}
    	
    	// ゴール制御
    		Map[0][0]=-2;
    		
    	// Mapを生成//////////////////////////////////
    	for(int i = 0; i < MAP_WIDTH; i++){
    		for(int j = 0; j < MAP_HEIGHT; j++){
    			if(Map[j][i]==1){
    				m_Lift1.add(
    						new CLift1(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT1
    						)
    				);	
    			}
    			if(Map[j][i]==2){
    				m_Lift2.add(
    						new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_LEFT, BMP_LIFT2
    						)
    				);	
    			}
    			if(Map[j][i]==3){
    				m_Lift2.add(
    						new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_RIGHT, BMP_LIFT3
    						)
    				);	
    			}
    			if(Map[j][i]==4){
    				m_Lift2.add(
    						new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_UP, BMP_LIFT4
    						)
    				);	
    			}
    			if(Map[j][i]==5){
    				m_Lift2.add(
    						new CLift2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(MapY+(j*LiftH)),
    								CLift2.MOVE_DOWN, BMP_LIFT5
    						)
    				);	
    			}
    			if(Map[j][i]==6){
    				m_Lift3.add(
    						new CLift3(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT6
    						)
    				);	
    			}
    			if(Map[j][i]==7){
    				m_Lift4.add(
    						new CLift4(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT8
    						)
    				);	
    			}
    			if(Map[j][i]==8){
    				m_Item1.add(
    						new CItem1(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_ITEM1
    						)
    				);	
    			}
    			if(Map[j][i]==9){  
    				m_Item2.add(
    						new CItem2(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,                					 
    								BMP_ITEM2
    						)
    				);	
    			}
    			if(Map[j][i]==-1){
    				m_Lift1.add(
    						new CLift1(
    								this,
    								(int)(i*LiftW+(30.0f*re_size_width)),
    								(j*LiftH)+MapY,
    								BMP_LIFT_START
    						)  	
    				);
    			}
    			if(Map[j][i]==-2){//エンドレスモードの次マップ生成位置
    				endless_lift= (j*LiftH)+MapY;	
    			}
    			
    		}
    	}
    }
    
    // デバッグ
    public void Debug(Canvas canvas) {
        Paint pau = new Paint();
        pau.setColor(Color.WHITE);
        pau.setTextSize(DEBUG_CHAR_SIZE);
    }
    
    ///////////////////// 落下に必要な変数 ///////////////////////////////
	private ArrayList[] 		m_TaskList;
	/**
	 * The next onDraw switch acts on the new state. Main also writes m_eState directly for death
	 * and goal.
	 */
	public  void SetState(eGAME_STATE eState){
		m_eState = eState;
	}
	
//  タスクを実行し、一番下にあるタスクのX座標を返す
    public int FallExec(Canvas canvas) {
    	// Runs every task list in slot order and returns an X for the task with the greatest top,
    	// the lowest on screen. That X is left + right/2: a rect from 100 to 135 gives 167. Only
    	// tops above 0 count, so with no such task the result is 0, and ties keep the first found.
    	// A task whose Exec(canvas) returns false is removed with j-- so none is skipped.
    	int nX = 0;
        int nY = 0;
 	    
    	for(int i = 0; i < TASK_MAX; i++){
    		for(int j = 0; j < m_TaskList[i].size(); j++){
    			CTask pTask = (CTask)m_TaskList[i].get(j);
    			if(pTask.GetRect().top > nY){
    				nX = pTask.GetRect().left + (pTask.GetRect().right / 2);
    				nY = pTask.GetRect().top;
    			}

    			if(!pTask.Exec(canvas)){
    				m_TaskList[i].remove(j--);
    			}
    		}
    	}
        return nX;
    }
    /**
     * Empties all nine object lists. Coins, flags, state and counters are left as they are.
     */
    public void Clear(){
    	m_Lift1.clear();
    	m_Lift2.clear();
    	m_Lift3.clear();
    	m_Lift4.clear();
    	m_ClearLift.clear();
	    m_Coin.clear();
	    m_Enemy.clear();
    	m_Item1.clear();
    	m_Item2.clear();
    } 

    
    /**
     * Looks for a spawn X at CFall.START_ADVENT_POSY, trying up to 3 random fractions. For each
     * task, the X is (m_nDispX - texture width) * fraction, and right and bottom are set to the
     * texture's width and height. A try fails on the first hit, and after 3 failed tries the
     * result is -1. Example: width 420, texture 35, fraction 0.5 gives 192. Every task must be a
     * CFall, or the cast throws.
     */
    public int CheckAdvent(){
    	double dwRnd;
    	Rect rcRect = new Rect(0,CFall.START_ADVENT_POSY,0,0);
    	int nPosX = (int)(Math.random() * (m_nDispX - 50));
    	boolean bHit;
    	int i;
    	
    	for(i = 0; i < 3; i++){
        	bHit = false;
        	dwRnd = Math.random();
    		for(int j = 0; j < TASK_MAX; j++){
        		for(int k = 0; k < m_TaskList[j].size(); k++){
    	        	CFall pFall = (CFall)m_TaskList[j].get(k);
    	        	nPosX = (int)((m_nDispX - pFall.GetTex().getWidth()) * dwRnd);
    	        	rcRect.left = nPosX;
    	        	rcRect.right = pFall.GetTex().getWidth();
    	        	rcRect.bottom = pFall.GetTex().getHeight();
    	        	if(pFall.HitCheckBox(rcRect)){
    	        		bHit = true;
    	        		break;
    	        	}
        		}
        	}
    		if(!bHit){
        		break;
        	}
    	}
    	
    	return ((i == 3) ? -1 : nPosX);
    }
    //タッチイベントの処理
    public boolean onTouchEvent(MotionEvent event) {
    	// During either wipe the event is not consumed and the character gets nothing. Otherwise
    	// only the first ACTION_DOWN while the flag is 0 calls Touch. The flag stays 1 until
    	// ACTION_UP, any other action leaves it as is, and the event is consumed.
    	int nRet;
    	int tx = (int) event.getX();
        int ty = (int) event.getY();
    	if((m_eState == eGAME_STATE.WIPEIN) || (m_eState == eGAME_STATE.WIPEOUT)){
    		nRet = 0;
    	}else{
    		if (event.getAction() == MotionEvent.ACTION_DOWN) {
    			if(m_nTouchFlg==0){
    				m_Char.Touch(tx, ty);    
    			}
    			m_nTouchFlg = 1;
    		}
    		else if (event.getAction() == MotionEvent.ACTION_UP){
    			m_nTouchFlg = 0;
    		}
    		nRet = 1;
    	}
    	return nRet != 0;
    }
    
    /**
     * 音楽制御用
     */
   public void pauseSound(){
	   // These three do nothing while m_MdaPlayer is null. stopSound stops a playing player before
	   // releasing it and then nulls it, so later calls are no-ops.
	   if (m_MdaPlayer!=null){
           if (m_MdaPlayer.isPlaying()) {
               m_MdaPlayer.pause();
           }
	   }
   }
   public void resumeSound(){
	   if (m_MdaPlayer != null) {
           m_MdaPlayer.start();
       }
   }
   public void stopSound(){
	   if (m_MdaPlayer != null) {
           if (m_MdaPlayer.isPlaying()) {
               m_MdaPlayer.stop();
           }
           m_MdaPlayer.release();
           m_MdaPlayer = null;
       }
   }
   /**
    * 利用終了時に破棄する
    */
   public void destroyBGM(){
	   // Afterwards GetSndPool returns null, so Main must no longer be running, because it calls
	   // play without a null check.
	   if(m_SndPool != null){
		   m_SndPool.release();
		   m_SndPool = null;
	   }
   }
   /**
    * 利用終了時に破棄する
    */
   public void destroyBITMAP(){    	
	   // Recycles the texture table and the separately decoded bitmaps and nulls each one, so it
	   // is safe to repeat for those. m_Char must exist, which needs at least one first-frame
	   // layout, and drawing must have stopped, because Main would draw recycled bitmaps.
	   for(int i = 0; i < BMP_MAX; i++){//Mode終了時には全て解放
       		if(m_Tex[i] != null){
       			m_Tex[i].recycle();
       			m_Tex[i] = null;
       		}
	   }
	   m_Char.release();
	   m_Bg.release();
		if(ad_line!=null){
			ad_line.recycle();
		}
		ad_line = null;
		if ( bmp_coin_icon0 != null ) {
			bmp_coin_icon0.recycle();
		}
        bmp_coin_icon0 = null;
		if ( bmp_coin_icon1 != null ) {
			bmp_coin_icon1.recycle();
		}
        bmp_coin_icon1 = null;
		if ( bmp_coin_icon2 != null ) {
			bmp_coin_icon2.recycle();
		}
        bmp_coin_icon2 = null;
		if ( bmp_coin_icon3 != null ) {
			bmp_coin_icon3.recycle();
		}
        bmp_coin_icon3 = null;
		if ( bmp_hold != null ) {
			bmp_hold.recycle();
		}
        bmp_hold = null;
		if ( bmp_hold_left != null ) {
			bmp_hold_left.recycle();
		}
        bmp_hold_left = null;
		if ( bmp_hold_right != null ) {
			bmp_hold_right.recycle();
		}
        bmp_hold_right = null;
		if ( bmp_lift != null ) {
			bmp_lift.recycle();
		}
        bmp_lift = null;
		if ( bmp_cross != null ) {
			bmp_cross.recycle();
		}
        bmp_cross = null;
		if ( bmp_replay != null ) {
			bmp_replay.recycle();
		}
        bmp_replay = null;
		if ( bmp_stage != null ) {
			bmp_stage.recycle();
		}
        bmp_stage = null;

		if ( bmp_kami0 != null ) {
			bmp_kami0.recycle();
		}
        bmp_kami0 = null;
		if ( bmp_kami1 != null ) {
			bmp_kami1.recycle();
		}
        bmp_kami1 = null;
		if ( bmp_kami2 != null ) {
			bmp_kami2.recycle();
		}
        bmp_kami2 = null;
		if ( bmp_kami3 != null ) {
			bmp_kami3.recycle();
		}
        bmp_kami3 = null;
        
    }

    /**
     * setter
     */
    public void setOnSettingListener(OnSettingListener listener) {
        // Stores the one listener that OnSettingEvent calls. Passing null silences it.
        onSettingListener = listener;
    }
    private OnSettingListener onSettingListener;
    
    /**
     * Called once from WIPEOUT after the handler stops, and skipped when no listener is set.
     */
    private void OnSettingEvent() {
        if (onSettingListener != null) {
            onSettingListener.onSetting();
        }
    }
    
    private void holder(){//座標の設定関数
       	 // Centres the hold on game_rect's horizontal middle at y 720 scaled. The doors sit at y
       	 // 610 scaled, shifted 8/7 of a door width to each side, with bitmap sizes unscaled.
       	 // Example: right edge 720 and door width 70 give a left door at 360 - 35 - 80 = 245 and a
       	 // right door at 405. The right door's height comes from the left door bitmap.
       	 hold_dst = new Rect(
       			 game_rect.right/2 - bmp_hold.getWidth()/2,
       			 (int)(re_size_height*720), 
       			 game_rect.right/2 - bmp_hold.getWidth()/2 + bmp_hold.getWidth(),
       			 (int)(re_size_height*720) + bmp_hold.getHeight());
      	 
       	 hold_left_dst = new Rect(
       			 game_rect.right/2 - bmp_hold_left.getWidth()/2 - bmp_hold_left.getWidth()*8/7,
       			 (int)(re_size_height*610),
       			 game_rect.right/2 - bmp_hold_left.getWidth()/2 - bmp_hold_left.getWidth()*8/7 + bmp_hold_left.getWidth(),
       			(int)(re_size_height*610) + bmp_hold_left.getHeight());
         
       	 hold_right_dst = new Rect(
       			 game_rect.right/2 - bmp_hold_right.getWidth()/2 + bmp_hold_right.getWidth()*8/7,
       			 (int)(re_size_height*610),
       			 game_rect.right/2 - bmp_hold_right.getWidth()/2 + bmp_hold_right.getWidth()*8/7 + bmp_hold_right.getWidth(),
       			 (int)(re_size_height*610) + bmp_hold_left.getHeight());
    }
    /////////////////////メインからの関数群///////////////////////////////////////////////////////////
    public void setStageNo(int _stage_no) {
    	// Read during the first onDraw and again in MAPINIT, so it must be set before drawing
    	// starts.
    	stage_no = _stage_no;
	}
    public void setMapNo(int _map_no) {
    	// Read in the first-frame layout and at every enemy spawn.
    	map_no = _map_no;
    }
    
	public void setReplay(int _replay) {
		// Read every frame for the replay icons and lowered by one on a death.
		replay = _replay;
	}
    public void setEndless(boolean _endless) {
		// Read every frame. It switches score display, enemy kind, scroll stop and chunk building.
		endless = _endless;
	}
    
    public void setGoalFlg(boolean r) {
    	// Ends the stage only together with the character's next flag, checked in Main.
    	m_GoalFlg = r;
    }
    
    public void setDeadFlg(boolean r) {
    	// Setting true sends Main into WIPEOUT on its next call, and the end costs a replay.
    	m_DeadFlg = r;
    }
    
    //////////////////////関数群ここまで////////////////////////////////////////////////////////   
  
    /////////////////////setter/getter //////////////////////////////////////////////////////////
    public interface OnSettingListener {
        /**
         * Called once per round at the end of the closing wipe.
         */
        public void onSetting();
    }
	
	public Bitmap GetTex(int nIdx){
		// nIdx must be a BMP_ constant below BMP_MAX. The entry is null after destroyBITMAP.
		return m_Tex[nIdx];
	}
	public int GetSnd(int nIdx){
		// nIdx must be an SND_ constant. The value is the ID SoundPool.load returned.
		return m_nSnd[nIdx];
	}
	public SoundPool GetSndPool(){
		return m_SndPool;
	}
	
	public Boolean GetVibFlg(){
		// Boxes the preference value read in the constructor.
		return m_bVibFlg;
	}
	public Vibrator GetVib(){
		return m_Vib;
	}
	public CBackGround GetBG(){
		return m_Bg;
	}
	public CScore GetScore(){
		return m_Score;
	}
	public CChar GetChar(){//キャラの座標等を取得
		return m_Char;
	}
	public CLiftBase GetLiftBase(){
		return m_LiftBase;
	}
	public int GetDispX(){
		// Holds 480 until onSizeChanged runs, then the view width minus 60.
		return m_nDispX;
	}
	public int GetDispY(){
		return m_nDispY;
	}
    public boolean GetDeadFlg(){
    	return m_DeadFlg;
    }
    public boolean GetGoalFlg(){
    	return m_GoalFlg;
    }
    public int GetCoinNO(){
    	return coin_no;
    }
	public int GetMapNo(){
		return map_no;
	}
    public Rect GetGameRect(){
    	return game_rect;
    }
    
 	public int GetReplay() {
		return replay;
	}
  	public boolean GetEndless() {
		return endless;
	}

    public boolean GetScroll(){
    	// False once the goal lift has come low enough in a normal stage.
    	return scroll;
    }
  	public eGAME_STATE GetState() {
		return m_eState;
	}

    
    //////////////////////setter/getterここまで////////////////////////////////////////////////////////   
    
    //リフトの動き/////////////////////////////////////////////
    public void moveLift(float move){

    	// Passes the step to every lift, coin, enemy and item, then stores it as MoveStage. Main
    	// keeps applying it to the goal rects, hold rects and endless_lift on every frame until
    	// the next call.
    	for (int i = 0; i < m_Lift1.size(); i++) {
    		m_Lift1.get(i).SetJumpLift(move);
    	}
    	for (int i = 0; i < m_Lift2.size(); i++) {
    		m_Lift2.get(i).SetJumpLift(move);
    	}
    	for (int i = 0; i < m_Lift3.size(); i++) {
    		m_Lift3.get(i).SetJumpLift(move);
    	}
    	for (int i = 0; i < m_Lift4.size(); i++) {
    		m_Lift4.get(i).SetJumpLift(move);
    	}
    	for (int i = 0; i < m_ClearLift.size(); i++) {
    		m_ClearLift.get(i).SetJumpLift(move);
    	}
    	for (int i = 0; i < m_Coin.size(); i++) {
    		m_Coin.get(i).SetJumpCoin(move);
    	}
    	for (int i = 0; i < m_Enemy.size(); i++) {
    		m_Enemy.get(i).SetJumpEnemy(move);
    	}
    	for (int i = 0; i < m_Item1.size(); i++) {
    		m_Item1.get(i).SetJumpItem(move);
    	}
    	for (int i = 0; i < m_Item2.size(); i++) {
    		m_Item2.get(i).SetJumpItem(move);
    	}

    	this.MoveStage = move;
    }
    
    public void setVibFlg(boolean flg){
    	// Updates enemies already on screen. Enemies spawned later get the flag from their
    	// constructor argument.
    	mVibFlg = flg;
    	for (int i = 0; i < m_Enemy.size(); i++) {
    		m_Enemy.get(i).setVibFlg(mVibFlg);
    	}
    }
    /**
     * Vibration flag for enemies, starting true whatever the stored preference says.
     */
    private boolean mVibFlg;
}
