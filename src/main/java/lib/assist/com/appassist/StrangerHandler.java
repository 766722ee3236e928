package lib.assist.com.appassist;

import java.util.ArrayList;

import lib.assist.com.appassist.models.Viewers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the people who viewed the user's profile without being friends, most views first, each with
 * the name of a mutual friend where there is one.
 */
public class StrangerHandler extends ViewersTask {

    public interface StrangersListener {
        void onStrangersListReceived(ArrayList<Viewers> viewers, boolean withLoad);

        void showStrangersLoginError();

        void onStrangersProgress(int progress);
    }

    private final StrangersListener listener;

    StrangerHandler(StrangersListener listener, String accessToken, boolean withLoad) {
        super("strangers", accessToken, withLoad);
        this.listener = listener;
    }

    @Override
    Viewers parse(JSONObject viewer, String pictureUrl) throws JSONException {
        return new Viewers(viewer.getString("id"), viewer.getString("name"), pictureUrl,
                viewer.optString("mutual_friend", null));
    }

    @Override
    void onProgress(int percent) {
        listener.onStrangersProgress(percent);
    }

    @Override
    void onLoginError() {
        listener.showStrangersLoginError();
    }

    @Override
    void onList(ArrayList<Viewers> viewers) {
        listener.onStrangersListReceived(viewers, withLoad);
    }
}
