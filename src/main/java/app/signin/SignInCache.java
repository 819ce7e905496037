/*
 * Reads the cached Google sign-in account from its own SharedPreferences file. getInstance creates
 * one shared instance under a static lock, built from the application context. getSignedInAccount
 * first reads the default account id, then reads and parses the entry stored under a key derived
 * from that id. Each preference read holds the instance's own lock.
 */
package app.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class SignInCache {
  private static final Lock instanceLock = new ReentrantLock();
  private static SignInCache instance;
  private final Lock lock;
  private final SharedPreferences prefs;

  SignInCache(Context context) {
    this.lock = new ReentrantLock();
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
  }

  public static SignInCache getInstance(Context context) {
    Preconditions.checkNotNull(context);
    instanceLock.lock();

    try {
      if (instance == null) {
        // The application context is kept instead of the caller's, so the long-lived singleton
        // holds no activity.
        instance = new SignInCache(context.getApplicationContext());
      }

      SignInCache cache = instance;
      return cache;
    } finally {
      instanceLock.unlock();
    }
  }

  // Builds a preference key of the form "prefix:value".
  private static final String buildKey(String prefix, String value) {
    // Length is precomputed to size the builder exactly; buildKey("googleSignInAccount", "abc")
    // gives "googleSignInAccount:abc".
    int valueLength = String.valueOf(value).length();
    return (new StringBuilder(prefix.length() + 1 + valueLength)).append(prefix).append(":").append(value).toString();
  }

  public GoogleSignInAccount getSignedInAccount() {
    String account = getString("defaultGoogleSignInAccount");
    // A null or empty default id means no account is cached.
    if (TextUtils.isEmpty(account)) {
      return null;
    } else {
      String signInAccount = getString(buildKey("googleSignInAccount", account));
      if (signInAccount != null) {
        try {
          // A JSONException from parsing the stored entry returns null rather than propagating.
          GoogleSignInAccount signedInAccount = GoogleSignInAccount.zab(signInAccount);
          return signedInAccount;
        } catch (JSONException e) {
          return null;
        }
      } else {
        return null;
      }
    }
  }

  protected final String getString(String key) {
    this.lock.lock();

    try {
      // Returns null when the key is absent.
      String value = this.prefs.getString(key, (String)null);
      return value;
    } finally {
      this.lock.unlock();
    }
  }
}
