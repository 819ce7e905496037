/*
 * Supplies one shared ProxySelector whose select answer is a single-entry list of Proxy.NO_PROXY,
 * so every connection asking it goes direct, and whose connectFailed ignores failures.
 */
package app.net.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import com.google.android.gms.common.util.CollectionUtils;

/**
 * A proxy selector that always returns [Proxy.NO_PROXY].
 */
public final class NoProxySelector extends ProxySelector {
  public static final NoProxySelector instance = new NoProxySelector();

  /**
   * The private constructor leaves instance as the only object of this class.
   */
  private NoProxySelector() {
  }

  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
  }

  @Override
  public List<Proxy> select(URI uri) {
    // A null URI is rejected before any list is built, as the ProxySelector contract requires.
    if (uri == null) {
      throw new IllegalArgumentException("uri must not be null");
    }
    return CollectionUtils.listOf(Proxy.NO_PROXY);
  }
}
