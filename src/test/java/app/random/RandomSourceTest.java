package app.random;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Under Robolectric: Kotlin's random reads android.os.Build, which only the sandbox can load.
@RunWith(RobolectricTestRunner.class)
public class RandomSourceTest {

    @Test
    public void drawsWithinTheAskedRange() {
        RandomSource random = new RandomSource();
        for (int i = 0; i < 100; i++) {
            int value = random.nextInt(5, 10);
            assertTrue(value >= 5 && value < 10);
        }
    }
}
