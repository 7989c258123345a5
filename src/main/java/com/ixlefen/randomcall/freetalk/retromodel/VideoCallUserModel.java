/*
 * Holds the reply to the call-user request: whether the user may call, the room and user ids, a
 * video flag with its count and link, the STUN servers to use, and a block message. It exposes
 * only getters.
 */
package com.ixlefen.randomcall.freetalk.retromodel;

import java.util.ArrayList;

public class VideoCallUserModel {
    private int video_count;
    private String video_link;
    /**
     * The live-call tests read this as false for a user who has been blocked through the API, and
     * as true for everyone else.
     */
    private boolean status;
    private boolean video_status;
    private String user_id;
    private String room_id;
    private ArrayList<StunServerModel> stun_server;
    private String block_message;

    public int getVideo_count() {
        return video_count;
    }

    public String getVideo_link() {
        return video_link;
    }

    public boolean isStatus() {
        return status;
    }

    public boolean getVideo_status() {
        return video_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    public String getBlock_message() {
        return block_message;
    }
}
