/*
 * Feeds BxInstallReceiver three install-referrer intents and checks what it leaves under the
 * "referrer" key in default SharedPreferences.
 */
package boxit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BxInstallReceiverTest {

    @Test
    public void storesReferrerErrorOrNothing() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String action = "com.android.vending.INSTALL_REFERRER";

        new BxInstallReceiver().onReceive(context, new Intent(action));
        // An intent with no extras at all stores nothing.
        assertFalse(prefs.contains("referrer"));

        new BxInstallReceiver().onReceive(context, new Intent(action).putExtra("other", 1));
        // Extras without a "referrer" key store the text "ERROR!".
        assertEquals("ERROR!", prefs.getString("referrer", null));

        new BxInstallReceiver().onReceive(context, new Intent(action).putExtra("referrer", "utm_source=x"));
        // A real referrer overwrites the earlier "ERROR!" value.
        assertEquals("utm_source=x", prefs.getString("referrer", null));
    }
}
