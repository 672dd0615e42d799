/*
 * Part of the billing layer (see IabHelper): tells its listener when the store reports that the
 * user's purchases changed.
 */
package ivr.gruposdewhatsapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    /**
     * listener must not be null; onReceive calls it without checking.
     */
    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called for every broadcast this receiver gets; the intent's contents are not read.
        mListener.receivedBroadcast();
    }
}
