/*
 * Server answer carrying a chat room id and the list of markers near a point.
 */
package com.dorridor.network.result;

import com.dorridor.network.result.entity.MarkerInfo;

import java.util.List;

public class IMRoomResult extends BaseResult {
    public Data data;

    public static class Data {
        public String chatroom_id;
        public List<MarkerInfo> markers;
    }
}
