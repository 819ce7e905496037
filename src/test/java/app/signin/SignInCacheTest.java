/*
 * Drives SignInCache through the preferences file it reads, one step of a lookup at a time. It
 * starts with no default account key, then a key whose account entry is missing, then an entry
 * that is not valid JSON, and ends with a valid entry.
 */
package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInCacheTest {

    @Test
    public void readsTheStoredAccountAndAnswersNullWhenItIsAbsentOrBroken() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        SignInCache cache = SignInCache.getInstance(context);

        assertNull(cache.getSignedInAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "a1").commit();
        // The default key only names an account id; the account itself lives under a second key
        // built from that id, which is still absent here.
        assertNull(cache.getSignedInAccount());

        prefs.edit().putString("googleSignInAccount:a1", "{broken").commit();
        assertNull(cache.getSignedInAccount());

        prefs.edit().putString("googleSignInAccount:a1", "{\"id\":\"a1\",\"email\":\"reader@example.com\","
                + "\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"x1\",\"grantedScopes\":[\"email\"]}").commit();
        assertEquals("reader@example.com", cache.getSignedInAccount().getEmail());
    }
}
