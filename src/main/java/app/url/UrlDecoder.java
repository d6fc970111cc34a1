package app.url;

import com.android.live.MyApp;
import com.android.live.bean.XcAccountBean;

/** Turns a channel's stored play_url, its Xtream stream id, into the live stream URL of the current account. */
public class UrlDecoder {
    public String decode(String streamId) {
        XcAccountBean account = MyApp.accountBean;
        return account.Url + "/live/" + account.username + "/" + account.password + "/" + streamId + ".ts";
    }
}
