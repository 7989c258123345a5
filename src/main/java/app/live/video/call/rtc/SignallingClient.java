/*
 * Tracks the room in three flags: isInitiator is set when this side created the room,
 * isChannelReady is set on a join, and isStarted. The socket event handlers only log, update those
 * flags or forward to callback. socket must be assigned before joinRoom or any emit, while close
 * checks for a null socket.
 */
package app.live.video.call.rtc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import java.util.Arrays;

import javax.net.ssl.TrustManager;

import io.socket.client.Socket;

/**
 * The call's side of the signalling server: joins the room, hands the room's messages to the
 * callback and sends the local ones.
 */
public class SignallingClient {
    public String roomName = "";
    public boolean isInitiator, isStarted, isChannelReady;
    public SignalingInterface callback;
    public Socket socket;
    public TrustManager[] trustManagers;

    public void joinRoom(String room) {
        socket.emit("create or join", room);
    }

    public void onCreated(Object... args) {
        Log.d("SignallingClient", "created: " + Arrays.toString(args));
        isInitiator = true;
        callback.onCreatedRoom();
    }

    public void onJoined(Object... args) {
        Log.d("SignallingClient", "join: " + Arrays.toString(args));
        isChannelReady = true;
        // Only a side that joined is told through onJoinedRoom; the creator, which has isInitiator
        // set by onCreated, is not.
        if (!isInitiator) callback.onJoinedRoom();
    }

    public void onRoomEvent(Object... args) {
        Log.d("SignallingClient", "room: " + Arrays.toString(args));
    }

    // The other one has left the room.
    public void onBye(Object... args) {
        // hangup always runs on the main thread, whichever thread delivered the bye event.
        new Handler(Looper.getMainLooper()).post(callback::hangup);
    }

    public void onMessage(Object... args) {
        Log.d("SignallingClient", "message: " + Arrays.toString(args));
        // Plain strings are control messages: only "got user media" is acted on, and any other
        // string is dropped.
        if (args[0] instanceof String) {
            if (args[0].equals("got user media")) callback.onTryToStart();
            return;
        }
        // Any first argument that is not a string is cast to a JSONObject, so any other type
        // throws ClassCastException here.
        JSONObject json = (JSONObject) args[0];
        // On the main thread, where onTryToStart makes the peer connection that an offer or a candidate needs.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A message with a missing or unknown type matches no case and is ignored.
            switch (json.optString("type")) {
                case "offer": callback.onOfferReceived(json); break;
                case "answer": callback.onAnswerReceived(json); break;
                case "candidate": callback.onIceCandidateReceived(json); break;
                case "camera": callback.onCameraFlagReceived(json); break;
                case "emoji": callback.onEmojiReceived(json); break;
            }
        });
    }

    /**
     * Static: a room-full notice is only logged and changes no state.
     */
    public static void onFull(Object... args) {
        Log.d("SignallingClient", "full: " + Arrays.toString(args));
    }

    public static void onLog(Object... args) {
        Log.d("SignallingClient", "log: " + Arrays.toString(args));
    }

    public void emitMessage(String message) {
        socket.emit("message", message);
    }

    public void emitSessionDescription(SessionDescription description) {
        try {
            JSONObject json = new JSONObject();
            // canonicalForm gives the lowercase "offer" or "answer" that onMessage switches on.
            json.put("type", description.type.canonicalForm());
            json.put("sdp", description.description);
            socket.emit("message", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Sends bye for the room before closing; when there is no socket, nothing is sent.
        if (socket != null) {
            socket.emit("bye", roomName);
            socket.close();
        }
    }

    /**
     * Implemented by the call screen. onMessage calls the JSON handlers on the main thread, and
     * onBye calls hangup there too. onCreatedRoom, onJoinedRoom and onTryToStart run on whichever
     * thread delivered the event.
     */
    public interface SignalingInterface {
        void onOfferReceived(JSONObject json);

        void onAnswerReceived(JSONObject json);

        void onCameraFlagReceived(JSONObject json);

        void onCreatedRoom();

        void onIceCandidateReceived(JSONObject json);

        void onJoinedRoom();

        void onEmojiReceived(JSONObject json);

        void onTryToStart();

        void hangup();
    }
}
