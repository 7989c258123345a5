/*
 * Exercises the app's Retrofit API client and socket.io signalling client end to end. The server
 * ports are kept in a static field and written into shared preferences before each test. Calls are
 * enqueued as the activities do, and await keeps draining the Robolectric main looper while it
 * polls, because Retrofit delivers its callbacks there. Each signalling client gets a
 * dynamic-proxy callback that appends every invoked method name to a thread-safe list, and the
 * tests poll those lists for the events they expect.
 */
package com.ixlefen.randomcall.freetalk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlefen.randomcall.freetalk.retromodel.RegisterModel;
import com.ixlefen.randomcall.freetalk.retromodel.VideoCallUserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.webrtc.SessionDescription;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.live.video.call.api.ApiClient;
import app.live.video.call.api.ApiService;
import app.live.video.call.rtc.SignallingClient;
import io.socket.client.IO;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's API client and signalling client against the server replacements, started on free loopback ports. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    /**
     * Static, so the first test starts the servers and later tests in the same class loader reuse
     * them. Index 0 is the API port and index 1 is the socket port, matching how setUrls receives
     * them.
     */
    static int[] ports;

    @Before
    public void servers() throws Exception {
        if (ports == null) ports = server.Servers.start(0, 0);
        // The URLs are written before every test because Robolectric gives each test fresh shared
        // preferences. The failure test also overwrites them. The API URL ends in a slash because
        // Retrofit requires base URLs to end with one.
        setUrls("http://localhost:" + ports[0] + "/", "http://localhost:" + ports[1]);
    }

    static void setUrls(String api, String socket) {
        // commit is synchronous, so a client built right after this call already sees the new
        // URLs.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHARED_PREF, 0).edit()
                .putString("api_url", api).putString("socket_url", socket).commit();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, so it waits about 5 seconds. Each round drains the
        // main looper so that posted callbacks run before the condition is checked again.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test here if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    // Runs a call as the activities do (enqueue with a Callback); gives the body, or the Throwable of onFailure.
    static Object call(Call<?> call) throws InterruptedException {
        // A null value means "not finished yet". A response whose body is null therefore leaves
        // this empty, and await fails after its timeout.
        AtomicReference<Object> r = new AtomicReference<>();
        ((Call<Object>) call).enqueue(new Callback<Object>() {
            public void onResponse(Call<Object> c, Response<Object> response) { r.set(response.body()); }
            public void onFailure(Call<Object> c, Throwable t) { r.set(t); }
        });
        await(() -> r.get() != null);
        return r.get();
    }

    static ApiService api() {
        return ApiClient.getClient().create(ApiService.class);
    }

    // Joins a room as LiveVideoCallActivity.initCall does; the callback records each call as "name" or "name:arg".
    static SignallingClient join(String room, List<String> events) throws Exception {
        SignallingClient c = new SignallingClient();
        // Every interface method is routed to this handler. It returns null, which suits void
        // methods.
        c.callback = (SignallingClient.SignalingInterface) Proxy.newProxyInstance(ServersTest.class.getClassLoader(),
                new Class[]{SignallingClient.SignalingInterface.class},
                (p, m, a) -> {
                    // Proxy passes null args for methods with no parameters. Only the first
                    // argument is recorded, so "onOfferReceived:x" keeps just a[0].
                    events.add(m.getName() + (a == null ? "" : ":" + a[0]));
                    return null;
                });
        c.roomName = room;
        c.socket = IO.socket(Constant.getSocketUrl());
        c.socket.connect();
        c.joinRoom(c.roomName);
        c.socket.on("created", c::onCreated);
        c.socket.on("full", SignallingClient::onFull);
        c.socket.on("join", c::onJoined);
        // Besides the fixed event names, the client also listens on an event named after the room
        // itself.
        c.socket.on(c.roomName, c::onRoomEvent);
        c.socket.on("log", SignallingClient::onLog);
        c.socket.on("bye", c::onBye);
        c.socket.on("message", c::onMessage);
        return c;
    }

    @Test
    public void twoRegisteredUsersShareARoomAndExchangeMessages() throws Exception {
        String a = ((RegisterModel) call(api().registerUser("Ann", "dev-a"))).getId();
        String b = ((RegisterModel) call(api().registerUser("Bob", "dev-b"))).getId();
        VideoCallUserModel ua = (VideoCallUserModel) call(api().getCallUser(a, "dev-a", "Ann"));
        VideoCallUserModel ub = (VideoCallUserModel) call(api().getCallUser(b, "dev-b", "Bob"));
        assertTrue(ua.isStatus() && ub.isStatus());
        assertEquals(ua.getRoom_id(), ub.getRoom_id());
        assertFalse(ua.getStun_server().isEmpty());

        List<String> ea = new CopyOnWriteArrayList<>(), eb = new CopyOnWriteArrayList<>();
        SignallingClient ca = join(ua.getRoom_id(), ea);
        // The test waits for the room to be created before the second user joins, so the first
        // client is always the creator and initiator.
        await(() -> ea.contains("onCreatedRoom"));
        SignallingClient cb = join(ub.getRoom_id(), eb);
        // isChannelReady on the creator is set once the other peer's join has been handled.
        await(() -> eb.contains("onJoinedRoom") && ca.isChannelReady);
        // A minimal SDP, "v=0", is enough to check that the offer is relayed intact to the other
        // peer.
        ca.emitSessionDescription(new SessionDescription(SessionDescription.Type.OFFER, "v=0"));
        cb.emitMessage("got user media");
        await(() -> eb.stream().anyMatch(e -> e.startsWith("onOfferReceived") && e.contains("v=0")) && ea.contains("onTryToStart"));
        assertTrue(ca.isInitiator && !cb.isInitiator);
        // Messages reach only the other peer. The sender never sees its own offer, and the joiner
        // never gets onTryToStart.
        assertFalse(ea.stream().anyMatch(e -> e.startsWith("onOfferReceived")) || eb.contains("onTryToStart"));
        ca.close();
        cb.close();
    }

    @Test
    public void blockedUserGetsStatusFalseAndBlockMessage() throws Exception {
        String a = ((RegisterModel) call(api().registerUser("Cy", "dev-c"))).getId();
        String b = ((RegisterModel) call(api().registerUser("Di", "dev-d"))).getId();
        call(api().blockUser(a, b));
        // Registering again with the same name and device returns the existing id, so the blocked
        // user keeps its identity.
        assertEquals(b, ((RegisterModel) call(api().registerUser("Di", "dev-d"))).getId());
        VideoCallUserModel ub = (VideoCallUserModel) call(api().getCallUser(b, "dev-d", "Di"));
        assertFalse(ub.isStatus());
        assertEquals("You are blocked", ub.getBlock_message());
    }

    @Test
    public void roomLeftByItsWaitingUserIsNotHandedOut() throws Exception {
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) ids[i] = ((RegisterModel) call(api().registerUser("U" + i, "dev-u" + i))).getId();
        // User 0 gets a room and is left waiting in it alone, then closes its connection.
        String left = ((VideoCallUserModel) call(api().getCallUser(ids[0], "dev-u0", "U0"))).getRoom_id();
        List<String> e1 = new CopyOnWriteArrayList<>(), e2 = new CopyOnWriteArrayList<>();
        SignallingClient c1 = join(left, e1);
        await(() -> e1.contains("onCreatedRoom"));
        c1.close();
        // A new client creating the room shows that the waiting user's leave has been handled.
        SignallingClient c2 = join(left, e2);
        await(() -> e2.contains("onCreatedRoom"));
        c2.close();
        String next = ((VideoCallUserModel) call(api().getCallUser(ids[1], "dev-u1", "U1"))).getRoom_id();
        assertNotEquals(left, next);
        // Users 1 and 2 must be paired in a fresh room, not handed the abandoned one.
        assertEquals(next, ((VideoCallUserModel) call(api().getCallUser(ids[2], "dev-u2", "U2"))).getRoom_id());
    }

    @Test
    public void thirdJoinerIsTurnedAwayAndLeavingSendsBye() throws Exception {
        List<String> e1 = new CopyOnWriteArrayList<>(), e2 = new CopyOnWriteArrayList<>(), e3 = new CopyOnWriteArrayList<>();
        // Room joins need no registered user, so a fixed room name is used.
        SignallingClient c1 = join("rules", e1);
        await(() -> e1.contains("onCreatedRoom"));
        SignallingClient c2 = join("rules", e2);
        await(() -> e2.contains("onJoinedRoom"));
        SignallingClient c3 = join("rules", e3);
        // The "full" event goes to a static handler that only logs, so the test waits on the
        // SignallingClient log tag rather than the callback list.
        await(() -> ShadowLog.getLogsForTag("SignallingClient").stream().anyMatch(l -> l.msg.startsWith("full: [rules")));
        assertTrue(e3.isEmpty() && !c3.isChannelReady);
        c1.close();
        // Closing the creator must reach the remaining peer as a hangup.
        await(() -> e2.contains("hangup"));
        c2.close();
        c3.close();
    }

    @Test
    public void apiFailureReachesTheCallbacksFailureBranch() throws Exception {
        int closed;
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so the request is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        setUrls("http://localhost:" + closed + "/", "");
        // onFailure stores the Throwable, so the result is an error rather than a model.
        assertTrue(call(api().registerUser("Ed", "dev-e")) instanceof Throwable);
    }
}
