/*
 * Serialises a feedback object to JSON with Gson on the calling thread, sends it with
 * NetworkHelper from the shared ThreadPool, and hands the outcome back on the main thread through
 * a BizResponse. The Application given to the constructor is the context for every request.
 */
package app.feature;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.smart.armor.entity.info.CustomResponse;
import com.smart.armor.net.bll.BizResponse;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.dal.jsonbean.SystemProtocol;

/**
 * Sends the user's requests to the app's server (LibConstants.ServerUrls.statServerUrl), such as
 * feedback.
 */
public class UserBizHandler {
    private final Application application;

    public UserBizHandler(Application application) {
        this.application = application;
    }

    /**
     * Posts the feedback in the background. The answer goes to response on the main thread:
     * onResponse with the server's answer as a String, or onError.
     */
    public void sendFeedback(SystemProtocol.Feedback feedback, final BizResponse response) {
        final String body = new Gson().toJson(feedback);
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String answer = NetworkHelper.request(application,
                        LibConstants.ServerUrls.statServerUrl + "/feedback", null, body, true);
                final CustomResponse parsed = NetworkHelper.parseResponse(answer);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs a parsed answer with code 0, and then the raw answer text,
                        // not the parsed object, goes to onResponse. A failed parse gives onError
                        // with "no answer"; any other code gives the server's msg.
                        if (parsed != null && parsed.code == 0) {
                            response.onResponse(answer);
                        } else {
                            response.onError(parsed == null ? "no answer" : parsed.msg);
                        }
                    }
                });
            }
        });
    }
}
