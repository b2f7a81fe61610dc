/*
 * Checks the objects returned by the ApiModelOutline0Kt helpers it calls, each built from the
 * given arguments. They are a new future, a cached ClassValue result, a radial gradient from
 * packed colours, and three file-system exceptions.
 */
package okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiModelOutline0Test {

    @Test
    public void helpersReturnTheObjectsTheyName() {
        assertFalse(ApiModelOutline0Kt.newCompletableFuture().isDone());
        // getCachedValue must hand back what computeValue gives for the class.
        ClassValue<String> names = new ClassValue<>() {
            @Override
            protected String computeValue(Class<?> type) {
                return type.getSimpleName();
            }
        };
        assertEquals("String", ApiModelOutline0Kt.getCachedValue(names, String.class));
        // Colours are packed longs, the form the long-array RadialGradient constructor takes.
        long[] colors = {Color.pack(Color.RED), Color.pack(Color.BLUE)};
        RadialGradient gradient = ApiModelOutline0Kt.createRadialGradient(0, 0, 10, 0, 0, 20, colors, new float[]{0, 1}, Shader.TileMode.CLAMP);
        assertEquals(RadialGradient.class, gradient.getClass());
        assertEquals("a", ApiModelOutline0Kt.createFileSystemException("a").getFile());
        assertEquals("b", ApiModelOutline0Kt.createFileSystemLoopException("b").getFile());
        // The second argument is the other file, as in NoSuchFileException(file, other, reason).
        assertEquals("d", ApiModelOutline0Kt.createNoSuchFileException("c", "d", "e").getOtherFile());
    }
}
