// Stand-in for the JPush SDK's JCommonService: the service the app subclasses for the push SDK.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The stand-in push channel needs no service of its own, so this one does nothing.
 */
public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
