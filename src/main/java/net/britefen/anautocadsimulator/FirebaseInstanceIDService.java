/*
 * Responds to the messaging library's token-refresh callback by fetching the current registration
 * token and logging only that a refresh happened, never the token itself.
 */
package net.britefen.anautocadsimulator;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {


    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        FirebaseInstanceId.getInstance().getToken();

        //Logging the refresh without the token itself
        Log.d(TAG, "Refreshed token received");
    }


}
