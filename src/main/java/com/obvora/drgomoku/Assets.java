/*
 * Loads the game's images and sounds and keeps them in static fields that the rest of the package
 * reads directly. Each texture atlas is cut into Sprite regions by fixed pixel rectangles (x, y,
 * width, height), and the sprites fill arrays by slot. preload must run before load, because load
 * builds sprSmallSUD from the logo texture that preload creates. reload later re-uploads whichever
 * textures exist and restarts the music. Music and sound playback check the musicDisabled and
 * soundDisabled flags of GameActivity.mSaveGame, so that object must exist before load, reload or
 * playSound runs.
 */
package com.obvora.drgomoku;

import graphics.Sprite;

import graphics.Texture;

import com.obvora.drgomoku.tool.PlayerRecord;

import com.obvora.framework.Music;

import com.obvora.framework.Sound;

import com.obvora.framework.impl.GameImpl;

public class Assets {
    static PlayerRecord gpMyRank;
    /**
     * The leaderboard always has 100 slots. The array itself never changes; only its entries do,
     * and init() resets them to null.
     */
    public final static PlayerRecord[] gpLeaderboards=new PlayerRecord[100];

    static Texture texBoard;
    static Texture texUI;
    static Texture world, texLogo;

    public static Sound soundClick, soundAlarm, soundFlip, soundLose;
    static Sound soundPopup, soundTick, soundFanfare;
    /**
     * This is the single looping track that both load and reload start.
     */
    static Music music;

    static Sprite sprSUD, sprCoverUI;
    static Sprite sprWhite, sprBlack, sprLoadingWhite;
    static Sprite sprSmallSUD;

    static Sprite sprPopup;
    /**
     * Slot 0 is a wide 302x72 cut, and slots 1 to 24 are 72x72 cuts. preload fills all of them
     * from the logo texture.
     */
    static final Sprite[] sprAppIcons=new Sprite[25];
    static final Sprite[] sprUI=new Sprite[83];
    /**
     * The 28 cells lie in two rows of 14 on the board atlas: slots 0 to 13 at y=80 and slots 14 to
     * 27 at y=3.
     */
    static final Sprite[] sprStone=new Sprite[28];
    static final Sprite[] sprBoard=new Sprite[8];
    static final Sprite[] sprString=new Sprite[15];
    static final Sprite[] sprNumber=new Sprite[15];

    /**
     * 13*18+3 = 237 cells, cut in load on a 20-column grid, so they fill 11 full rows plus 17
     * cells of a twelfth row.
     */
    static final Sprite[] g_sprWorld = new Sprite[13*18+3];
    static final Sprite[] sprEmoticon=new Sprite[9];

    /**
     * Creates the logo texture and only the sprites cut from it, before the larger load() call.
     * texLogo is also needed later by load and reload.
     */
    static void preload(GameImpl g) {
        texLogo=new Texture(g, "logo.png");
        sprLoadingWhite=new Sprite(texLogo, 307, 937, 2, 2);

        sprSUD=new Sprite(texLogo, 12, 775, 286, 170);
        sprAppIcons[0]=new Sprite(texLogo, 10, 950, 302, 72);
        // The cuts sit on a 13-column grid with a 78-pixel step (72 plus a 6-pixel gap). For
        // example, idx 14 gives column 1 and row 1, so x = 6+78 = 84 and y = 84, and the sprite
        // goes into slot 15.
        for(int idx=0; idx<24; idx++)
            sprAppIcons[idx+1]=new Sprite(texLogo, 6+78*(idx%13), 6+78*(idx/13), 72, 72);
    }

    /**
     * Clears every leaderboard slot to null. The array keeps its 100 slots, so anything that reads
     * it must handle null entries.
     */
    static void init() {
        for(int idx=0; idx<gpLeaderboards.length; idx++) {
            gpLeaderboards[idx]=null;
        }
    }

