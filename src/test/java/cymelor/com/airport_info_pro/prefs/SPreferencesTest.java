/*
 * Checks under Robolectric that needToShowAdw answers true after every twentieth
 * increaseRequestTimes call and false after the other nineteen.
 */
package cymelor.com.airport_info_pro.prefs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPreferencesTest {

    @Test
    public void answersTrueOnceEveryTwentySearches() {
        SPreferences prefs = SPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Runs the count up to the first true answer, so the rounds below start just after a hit,
        // whatever count the instance began with.
        while (!prefs.needToShowAdw()) {
            prefs.increaseRequestTimes();
        }
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 19; i++) {
                prefs.increaseRequestTimes();
                assertFalse(prefs.needToShowAdw());
            }
            prefs.increaseRequestTimes();
            assertTrue(prefs.needToShowAdw());
        }
        // A second check with no increase in between must not repeat the true answer.
        assertFalse(prefs.needToShowAdw());
    }
}
