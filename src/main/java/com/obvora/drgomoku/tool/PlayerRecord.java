/*
 * Holds one player's leaderboard entry and fills it either from a dash-separated record string or
 * from separate numeric values.
 */
package com.obvora.drgomoku.tool;

public class PlayerRecord {
    public String name = "";
    public int rank;
    public int index = -1;
    public int score=0;
    public int win, lose, draw, country;
    public String getname(){return name;}
    public int getscore(){return score;}
    // record is "win-lose-draw-country"
    public void setData(String aname, String record, long ascore, int arank){
        // Unlike the numeric overload, this resets index to -1; the (int) casts truncate longs
        // outside int range.
        name = aname; rank = arank; index = -1; score = (int)ascore;
        win = 0; lose = 0; draw = 0; country = 0;
        // Parse errors are swallowed. Fields parsed before a missing or bad part keep their values
        // and the rest stay 0, so "12-3" gives win 12, lose 3, draw 0 and country 0.
        try {
            String strings[];
            strings = record.split("-");
            win = Integer.parseInt(strings[0]);
            lose = Integer.parseInt(strings[1]);
            draw = Integer.parseInt(strings[2]);
            country = Integer.parseInt(strings[3]);
        }
        catch (Exception e){}
    }
    public void setData(String aname, long awin, long alose, long adraw, long acountry, long ascore, int arank){
        name = aname; rank = arank; score = (int)ascore;
        country = (int)acountry; win = (int)awin; lose = (int)alose; draw = (int)adraw;
    }
    /**
     * Only the name changes; rank, score and counts keep their previous values.
     */
    public void setData(String aname){
        name = aname;
    }
}
