/*
 * Loads the "viewers" edge through ViewersTask and relays each stage to a FriendsListener.
 * onFriendsProgress runs on the loading thread. Then either showFriendsLoginError or
 * onFriendsListReceived runs on the UI thread, the latter with the construction-time withLoad flag
 * and a null list when loading failed.
 */
package lib.assist.com.appassist;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the friends who viewed the user's profile, most views first.
 */
public class FriendsHandler extends ViewersTask {

    public interface FriendsListener {
        void onFriendsListReceived(ArrayList<Viewers> viewers, boolean withLoad);

        void showFriendsLoginError();

        void onFriendsProgress(int progress);
    }

    private final FriendsListener listener;

    FriendsHandler(FriendsListener listener, String accessToken, boolean withLoad) {
        super("viewers", accessToken, withLoad);
        this.listener = listener;
    }

    @Override
    Viewers parse(JSONObject viewer, String pictureUrl) throws JSONException {
        // getString throws JSONException for a row without id or name, which turns the whole
        // result into null.
        return new Viewers(viewer.getString("id"), viewer.getString("name"), pictureUrl, null);
    }

    @Override
    void onProgress(int percent) {
        listener.onFriendsProgress(percent);
    }

    @Override
    void onLoginError() {
        listener.showFriendsLoginError();
    }

    @Override
    void onList(ArrayList<Viewers> viewers) {
        listener.onFriendsListReceived(viewers, withLoad);
    }
}
