/*
 * Turns a map of rooms keyed by room name into a list of RoomInfo entries for a scrollable list,
 * and queues the names of rooms that fail checks in needDeleteRoomList. setRoomsData clears the
 * previous state and walks the keys in key-set order. It skips rooms with no RoomInfo, a notation
 * that is not a list or has gaps, a failed time check, or a low rating, and converts the rest.
 * Outside debug builds it examines at most 20 rooms and 20 notation entries, and the only rooms it
 * queues are those with no RoomInfo. refreshMaxIndex keeps maxindex equal to the number of rooms
 * kept.
 */
package com.obvora.drgomoku.tool;

import android.util.Log;

import com.obvora.drgomoku.GameActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class RoomListManager {
    /**
     * This list is cleared only in debug builds, so in other builds names from earlier
     * setRoomsData calls accumulate.
     */
    public ArrayList<String> needDeleteRoomList;
    public int index;
    public int maxindex;
    public ArrayList<RoomInfo> roomList;
    public float scroll;
    public float scrollLast;
    public float scrollV;
    /**
     * Keys of the last room map; positions match the loop index that checkTime uses to look up a
     * name.
     */
    public Object[] roomNames;
    public RoomListManager() {
		needDeleteRoomList = new ArrayList<String>();
        roomList = new ArrayList<RoomInfo>();
    }
    /**
     * Only debug builds check the time; otherwise this returns false. Time is read as
     * yyyyMMddHHmmss, and a room more than two days old is queued for deletion.
     */
    private boolean checkTime(Map<String, Object> infoData, int iIndex){
        if(!GameActivity.bDebug)
            return false;
        if(infoData.get("Time") != null) {
            String strTime;
            long lRoomTime, lNow;
            strTime = (String) infoData.get("Time");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
            lRoomTime = format.parse(strTime, new ParsePosition(0)).getTime();
            lNow = new Date().getTime();
            // 2 * 24 * 60 * 60 * 1000L is 172,800,000 ms, that is, two days.
            if (lNow - lRoomTime > 2 * 24 * 60 * 60 * 1000L) {
                needDeleteRoomList.add((String) roomNames[iIndex]);
                return true;
            } else {
                String cWhiteName = (String) infoData.get("WhiteName");
                String cBlackName = (String) infoData.get("BlackName");
                // A recent room is still queued when either player name is exactly "Player".
                if (cWhiteName.equals("Player") || cBlackName.equals("Player")) {
                    needDeleteRoomList.add((String) roomNames[iIndex]);
                    return true;
                }
            }
        }else{
            // A room with no Time entry is always queued.
            needDeleteRoomList.add((String) roomNames[iIndex]);
            return true;
        }
        return  false;
    }

    /**
     * Empties the rooms and key array, then resets index to -1, the scroll values to 0 and
     * maxindex to 0.
     */
    public  void clear(){
        roomList.clear();
        roomNames = null;
        init();
    }
    public void init(){
    	index = -1;
    	maxindex = 0;
    	scroll = 0;
    	scrollLast = 0;
    	scrollV = 0;
    	refreshMaxIndex();
    }
    
    public void refreshMaxIndex(){
    	if(roomList != null)
    	maxindex = roomList.size();
    }

    /**
     * A null map leaves the current list and queue untouched.
     */
    public void setRoomsData(Map<String, Object> roomsData){
        if(roomsData == null) {
            if(GameActivity.bDebug)
                Log.e("Error", "roomsData is Null");
            return;
        }else{
            if(GameActivity.bDebug)
                Log.e("Error", "Update Room!");
        }

        // Clearing first means the list reflects only this map.
        clear();
        
        roomNames = roomsData.keySet().toArray();
        int numOfRooms = roomNames.length;

        if(!GameActivity.bDebug && numOfRooms > 20)
            numOfRooms = 20;
        
        if(GameActivity.bDebug)
        	needDeleteRoomList.clear();
        for(int roomIterator=0; roomIterator<numOfRooms; roomIterator++) {
            Map<String, Object> roomData = (Map<String,Object>)roomsData.get(roomNames[roomIterator]);
            Map<String, Object> infoData = (Map<String, Object>) roomData.get("RoomInfo");
            // Rooms without a RoomInfo map are queued in every build.
            if(infoData == null) {
                needDeleteRoomList.add((String) roomNames[roomIterator]);
                continue;
            }
            Object notationObject = roomData.get("Notation");

            // A notation that is not an ArrayList, whether a Map or anything else, is skipped; it
            // is queued only in debug builds.
            if (notationObject instanceof ArrayList == false) {
                if (notationObject instanceof Map) {
                    if (GameActivity.bDebug)
                        needDeleteRoomList.add((String) roomNames[roomIterator]);
                }else{
                    if (GameActivity.bDebug)
                        needDeleteRoomList.add((String) roomNames[roomIterator]);
                }

            } else {
                ArrayList<String> notation = (ArrayList<String>) notationObject;
                int notationSize = notation.size();
                if(!GameActivity.bDebug && notationSize > 20)
                    notationSize = 20;
                boolean isBad = false;
                // Index 0 is not checked. Any null or empty entry from 1 up to notationSize-1
                // marks the room bad.
                for(int i=1; i<notationSize; i++) {
                    if(notation.get(i) == null || notation.get(i).isEmpty()){
                        isBad = true;
                        if(GameActivity.bDebug)
                            needDeleteRoomList.add((String)roomNames[roomIterator]);
                        break;
                    }
                }
                if(isBad) continue;

                // checkTime returns false outside debug builds, so only debug builds drop rooms
                // here.
                if(checkTime(infoData,roomIterator))
                    continue;

                RoomInfo tempRoom = new RoomInfo();
                tempRoom.cWhiteName = (String)infoData.get("WhiteName");
                tempRoom.cBlackName = (String)infoData.get("BlackName");

                // The values are unboxed through long, so each must arrive as a Long; a missing
                // key throws NullPointerException and any other type throws ClassCastException.
                tempRoom.iWhiteRating = (int)((long)infoData.get("WhiteRating"));
                tempRoom.iBlackRating = (int)((long)infoData.get("BlackRating"));
                tempRoom.iWhiteCountry = (int)((long)infoData.get("WhiteCountry"));
                tempRoom.iBlackCountry = (int)((long)infoData.get("BlackCountry"));
                tempRoom.cRoomName = (String)roomNames[roomIterator];
                
                // If either side is below the threshold, normal builds skip the room, while debug
                // builds queue it but still add it to the list.
                if(tempRoom.iWhiteRating < GameActivity.iWatchGameEnableRating
                		|| tempRoom.iBlackRating < GameActivity.iWatchGameEnableRating){
                	if(!GameActivity.bDebug)
                		continue;
                	needDeleteRoomList.add((String)roomNames[roomIterator]);
                }

                // notation entries are 1-based
                int arSize = notation.size();
                // Entry ar goes to soo[ar-1], capped at soo.length moves. A five-entry list fills
                // soo[0..3]. A null or empty entry past the checked ones is left unset and ends the
                // record there; a non-byte string throws NumberFormatException.
                if(arSize > tempRoom.notation.soo.length + 1)
                    arSize = tempRoom.notation.soo.length + 1;
                for(int ar=1;ar<arSize;ar++) {
                    if(notation.get(ar) != null && !notation.get(ar).isEmpty())
                        tempRoom.notation.soo[ar - 1] = Byte.parseByte(notation.get(ar));
                }

                tempRoom.notation.bIamWhite = true;
                // Builds the display strings only now, after the ratings and moves are filled in.
                tempRoom.setDisplayString();

                roomList.add(tempRoom);
            }
        }

        // maxindex becomes the number of rooms kept, which can be lower than the number examined.
        refreshMaxIndex();
    }
}
