/*
 * Draws a stage-select screen for whichever of five maps map_no names, as two rows of five stage
 * icons, and turns touches into stage numbers. The two-argument constructor loads every bitmap and
 * reads each map's per-stage state from shared preferences, where -1 means locked and 0 to 3 is
 * the best coin count. The first onDraw merges the caller-set stage_no, coin_no and next_map into
 * those states and computes the scaled layout. Every onDraw then paints icons and coin badges and
 * writes all states back. HitIcon uses the layout from the first draw, and release frees the
 * bitmaps once drawing is over.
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
import android.util.Log;
import android.view.View;

public class SelectView extends View {
    
    public Resources r;
    public Rect game_rect;
    
    /**
     * Screen rectangles of each stage icon, indexed [column][row] like StageNo; they stay
     * zero-sized until the first onDraw lays them out.
     */
    private Rect[][] stageicon_dst = new Rect[5][2];
    private Rect stageicon_src;
    /**
     * Coin badge rectangles, each placed directly under the icon in the same cell.
     */
    private Rect[][] coin_dst = new Rect[5][2];
    private Rect coin_src;
    /**
     * Per-map stage states for map 1, indexed like StageNo: -1 is locked (drawn as a key), 0 to 3
     * is the best coin count; stage_state2 to stage_state5 hold maps 2 to 5 the same way.
     */
    private int[][] stage_state1 = new int[5][2];//ステージの状態
    private int[][] stage_state2 = new int[5][2];//ステージの状態
    private int[][] stage_state3 = new int[5][2];//ステージの状態
    private int[][] stage_state4 = new int[5][2];//ステージの状態
    private int[][] stage_state5 = new int[5][2];//ステージの状態
    /**
     * Working grid for the current map; each draw copies the chosen map's row references in, so
     * its rows are that map's own arrays rather than copies.
     */
    private int[][] stage_state = new int[5][2];//ステージの状態
    /**
     * Set by HitIcon for the touched cell so the next draw uses the _sub icon; nothing in this
     * class clears it, and one grid serves all five maps.
     */
    private boolean[][] stage_click = new boolean[5][2];//ステージの選択状態
    
    SoundPool m_SndPool;
    RedrawHandler handler;
    /**
     * False until the first onDraw has merged the caller's result and built the layout; nothing
     * here sets it back.
     */
    private boolean init_flg = false;
    private int DEF_WIDTH;
    private int DEF_HEIGHT;
    private int count; //カウント1
    private int draw_count;//カウント2
    /**
     * map_no selects which of the five per-map grids is drawn and hit-tested. stage_no and coin_no
     * give a global stage number and a coin count to record, and next_map is a global stage number
     * to unlock. After the first draw, only map_no is read again.
     */
    public int map_no;//マップNo
    public int stage_no;//ステージNo
    public int next_map;//次の選択可能ステージ
    public int coin_no;//コインNo
    
    /**
     * Scale factors from the 480 by 800 design size to the view. They are public and are read
     * before the first draw reassigns them, so a value set beforehand changes which ratio is
     * chosen.
     */
    public float re_size_width;
    public float re_size_height;
    
    /**
     * Stage number shown in each cell [column][row]: the top row holds stages 1 to 5 and the
     * bottom row 6 to 10. A map's global stage number is this plus 10 times (map_no - 1), e.g.
     * cell [1][1] on map 3 is 7 + 20 = 27.
     */
    final int[][] StageNo ={{1,6},
            {2,7},
            {3,8},
            {4,9},
            {5,10},
    };
    
    private Bitmap bmp_key;
    private Bitmap bmp_coin0;
    private Bitmap bmp_coin1;
    private Bitmap bmp_coin2;
    private Bitmap bmp_coin3;
    private Bitmap bmp_stage_black;
    private Bitmap bmp_icon1;
    private Bitmap bmp_icon1_sub;
    private Bitmap bmp_icon2;
    private Bitmap bmp_icon2_sub;
    private Bitmap bmp_icon3;
    private Bitmap bmp_icon3_sub;
    private Bitmap bmp_icon4;
    private Bitmap bmp_icon4_sub;
    private Bitmap bmp_icon5;
    private Bitmap bmp_icon5_sub;
    
    private Bitmap bmp_icon6;
    private Bitmap bmp_icon6_sub;
    private Bitmap bmp_icon7;
    private Bitmap bmp_icon7_sub;
    private Bitmap bmp_icon8;
    private Bitmap bmp_icon8_sub;
    private Bitmap bmp_icon9;
    private Bitmap bmp_icon9_sub;
    private Bitmap bmp_icon10;
    private Bitmap bmp_icon10_sub;
   
    /**
     * Preferences file "prefkey", read by the two-argument constructor and rewritten on every
     * draw.
     */
    SharedPreferences stagePrefs;
    
    /**
     * Takes focus but loads no bitmaps, preferences or rects; onDraw and HitIcon rely on the
     * two-argument constructor having set those up.
     */
    public SelectView( Context c ) {
        super( c );
        setFocusable( true );
    }
    
    /**
     * Like the one-argument constructor, this leaves all drawing state unset.
     */
    public SelectView( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
    }
    
    /**
     * Empty: the layout is built once in the first onDraw, so a later size change does not move
     * the icons.
     */
    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
    }

    @Override
	protected void onDraw( Canvas canvas ) {
        
        int i;
        int j;
        // One-time setup on the first draw. The caller must set map_no, stage_no, coin_no and
        // next_map before this runs, because the last three are not read again afterwards.
        if ( init_flg == false ) {
            for ( i = 0; i < 5; i++ ) {
                for ( j = 0; j < 2; j++ ) {
                    //現在のステージのコインの数を記録
                    if ( map_no == 1 && StageNo[i][j] == stage_no ) {
                        if ( stage_state1[i][j] < coin_no ) {
                            stage_state1[i][j] = coin_no ;    
                        }
                    }
                    
                    if ( map_no == 2 && StageNo[i][j] == stage_no - 10 ) {
                        if ( stage_state2[i][j] < coin_no ) {
                            stage_state2[i][j] = coin_no ;    
                        }
                    }
                    
                    if ( map_no == 3 && StageNo[i][j] == stage_no - 20 ) {
                        if ( stage_state3[i][j] < coin_no ) {
                            stage_state3[i][j] = coin_no ;    
                        }
                    }
                    
                    if ( map_no == 4 && StageNo[i][j] == stage_no - 30 ) {
                        if ( stage_state4[i][j] < coin_no ) {
                            stage_state4[i][j] = coin_no ;    
                        }
                    }
                    
                    if ( map_no == 5 && StageNo[i][j] == stage_no - 40 ) {
                        if ( stage_state5[i][j] < coin_no ) {
                            stage_state5[i][j] = coin_no ;    
                        }
                    }   
                    
                }    
            }
            
            for ( i = 0; i < 5; i++ ) {
                for ( j = 0; j < 2; j++ ) {
                    //現在選択できるステージの設定
                    if ( StageNo[i][j] == next_map ) {
                        if ( stage_state1[i][j] == -1 ) {
                            stage_state1[i][j] = 0;    
                        }
                    }
                    
                    if ( StageNo[i][j] == next_map - 10) {
                        if ( stage_state2[i][j] == -1 ) {
                            stage_state2[i][j] = 0;    
                        }
                    }
                    
                    if ( StageNo[i][j] == next_map - 20 ) {
                        if ( stage_state3[i][j] == -1 ) {
                            stage_state3[i][j] = 0;    
                        }
                    }
                    
                    if ( StageNo[i][j] == next_map - 30 ) {
                        if ( stage_state4[i][j] == -1 ) {
                            stage_state4[i][j] = 0;    
                        }
                    }
                    
                    if ( StageNo[i][j] == next_map - 40 ) {
                        if ( stage_state5[i][j] == -1 ) {
                            stage_state5[i][j] = 0;    
                        }
                    }   
                    
                }    
            }
            
            // The layout takes the view's right and bottom edges, in parent coordinates, as its
            // size.
            Rect ViewSize = new Rect( getLeft(), getTop(), getRight(), getBottom() );
            DEF_WIDTH = 480;
            DEF_HEIGHT = 800;
            // With the factors still at their initial 0, the else branches run: a right edge of
            // 720 gives 720 / 480 = 1.5, and a bottom of 1200 gives 1200 / 800 = 1.5.
            if ( re_size_width >= ViewSize.right ) {
                re_size_width = (float)DEF_WIDTH / (float)ViewSize.right ;    
            } else {
                re_size_width = (float)ViewSize.right / (float)DEF_WIDTH;
            }
            
            if ( re_size_height >= ViewSize.bottom ) {
                re_size_height = (float)DEF_HEIGHT / (float)ViewSize.bottom ;    
            } else {
                re_size_height = (float)ViewSize.bottom / (float)DEF_HEIGHT;
            }
            
            // Every icon and the key are drawn from a source rect the size of icon 1, and every
            // coin badge from one the size of coin 0.
            stageicon_src = new Rect( 0, 0, bmp_icon1.getWidth(),bmp_icon1.getHeight()  );
            coin_src = new Rect( 0, 0, bmp_coin0.getWidth(), bmp_coin0.getHeight()  );
            
            Log.d( "w", "" + re_size_width );
            Log.d( "h", "" + re_size_height );
            // Columns step 90 and rows 180 design units, offset by 25 and 50, while each icon
            // keeps its bitmap's unscaled size. At scale 1.5, cell [2][1] gets left (int)(270 +
            // 37.5) = 307 and top (int)(270 + 75) = 345.
            for ( i = 0; i < 5; i++ ) {
                for ( j = 0; j < 2; j++ ) {
                    stageicon_dst[i][j] = new Rect( (int)( i*(( 90*re_size_width )) + 25*re_size_width ), 
                                                    (int)( j*(( 180*re_size_height )) + 50*re_size_height ),
                                                    (int)( i*(( 90*re_size_width )) + 25*re_size_width + bmp_icon1.getWidth() ), 
                                                    (int)( j*(( 180*re_size_height )) + 50*re_size_height + bmp_icon1.getHeight() ));
                    // The coin badge sits directly below the icon, left-aligned, at the coin
                    // bitmap's own size.
                    coin_dst[i][j] = new Rect( stageicon_dst[i][j].left, stageicon_dst[i][j].bottom, stageicon_dst[i][j].left + bmp_coin0.getWidth(),stageicon_dst[i][j].bottom + bmp_coin0.getHeight() );
                }
            }
            init_flg = true;
        }
        
        // Points stage_state at the current map's rows. A map_no outside 1 to 5 leaves the
        // previous contents, which are zeros before any copy.
        if ( map_no == 1 ) {
            System.arraycopy( stage_state1, 0, stage_state, 0, stage_state1.length );    
        }
        if ( map_no == 2 ) {
            System.arraycopy( stage_state2, 0, stage_state, 0, stage_state2.length );    
        }
        if ( map_no == 3 ) {
            System.arraycopy( stage_state3, 0, stage_state, 0, stage_state3.length );    
        }
        if ( map_no == 4 ) {
            System.arraycopy( stage_state4, 0, stage_state, 0, stage_state4.length );    
        }
        if ( map_no == 5 ) {
            System.arraycopy( stage_state5, 0, stage_state, 0, stage_state5.length );    
        }
        
        for ( i = 0; i < 5; i++ ) {
            for ( j = 0; j < 2; j++ ) {
                // Locked cells show only the key. Unlocked cells show their numbered icon (the
                // _sub variant once HitIcon has marked the cell) plus a badge for 0 to 3 coins; a
                // count above 3 gets no badge.
                if ( stage_state[i][j] == -1 ) {
                    canvas.drawBitmap( bmp_key, stageicon_src, stageicon_dst[i][j], null );    
                } else if( stage_state[i][j] != -1 ){
                    switch ( StageNo[i][j] ) {
                        case 1:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon1, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon1_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 2:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon2, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon2_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 3:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon3, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon3_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 4:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon4, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon4_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 5:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon5, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon5_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 6:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon6, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon6_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 7:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon7, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon7_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 8:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon8, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon8_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 9:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon9, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon9_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                        case 10:
                            if ( stage_click[i][j] == false ) {
                                canvas.drawBitmap( bmp_icon10, stageicon_src, stageicon_dst[i][j], null );
                            } else {
                                canvas.drawBitmap( bmp_icon10_sub, stageicon_src, stageicon_dst[i][j], null );    
                            }
                            break;
                    }
                    switch ( stage_state[i][j] ) {
                        case -1:
                        case 0:
                            canvas.drawBitmap( bmp_coin0, coin_src, coin_dst[i][j], null );
                            break;
                        case 1:
                            canvas.drawBitmap( bmp_coin1, coin_src, coin_dst[i][j], null );
                            break;
                        case 2:
                            canvas.drawBitmap( bmp_coin2, coin_src, coin_dst[i][j], null );
                            break;
                        case 3:
                            canvas.drawBitmap( bmp_coin3, coin_src, coin_dst[i][j], null );
                            break;
                    }
                }
            }    
        }
        // Saves all 50 states under keys Stage<map><column><row>, the names the constructor reads,
        // so map 2 cell [4][1] is Stage241. commit writes synchronously, and this happens on every
        // frame.
        SharedPreferences.Editor e = stagePrefs.edit();
        for ( i = 0; i < 5; i++ ) {
            for ( j = 0; j < 2; j++ ) {
                e.putInt("Stage1" + String.valueOf(i) + String.valueOf(j), stage_state1[i][j] );
                e.putInt("Stage2" + String.valueOf(i) + String.valueOf(j), stage_state2[i][j] );
                e.putInt("Stage3" + String.valueOf(i) + String.valueOf(j), stage_state3[i][j] );
                e.putInt("Stage4" + String.valueOf(i) + String.valueOf(j), stage_state4[i][j] );
                e.putInt("Stage5" + String.valueOf(i) + String.valueOf(j), stage_state5[i][j] );
            }    
        }
        
        e.commit();
        // stateDraw is empty, so after the grid is drawn only the counter update follows.
        stateDraw( canvas );
        drawCount();
	}
    
    /**
     * Adds one per draw. Because count is at least 1 right after the increment, each call raises
     * draw_count while it is 10 or less, so it stops at 11; count is then reset to 0.
     */
    private void drawCount() {
        count++;
        if ( count >= 1 ) {
            if ( draw_count <= 10 ) {
                draw_count++;    
            }
            count = 0;   
        }
    }
    
    /**
     * Empty hook, called after each frame's grid is drawn.
     */
    private void stateDraw( Canvas canvas ){
        
    }
	
    /**
     * Restarts both counters; the argument is not used.
     */
    public void setType( int _type ) {
        count = 0;
        draw_count = 0;
    }
    
    /**
     * The only constructor that prepares drawing: it creates and starts a RedrawHandler for this
     * view with the value 30, decodes every bitmap, loads the saved states and gives each cell an
     * empty rect.
     */
    public SelectView( Context context, AttributeSet attrs) {
        super( context, attrs );
        handler = new RedrawHandler( this, 30 );
        handler.start();
        
        bmp_key = BitmapFactory.decodeResource( context.getResources(), R.drawable.key );
        
        
        bmp_coin0 = BitmapFactory.decodeResource( context.getResources(), R.drawable.coin0 );
        bmp_coin1 = BitmapFactory.decodeResource( context.getResources(), R.drawable.coin1 );
        bmp_coin2 = BitmapFactory.decodeResource( context.getResources(), R.drawable.coin2 );
        bmp_coin3 = BitmapFactory.decodeResource( context.getResources(), R.drawable.coin3 );
        bmp_stage_black = BitmapFactory.decodeResource( context.getResources(), R.drawable.stage_black );
        
        bmp_icon1 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon1 );
        bmp_icon2 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon2 );
        bmp_icon3 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon3 );
        bmp_icon4 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon4 );
        bmp_icon5 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon5 );
        bmp_icon6 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon6 );
        bmp_icon7 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon7 );
        bmp_icon8 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon8 );
        bmp_icon9 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon9 );
        bmp_icon10 = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon10 );
        
        bmp_icon1_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon1_sub );
        bmp_icon2_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon2_sub );
        bmp_icon3_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon3_sub );
        bmp_icon4_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon4_sub );
        bmp_icon5_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon5_sub );
        bmp_icon6_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon6_sub );
        bmp_icon7_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon7_sub );
        bmp_icon8_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon8_sub );
        bmp_icon9_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon9_sub );
        bmp_icon10_sub = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon10_sub );
        count = 0;
        draw_count = 0;
        
        int i;
        int j;
        // Missing keys default to -1, so with no saved data every stage starts locked.
        stagePrefs = context.getSharedPreferences( "prefkey", Context.MODE_PRIVATE );
        for ( i = 0; i < 5; i++ ) {
            for ( j = 0; j < 2; j++ ) {
                stage_state1[i][j] = stagePrefs.getInt("Stage1" + String.valueOf(i) + String.valueOf(j), -1 );
                stage_state2[i][j] = stagePrefs.getInt("Stage2" + String.valueOf(i) + String.valueOf(j), -1 );
                stage_state3[i][j] = stagePrefs.getInt("Stage3" + String.valueOf(i) + String.valueOf(j), -1 );
                stage_state4[i][j] = stagePrefs.getInt("Stage4" + String.valueOf(i) + String.valueOf(j), -1 );
                stage_state5[i][j] = stagePrefs.getInt("Stage5" + String.valueOf(i) + String.valueOf(j), -1 );
                stage_click[i][j] = false;
            }    
        }
        // Makes the first cell (stage 1 of each map) playable: a stored -1 becomes 0, and any
        // other value is kept.
        if ( stage_state1[0][0] == -1 ) {
            stage_state1[0][0] = 0;    
        }
        if ( stage_state2[0][0] == -1 ) {
            stage_state2[0][0] = 0;    
        }
        if ( stage_state3[0][0] == -1 ) {
            stage_state3[0][0] = 0;    
        }
        if ( stage_state4[0][0] == -1 ) {
            stage_state4[0][0] = 0;    
        }
        if ( stage_state5[0][0] == -1 ) {
            stage_state5[0][0] = 0;    
        }
        // Zero rects at the origin mean that, before the first draw, HitIcon can match only a
        // touch at (0,0).
        for ( i = 0; i < 5; i++ ) {
            for ( j = 0; j < 2; j++ ) {
                stageicon_dst[i][j] = new Rect( 0, 0, 0, 0 );
                coin_dst[i][j] = new Rect( 0,0,0,0 );
            }
        }
       
    }
    
    /**
     * Returns the global stage number of the unlocked cell containing the point, with edges
     * inclusive, and marks that cell clicked; a miss or a locked cell returns 0. Example: with
     * map_no 3, a touch inside cell [3][0] gives 4 + 20 = 24.
     */
    public int HitIcon( int posx, int posy ) {
        int i;
        int j;
        int No = 0;
        for ( i = 0; i < 5; i++ ) {
            for ( j = 0; j < 2; j++ ) {
                if ( stageicon_dst[i][j].left <= posx && stageicon_dst[i][j].right >= posx ) {
                    if ( stageicon_dst[i][j].top <= posy && stageicon_dst[i][j].bottom >= posy ) {
                        // break ends only the row loop, and the column loop goes on checking later
                        // columns.
                        if ( map_no == 1 && stage_state1[i][j] != -1 ) {
                            No = StageNo[i][j];    
                            stage_click[i][j] = true;
                            break;
                        } else if ( map_no == 2 && stage_state2[i][j] != -1 ) {
                            No = StageNo[i][j] + 10;    
                            stage_click[i][j] = true;
                            break;
                        } else if ( map_no == 3 && stage_state3[i][j] != -1 ) {
                            No = StageNo[i][j] + 20;    
                            stage_click[i][j] = true;
                            break;
                        } else if ( map_no == 4 && stage_state4[i][j] != -1 ) {
                            No = StageNo[i][j] + 30;    
                            stage_click[i][j] = true;
                            break;
                        } else if ( map_no == 5 && stage_state5[i][j] != -1 ) {
                            No = StageNo[i][j] + 40;    
                            stage_click[i][j] = true;
                            break;
                        }
                    }
                    
                }
            }    
        }
        return No;
    }
    
    /**
     * Recycles each bitmap and clears its field, and the null checks let a second call skip fields
     * already cleared. Call it only once the view will not draw again, since onDraw uses these
     * bitmaps.
     */
    public void release(  ) {
        if ( bmp_key != null ) {
            bmp_key.recycle();
        }
        bmp_key = null;
        if ( bmp_coin0 != null ) {
            bmp_coin0.recycle();
        }
        bmp_coin0 = null;
        if ( bmp_coin1 != null ) {
            bmp_coin1.recycle();
        }
        bmp_coin1 = null;
        if ( bmp_coin2 != null ) {
            bmp_coin2.recycle();
        }
        bmp_coin2 = null;
        if ( bmp_coin3 != null ) {
            bmp_coin3.recycle();
        }
        bmp_coin3 = null;
        if ( bmp_stage_black != null ) {
            bmp_stage_black.recycle();
        }
        bmp_stage_black = null;
        if ( bmp_icon1 != null ) {
            bmp_icon1.recycle();
        }
        bmp_icon1 = null;
        if ( bmp_icon2 != null ) {
            bmp_icon2.recycle();
        }
        bmp_icon2 = null;
        if ( bmp_icon3 != null ) {
            bmp_icon3.recycle();
        }
        bmp_icon3 = null;
        if ( bmp_icon4 != null ) {
            bmp_icon4.recycle();
        }
        bmp_icon4 = null;
        if ( bmp_icon5 != null ) {
            bmp_icon5.recycle();
        }
        bmp_icon5 = null;
        if ( bmp_icon6 != null ) {
            bmp_icon6.recycle();
        }
        bmp_icon6 = null;
        if ( bmp_icon7 != null ) {
            bmp_icon7.recycle();
        }
        bmp_icon7 = null;
        if ( bmp_icon8 != null ) {
            bmp_icon8.recycle();
        }
        bmp_icon8 = null;
        if ( bmp_icon9 != null ) {
            bmp_icon9.recycle();
        }
        bmp_icon9 = null;
        if ( bmp_icon10 != null ) {
            bmp_icon10.recycle();
        }
        bmp_icon10 = null;
        if ( bmp_icon1_sub != null ) {
            bmp_icon1_sub.recycle();
        }
        bmp_icon1_sub = null;
        if ( bmp_icon2_sub != null ) {
            bmp_icon2_sub.recycle();
        }
        bmp_icon2_sub = null;
        if ( bmp_icon3_sub != null ) {
            bmp_icon3_sub.recycle();
        }
        bmp_icon3_sub = null;
        if ( bmp_icon4_sub != null ) {
            bmp_icon4_sub.recycle();
        }
        bmp_icon4_sub = null;
        if ( bmp_icon5_sub != null ) {
            bmp_icon5_sub.recycle();
        }
        bmp_icon5_sub = null;
        if ( bmp_icon6_sub != null ) {
            bmp_icon6_sub.recycle();
        }
        bmp_icon6_sub = null;
        if ( bmp_icon7_sub != null ) {
            bmp_icon7_sub.recycle();
        }
        bmp_icon7_sub = null;
        if ( bmp_icon8_sub != null ) {
            bmp_icon8_sub.recycle();
        }
        bmp_icon8_sub = null;
        if ( bmp_icon9_sub != null ) {
            bmp_icon9_sub.recycle();
        }
        bmp_icon9_sub = null;
        if ( bmp_icon10_sub != null ) {
            bmp_icon10_sub.recycle();
        }
        bmp_icon10_sub = null;
    }
}