    /**
     * Re-uploads each texture that has been created and skips any that are still null. Music
     * resumes only when it exists and is not disabled in the save settings.
     */
    static void reload() {
        if(texBoard!=null)texBoard.reload();
        if(texUI!=null)texUI.reload();
        if(world!=null)world.reload();
        if(texLogo!=null)texLogo.reload();
        if(music!=null && !GameActivity.mSaveGame.musicDisabled)music.play();
    }

    /**
     * Builds all remaining atlases, sprites, sounds and music in a fixed order. It overwrites
     * every slot of sprUI, sprBoard, sprStone, sprString, sprNumber, g_sprWorld and sprEmoticon,
     * so calling it again replaces the earlier objects.
     */
    static void load(GameImpl g) {
        int idx;

        // The condition is constant; the block only groups the UI atlas setup.
        if(true) {
            texUI=new Texture(g, "ui.png");
            sprCoverUI=new Sprite(texUI, 524, 603, 498, 18);
            //main title
            sprUI[0]=new Sprite(texUI, 584, 804, 438, 100);
            //backbar
            sprUI[1]=new Sprite(texUI, 524, 579, 498, 42);
            sprUI[2]=new Sprite(texUI, 524, 551, 498, 2);
            sprUI[3]=new Sprite(texUI, 524, 504, 498, 42);
            //playbtn
            sprUI[4]=new Sprite(texUI, 669, 389, 334, 114);
            sprUI[5]=new Sprite(texUI, 669, 273, 334, 114);

            sprUI[6]=new Sprite(texUI, 584, 45, 436, 160);//board
            sprUI[7]=new Sprite(texUI, 630, 5, 392, 34);//menurow
            sprUI[8]=new Sprite(texUI, 619, 2, 1, 22);

            sprUI[9]=new Sprite(texUI, 557, 909, 466, 112);//NOW PLAYING//

            sprUI[10]=new Sprite(texUI, 492, 409, 84, 84);//self bg
            sprUI[11]=new Sprite(texUI, 584, 409, 84, 84);//op bg
            sprUI[12]=new Sprite(texUI, 456, 288, 96, 98);//op+
            sprUI[13]=new Sprite(texUI, 425, 400, 62, 64);//self ?
            sprUI[14]=new Sprite(texUI, 368, 300, 54, 722);//basket of stones
            sprUI[15]=new Sprite(texUI, 317, 328, 50, 694);//basket top
            sprUI[16]=new Sprite(texUI, 152, 682, 160, 338);
            sprUI[17]=new Sprite(texUI, 317, 150, 262, 48);//menu2
            sprUI[18]=new Sprite(texUI, 166, 608, 60, 70);
            sprUI[19]=new Sprite(texUI, 90, 704, 62, 68);

            //waiting message
            sprUI[20]=new Sprite(texUI, 227, 149, 88, 88);
            sprUI[21]=new Sprite(texUI, 227, 238, 88, 88);
            sprUI[22]=new Sprite(texUI, 227, 324, 88, 88);
            sprUI[23]=new Sprite(texUI, 227, 412, 88, 88);
            sprUI[24]=new Sprite(texUI, 227, 502, 88, 88);
            sprUI[25]=new Sprite(texUI, 227, 593, 88, 88);

            sprUI[26]=new Sprite(texUI, 555, 275, 114, 118);//turn
            sprUI[27]=new Sprite(texUI, 423, 832, 160, 68);//rules
            sprUI[28]=new Sprite(texUI, 423, 670, 160, 68);//ranking
            sprUI[29]=new Sprite(texUI, 502, 669, 68, 68);//toggle
            sprUI[30]=new Sprite(texUI, 583, 734, 440, 66);
            sprUI[31]=new Sprite(texUI, 583, 666, 440, 66);
            sprUI[32]=new Sprite(texUI, 453, 289, 97, 99);
            sprUI[33]=new Sprite(texUI, 88, 606, 76, 26);//mnu
            sprUI[34]=new Sprite(texUI, 495, 206, 264, 62);
            sprUI[35]=new Sprite(texUI, 759, 206, 264, 62);

            sprUI[36]=new Sprite(texUI, 87, 672, 64, 30);
            sprUI[37]=new Sprite(texUI, 428, 741, 88, 88);//warning huge
            sprUI[38]=new Sprite(texUI, 700, 624, 215, 33);//main menu

            sprUI[39]=new Sprite(texUI, 434, 902, 114, 118);//ani flag
            sprUI[40]=new Sprite(texUI, 87, 958, 64, 64);
            sprUI[41]=new Sprite(texUI, 88, 774, 60, 64);//6
            sprUI[42]=new Sprite(texUI, 88, 842, 60, 64);//6.

            sprUI[43]=new Sprite(texUI, 428, 535, 88, 40);
            sprUI[44]=new Sprite(texUI, 428, 578, 88, 40);

            sprUI[45]=new Sprite(texUI, 167, 560, 50, 44);//`ranking
            sprUI[46]=new Sprite(texUI, 434, 300, 18, 68);//-
            sprUI[47]=new Sprite(texUI, 567, 2, 36, 22);//AI

            sprUI[48]=new Sprite(texUI, 126, 429, 36, 36);//ai
            sprUI[49]=new Sprite(texUI, 169, 254, 36, 36);//!ai

            sprUI[50]=new Sprite(texUI, 317, 198, 88, 88);//waiting spin
            sprUI[51]=new Sprite(texUI, 407, 198, 88, 88);//waiting spin

            sprUI[52]=new Sprite(texUI, 4, 760, 60, 262);//basket o stones

            sprUI[53]=new Sprite(texUI, 120, 140, 452, 7);

            sprUI[54]=new Sprite(texUI, 52, 22, 17, 34);//点排位
            sprUI[55]=new Sprite(texUI, 129, 153, 96, 32);//胜率_；_和_；_负_；_
            sprUI[56]=new Sprite(texUI, 44, 186, 180, 32);//I am country{111;154}
            sprUI[57]=new Sprite(texUI, 70, 219, 153, 32);//opp country{65;186}

            sprUI[58]=new Sprite(texUI, 426, 831, 138, 70);//admob
            sprUI[59]=new Sprite(texUI, 47, 154, 20, 30);//{right}

            sprUI[60]=new Sprite(texUI, 2, 3, 49, 66);//ranking crown
            sprUI[61]=new Sprite(texUI, 2, 84, 46, 68);//ranking crown
            sprUI[62]=new Sprite(texUI, 10, 158, 26, 56);//ranking crown

            sprUI[63]=new Sprite(texUI, 115, 252, 30, 30);//no enemy icon
            sprUI[64]=new Sprite(texUI, 88, 332, 77, 74);//bottom menubar
            sprUI[65]=new Sprite(texUI, 167, 295, 58, 58);
            sprUI[66]=new Sprite(texUI, 167, 355, 58, 58);
            sprUI[67]=new Sprite(texUI, 167, 535, 58, 58);

            sprUI[68]=new Sprite(texUI, 120, 285, 44, 44);
            sprUI[69]=new Sprite(texUI, 85, 285, 32, 44);
            sprUI[70]=new Sprite(texUI, 48, 285, 32, 44);
            sprUI[71]=new Sprite(texUI, 1, 285, 44, 44);//jun

            sprUI[72]=new Sprite(texUI, 2, 332, 84, 84);//ko bg

            sprUI[73]=new Sprite(texUI, 34, 221, 30, 54);
            sprUI[74]=new Sprite(texUI, 3, 219, 28, 28);//i

            sprUI[75]=new Sprite(texUI, 605, 14, 10, 10);//how ko2
            sprUI[76]=new Sprite(texUI, 815, 7, 10, 10);//how ko

            sprUI[77]=new Sprite(texUI, 6, 421, 114, 50);//resign
            sprUI[78]=new Sprite(texUI, 6, 474, 152, 48);
            sprUI[79]=new Sprite(texUI, 6, 525, 156, 42);
            sprUI[80]=new Sprite(texUI, 6, 568, 156, 36);

            sprUI[81]=new Sprite(texUI, 5, 620, 74, 64);
            sprUI[82]=new Sprite(texUI, 5, 690, 74, 64);

            sprWhite=new Sprite(texUI, 610, 16, 2, 2);
            sprBlack=new Sprite(texUI, 610, 4, 2, 2);
        }

        // Sets up the board atlas: the board pieces, the stone cells, and two strips of 15 cells
        // each at y=230 and y=261. All strip cells are 26 pixels tall, but their widths differ.
        if(true) {
            texBoard=new Texture(g, "board.png");
            sprBoard[0]=new Sprite(texBoard, 479, 479, 543, 543);
            sprBoard[1]=new Sprite(texBoard, 1, 615, 320, 400);
            sprBoard[2]=new Sprite(texBoard, 1, 909, 320, 106);

            sprBoard[3]=new Sprite(texBoard, 304, 560, 45, 45);
            sprBoard[4]=new Sprite(texBoard, 314, 507, 27, 15);
            sprBoard[5]=new Sprite(texBoard, 10, 390, 56, 56);
            sprBoard[6]=new Sprite(texBoard, 70, 390, 56, 56);
            sprBoard[7]=new Sprite(texBoard, 130, 390, 56, 56);

            sprStone[0]=new Sprite(texBoard, 5, 80, 62, 62);sprStone[1]=new Sprite(texBoard, 78, 80, 62, 62);
            sprStone[2]=new Sprite(texBoard, 151, 80, 62, 62);sprStone[3]=new Sprite(texBoard, 223, 80, 62, 62);
            sprStone[4]=new Sprite(texBoard, 296, 80, 62, 62);sprStone[5]=new Sprite(texBoard, 369, 80, 62, 62);
            sprStone[6]=new Sprite(texBoard, 442, 80, 62, 62);sprStone[7]=new Sprite(texBoard, 514, 80, 62, 62);
            sprStone[8]=new Sprite(texBoard, 587, 80, 62, 62);sprStone[9]=new Sprite(texBoard, 660, 80, 62, 62);
            sprStone[10]=new Sprite(texBoard, 733, 80, 62, 62);sprStone[11]=new Sprite(texBoard, 805, 80, 62, 62);
            sprStone[12]=new Sprite(texBoard, 878, 80, 62, 62);sprStone[13]=new Sprite(texBoard, 951, 80, 62, 62);
            sprStone[14]=new Sprite(texBoard, 5, 3, 62, 62);sprStone[15]=new Sprite(texBoard, 78, 3, 62, 62);
            sprStone[16]=new Sprite(texBoard, 151, 3, 62, 62);sprStone[17]=new Sprite(texBoard, 223, 3, 62, 62);
            sprStone[18]=new Sprite(texBoard, 296, 3, 62, 62);sprStone[19]=new Sprite(texBoard, 369, 3, 62, 62);
            sprStone[20]=new Sprite(texBoard, 442, 3, 62, 62);sprStone[21]=new Sprite(texBoard, 514, 3, 62, 62);
            sprStone[22]=new Sprite(texBoard, 587, 3, 62, 62);sprStone[23]=new Sprite(texBoard, 660, 3, 62, 62);
            sprStone[24]=new Sprite(texBoard, 733, 3, 62, 62);sprStone[25]=new Sprite(texBoard, 805, 3, 62, 62);
            sprStone[26]=new Sprite(texBoard, 878, 3, 62, 62);sprStone[27]=new Sprite(texBoard, 951, 3, 62, 62);

            sprString[0]=new Sprite(texBoard, 490, 230, 23, 26);sprString[1]=new Sprite(texBoard, 530, 230, 15, 26);sprString[2]=new Sprite(texBoard, 562, 230, 19, 26);
            sprString[3]=new Sprite(texBoard, 598, 230, 19, 26);	sprString[4]=new Sprite(texBoard, 635, 230, 14, 26);sprString[5]=new Sprite(texBoard, 667, 230, 13, 26);
            sprString[6]=new Sprite(texBoard, 696, 230, 21, 26);	sprString[7]=new Sprite(texBoard, 735, 230, 20, 26);sprString[8]=new Sprite(texBoard, 773, 230, 4, 26);
            sprString[9]=new Sprite(texBoard, 793, 230, 9, 26);sprString[10]=new Sprite(texBoard, 820, 230, 18, 26);sprString[11]=new Sprite(texBoard, 854, 230, 14, 26);
            sprString[12]=new Sprite(texBoard, 884, 230, 26, 26);sprString[13]=new Sprite(texBoard, 928, 230, 19, 26);sprString[14]=new Sprite(texBoard, 965, 230, 22, 26);

            sprNumber[0]=new Sprite(texBoard, 490, 261, 10, 26);sprNumber[1]=new Sprite(texBoard, 515, 261, 16, 26);sprNumber[2]=new Sprite(texBoard, 543, 261, 16, 26);
            sprNumber[3]=new Sprite(texBoard, 570, 261, 18, 26);sprNumber[4]=new Sprite(texBoard, 600, 261, 15, 26);sprNumber[5]=new Sprite(texBoard, 626, 261, 17, 26);
            sprNumber[6]=new Sprite(texBoard, 654, 261, 16, 26);	sprNumber[7]=new Sprite(texBoard, 681, 261, 18, 26);sprNumber[8]=new Sprite(texBoard, 709, 261, 17, 26);
            sprNumber[9]=new Sprite(texBoard, 739, 261, 31, 26);sprNumber[10]=new Sprite(texBoard, 783, 261, 26, 26);sprNumber[11]=new Sprite(texBoard, 827, 261, 30, 26);
            sprNumber[12]=new Sprite(texBoard, 871, 261, 30, 26);sprNumber[13]=new Sprite(texBoard, 915, 261, 31, 26);sprNumber[14]=new Sprite(texBoard, 959, 261, 30, 26);
        }

        if(true) {
            world=new Texture(g, "world.png");
            // Cut from texLogo, not from the world texture. It has the same origin and width as
            // sprSUD but is 138 pixels tall instead of 170, which crops off the lower 32 pixels,
            // so texLogo must already exist from preload.
            sprSmallSUD=new Sprite(texLogo, 12, 775, 286, 138);

            for(idx=0; idx < g_sprWorld.length; idx++) {
                // Cells step 50 by 38 pixels from a 2-pixel border and are cut 48x36. For example,
                // idx 236 gives column 16 and row 11, so x = 802 and y = 420.
                g_sprWorld[idx] = new Sprite(world, 50 * (idx % 20) + 2, 38 * (idx / 20) + 2, 48, 36);
            }

            for(idx=0; idx<sprEmoticon.length; idx++) {
                // A 3-column grid starting at (600, 600) with a 140-pixel step and 132x132 cells.
                // idx 8 gives column 2 and row 2, so the last cell starts at (880, 880).
                sprEmoticon[idx]=new Sprite(world, 140*(idx%3)+600, 140*(idx/3)+600, 132, 132);
            }

            sprPopup=new Sprite(world, 250, 600, 343, 82);//points too high
        }

        if(true) {
            // Each Sound comes from the framework audio factory by asset file name. playSound must
            // not run before these fields are assigned, because calling play on a null reference
            // throws.
            soundClick=g.getAudio().newSound("click.wav");
            soundAlarm=g.getAudio().newSound("connectPlayer.ogg");
            soundFlip=g.getAudio().newSound("flip.wav");
            soundTick=g.getAudio().newSound("tick.ogg");
            soundFanfare=g.getAudio().newSound("fanfare.ogg");
            soundLose=g.getAudio().newSound("lose.ogg");
            soundPopup=g.getAudio().newSound("popup.ogg");
        }

        if(true) {
            music = g.getAudio().newMusic("dormouse.ogg");
            // The null check keeps a missing music object from stopping load. Looping and the 0.2
            // volume are set before the first play, so playback starts with them.
            if (music != null) {
                music.setLooping(true);
                music.setVolume(0.2f);
                if (!GameActivity.mSaveGame.musicDisabled)music.play();
            }
        }
    }

    /**
     * Plays only when the saved settings allow sound. The argument must be non-null, so call this
     * only after load has assigned the field.
     */
    static void playSound(Sound sound) {
        if (!GameActivity.mSaveGame.soundDisabled)sound.play(1);
    }
}
