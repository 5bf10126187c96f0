/*
 * Stores the local player's settings, record, rating, last ten results and up to 20 saved game
 * records, and persists them as one JSON string in SharedPreferences. toString builds the JSON and
 * save writes it. The SharedPreferences constructor reads it back through loadFromJson, which
 * first calls zero for defaults. Rating is kept in memory offset by GameActivity.rs and written
 * without it, and iGetRating removes the offset. A nonzero iMinusRating found at load time is
 * applied as a loss and then cleared.
 */
package com.obvora.drgomoku;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerProfile {
    private static final String SERIAL_VERSION = "1.0";
    boolean musicDisabled = false;
    public boolean soundDisabled = false;
    boolean bFullMode = false;
    boolean bLongGame = false;
    int iStreak = 0;
    int iBestStreak = 0;
    int iRating = 0;
    int iBWin = 0;
    int iWWin = 0;
    int iBLose = 0;
    int iWLose = 0;
    int iBDraw = 0;
    int iWDraw = 0;
    int iMinusRating = 0;
    int iReset = 0;
    int iDissWin = 0;
    /**
     * Ten result codes, oldest at index 0 and newest at 9; each is saved in 2 bits, so only 0..3
     * survive a round trip.
     */
    final int[] iLastStats = new int[10];
    private static final int DEF_MAX_NOTATIONS = 20;
    public final GameRecord[] notations = new GameRecord[DEF_MAX_NOTATIONS];
    String strToString = null;
    String myID = "";
    String strLastPlayRoomID = "";

    private void loadFromJson(String json) {
        // Defaults come first, so an empty, unparsable or partly read string leaves the remaining
        // fields at their zero values.
        zero();
        if (json == null || json.trim().equals("")) {
            return;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(json);
        } catch (final JSONException ignore) {
            // Unable to parse state. Keep the defaults.
            return;
        }
        try {
            String version = obj.getString("version");
            // Any missing key or failed read ends this block but keeps fields already set; a
            // different version throws here and ends it the same way.
            if (version.equals(SERIAL_VERSION)) {
                musicDisabled = obj.getBoolean("musicDisabled");
                soundDisabled = obj.getBoolean("soundDisabled");
                iStreak = obj.getInt("iStreak");
                iRating = obj.getInt("iRating") + GameActivity.rs;
                iBWin = obj.getInt("iBWin");
                iWWin = obj.getInt("iWWin");
                iBLose = obj.getInt("iBLose");
                iWLose = obj.getInt("iWLose");
                iBDraw = obj.getInt("iBDraw");
                iWDraw = obj.getInt("iWDraw");
                int iKey = obj.getInt("iLastStats");
                for(int i = 0; i < 10; ++i)
                {
                    // Unpacks 2 bits per entry: key 13 gives entry 0 = 1 and entry 1 = 3.
                    iLastStats[i] = (iKey & (3 << (i*2))) >> (i*2);
                }
                // toString stops at the first empty slot, so with fewer than 20 records
                // getJSONObject throws at the first absent index and later slots stay null.
                for(int i = 0; i < DEF_MAX_NOTATIONS; ++i)
                {
                    JSONObject objNotation = obj.getJSONObject("notation" + i);
                    notations[i] = new GameRecord();
                    notations[i].bIamWhite = objNotation.getBoolean("bIamWhite");
                    notations[i].bKeep = objNotation.getBoolean("bKeep");
                    notations[i].iWin = objNotation.getInt("iWin");
                    notations[i].oppRating = objNotation.getInt("oppRating");
                    notations[i].oppCountry = objNotation.getInt("oppCountry");
                    notations[i].oppName = objNotation.getString("oppName");
                    notations[i].readFromSaveGame(objNotation.getString("notation").getBytes());
                }
            }
            else {
                throw new RuntimeException("Unexpected loot format " + version);
            }
        }
        catch (Exception e) {}

        try {
            iMinusRating = obj.getInt("iMinusRating");
            // A positive value counts as a loss as white and lowers the rating by it; a negative
            // one counts as a loss as black and, being added, also lowers it. Either way a 3 is
            // pushed to the recent results, and the streak becomes or extends a losing one.
            if(iMinusRating != 0)
            {
                if(iMinusRating > 0) {
                    ++iWLose;
                    iRating -= iMinusRating;
                }
                else if(iMinusRating < 0)
                {
                    ++iBLose;
                    iRating += iMinusRating;
                }
                pushLastResult(3);

                if(iStreak > 0) iStreak = -1;
                else --iStreak;
            }
            // Cleared so the penalty is not applied again after the next save; the reads below sit
            // in a separate block, so a string lacking these keys still keeps the stats read
            // above.
            iMinusRating = 0;
            bFullMode = obj.getBoolean("bFullMode");
            iReset = obj.getInt("iReset");
            iBestStreak = obj.getInt("iBestStreak");
            bLongGame = obj.getBoolean("bLongGame");
            iDissWin = obj.getInt("iDissWin");
            myID = obj.getString("myID");
            strLastPlayRoomID = obj.getString("strLastPlayRoomID");
        }
        catch (Exception e) {}

        if(iStreak > iBestStreak) iBestStreak = iStreak;
    }

    private void zero() {
        musicDisabled = soundDisabled = false;
        // A fresh profile starts in full mode with an internal rating of rs plus 8000, so
        // iGetRating reports 8000.
        bFullMode = true;
        bLongGame = false;
        iStreak = 0;
        iBestStreak = 0;
        iRating = GameActivity.rs + 8000;
        iBWin = 0;
        iWWin = 0;
        iBLose = 0;
        iWLose = 0;
        iBDraw = 0;
        iWDraw = 0;
        iMinusRating = 0;
        iReset = 0;
        iDissWin = 0;
        for(int i = 0; i < 10; ++i)
        {
            iLastStats[i] = 0;
        }
        for(int i = 0; i < DEF_MAX_NOTATIONS; ++i)
        {
            notations[i] = null;
        }
        strLastPlayRoomID = "";
    }

    int getBlackWhiteDifference()
    {
        // Games played as black minus games played as white, draws included.
        return iBWin + iBLose + iBDraw - iWLose - iWWin - iWDraw;
    }

    int getGameCount()
    {
        return iBWin + iWWin + iBLose + iWLose + iBDraw + iWDraw;
    }

    int iGetRating()
    {
        return iRating - GameActivity.rs;
    }

    void pushLastResult(int iWin)
    {
        // Shifts every entry one step toward index 0, dropping the oldest, and stores the new code
        // at index 9.
        for(int i = 0; i < 9; ++i)
            iLastStats[i] = iLastStats[i+1];
        iLastStats[9] = iWin;
    }

    void pushNotation(GameRecord gr)
    {
        // find the last slot that is empty or not kept
        for(int i = DEF_MAX_NOTATIONS -1; i >= 0; --i)
        {
            if(notations[i] != null && notations[i].bKeep) continue;
            // Slots 0 to i-1 shift down one place, overwriting slot i, so kept records below i
            // move as well; if all 20 are kept, nothing is stored.
            for(int j = i; j >0; --j)
            {
                notations[j] = notations[j-1];
            }
            // The stored record is a new, unkept copy of gr's fields and its 225 soo entries, not
            // gr itself.
            notations[0] = new GameRecord();
            notations[0].bIamWhite = gr.bIamWhite;
            notations[0].bKeep = false;
            notations[0].iWin = gr.iWin;
            notations[0].oppRating = gr.oppRating;
            notations[0].oppCountry = gr.oppCountry;
            notations[0].oppName = gr.oppName;
            for(int j = 0; j < 225; ++j)
            {
                notations[0].soo[j] = gr.soo[j];
            }
            break;
        }
    }

    void reset()
    {
        iStreak = 0;
        iBestStreak = 0;
        iBWin = 0;
        iWWin = 0;
        iBLose = 0;
        iWLose = 0;
        iBDraw = 0;
        iWDraw = 0;
        iMinusRating = 0;
        ++iReset;
        for(int i = 0; i < 10; ++i)
        {
            iLastStats[i] = 0;
        }
        for(int i = 0; i < DEF_MAX_NOTATIONS; ++i)
        {
            notations[i] = null;
        }
    }

    void save(SharedPreferences sp, String key) {
        SharedPreferences.Editor ed = sp.edit();
        // apply writes asynchronously; toString also caches the JSON in strToString.
        ed.putString(key, toString());
        ed.apply();
    }

    @Override
    public String toString() {
        try {
            final JSONObject obj = new JSONObject();
            obj.put("version", SERIAL_VERSION);
            obj.put("musicDisabled", musicDisabled);
            obj.put("soundDisabled", soundDisabled);
            obj.put("bFullMode", bFullMode);
            obj.put("bLongGame", bLongGame);
            obj.put("iStreak", iStreak);
            obj.put("iBestStreak", iBestStreak);
            obj.put("iRating", iRating - GameActivity.rs);
            obj.put("iBWin", iBWin);
            obj.put("iWWin", iWWin);
            obj.put("iBLose", iBLose);
            obj.put("iWLose", iWLose);
            obj.put("iBDraw", iBDraw);
            obj.put("iWDraw", iWDraw);
            obj.put("iMinusRating", iMinusRating);
            obj.put("iReset", iReset);
            obj.put("iDissWin", iDissWin);
            obj.put("myID", myID);
            obj.put("strLastPlayRoomID", strLastPlayRoomID);
            int iKey = 0;
            for(int i = 0; i< 10; ++i)
            {
                // Packs each entry's low 2 bits at position i*2, the reverse of the unpacking in
                // loadFromJson.
                iKey += ((iLastStats[i] & 3) << (i*2));
            }
            obj.put("iLastStats", iKey);
            for(int i = 0; i< DEF_MAX_NOTATIONS; ++i)
            {
                // Stops at the first null or empty record, so records after a gap are not saved.
                if(notations[i] == null) break;
                if(notations[i].getLength() < 1) break;

                final JSONObject nObj = new JSONObject();
                nObj.put("bIamWhite", notations[i].bIamWhite);
                nObj.put("bKeep", notations[i].bKeep);
                nObj.put("iWin", notations[i].iWin);
                nObj.put("oppRating", notations[i].oppRating);
                nObj.put("oppCountry", notations[i].oppCountry);
                nObj.put("oppName", notations[i].oppName);
                nObj.put("notation", new String(notations[i].getSaveGame()));
                obj.put("notation" + i, nObj);
            }
            strToString = obj.toString();
            return strToString;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new RuntimeException("Error converting save data to JSON.", e);
        } catch (Exception e) {
            throw new RuntimeException("Error converting save data to JSON.", e);
        }
    }

    /**
     * Keeps the declared defaults without calling zero, so rating and full mode differ from those
     * of a profile loaded from an empty string.
     */
    PlayerProfile() {
    }

    PlayerProfile(String data) {
        if (data == null) {
            return;
        }

        loadFromJson(data);
    }

    PlayerProfile(SharedPreferences sp, String key) {
        // A missing key reads as an empty string, which loads the zero defaults.
        loadFromJson(sp.getString(key, ""));
    }
}
