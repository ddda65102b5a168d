/*
 * Reads each public field of R.drawable, R.layout, R.id and R.string under Robolectric and checks
 * that the app's Resources gives each id back its field's own entry name.
 */
package bng.conan.google2;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void everyIdOfRResolvesToItsOwnName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int count = 0;
        for (Class<?> type : new Class<?>[] {R.drawable.class, R.layout.class, R.id.class, R.string.class}) {
            for (Field f : type.getFields()) {
                assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
                count++;
            }
        }
        // Adding or removing a resource of these kinds changes count, so this fixed sum must
        // change with it.
        assertEquals(4382 + 2 + 17 + 2, count);
    }
}
