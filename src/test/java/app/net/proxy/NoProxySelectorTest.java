/*
 * Checks that the shared NoProxySelector instance gives only a direct connection for a loopback
 * URI and rejects a null URI with IllegalArgumentException.
 */
package app.net.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.Proxy;
import java.net.URI;
import java.util.Collections;

import org.junit.Test;

public class NoProxySelectorTest {

    @Test
    public void selectsNoProxyAndRejectsANullUri() {
        assertEquals(Collections.singletonList(Proxy.NO_PROXY),
                NoProxySelector.instance.select(URI.create("http://127.0.0.1/")));
        assertThrows(IllegalArgumentException.class, () -> NoProxySelector.instance.select(null));
    }
}
