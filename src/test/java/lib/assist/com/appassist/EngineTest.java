/*
 * Tests FriendsHandler and StrangerHandler, each started as a thread with a listener, a token and
 * a load flag, which reports a parsed Viewers list, one progress percentage per entry, or a login
 * error. The fields collect what the listeners hear; the strangers listener forwards its list into
 * the friends one, so both cases read viewers, withLoad and received. waitFor polls these fields
 * while the handlers run.
 */
package lib.assist.com.appassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnozo.ScreenTest;

import java.util.ArrayList;
import java.util.List;

import lib.assist.com.appassist.models.Viewers;

import org.json.JSONObject;
import org.junit.Test;

public class EngineTest extends ScreenTest {
    private final List<Integer> progress = new ArrayList<>();
    private ArrayList<Viewers> viewers;
    private boolean received;
    private boolean withLoad;
    private boolean loginError;

    private final FriendsHandler.FriendsListener friends = new FriendsHandler.FriendsListener() {
        public void onFriendsListReceived(ArrayList<Viewers> list, boolean load) {
            viewers = list;
            withLoad = load;
            received = true;
        }

        public void showFriendsLoginError() {
            loginError = true;
        }

        public void onFriendsProgress(int percent) {
            progress.add(percent);
        }
    };

    private final StrangerHandler.StrangersListener strangers = new StrangerHandler.StrangersListener() {
        public void onStrangersListReceived(ArrayList<Viewers> list, boolean load) {
            friends.onFriendsListReceived(list, load);
        }

        public void showStrangersLoginError() {
            loginError = true;
        }

        public void onStrangersProgress(int percent) {
            progress.add(percent);
        }
    };

    @Test
    public void listsAreParsedInTheServersOrderWithProgressToTheEnd() throws Exception {
        // The third constructor argument comes back unchanged as the load flag of the result.
        new FriendsHandler(friends, "token-100", true).start();
        waitFor(() -> received);
        assertTrue(withLoad);
        // token-100 has 26 viewers in server order; each picture URL is built from the id on the
        // local graph, and progress is reported once per entry, ending at 100.
        assertEquals(26, viewers.size());
        assertEquals("201", viewers.get(0).getId());
        assertEquals("http://localhost:8765/graph/201/picture?type=normal", viewers.get(0).getPictureUrl());
        assertFalse(viewers.get(0).isMutualFriend());
        assertEquals(26, progress.size());
        assertEquals(100, (int) progress.get(25));

        // received is reset so the next waitFor waits for the strangers result instead of passing
        // at once.
        received = false;
        new StrangerHandler(strangers, "token-100", false).start();
        waitFor(() -> received);
        JSONObject first = new JSONObject(http("GET", "http://localhost:8765/graph/me/strangers?access_token=token-100")
                .substring(4)).getJSONArray("data").getJSONObject(0);
        // Strangers keep the server's order; only entries with a mutual friend are flagged, as the
        // first is and the second is not.
        assertEquals(41, viewers.size());
        assertEquals(first.getString("name"), viewers.get(0).getName());
        assertTrue(viewers.get(0).isMutualFriend());
        assertEquals(first.getString("mutual_friend"), viewers.get(0).getMutualFriend());
        assertFalse(viewers.get(1).isMutualFriend());
    }

    @Test
    public void aRefusedTokenIsALoginErrorAndAnUnreachableServerGivesNoList() throws Exception {
        // The token "revoked" is refused, which gives a login error and no list.
        new StrangerHandler(strangers, "revoked", false).start();
        waitFor(() -> loginError);
        assertFalse(received);
        server.stop();
        new FriendsHandler(friends, "token-100", false).start();
        // Once the server is stopped, the handler still reports a result, but the list is null.
        waitFor(() -> received);
        assertNull(viewers);
    }
}
