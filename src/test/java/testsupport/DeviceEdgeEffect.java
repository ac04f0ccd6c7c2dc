package testsupport;

import android.widget.EdgeEffect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The overscroll effect as a device has it. Robolectric turns it off (every pull finishes at
 * once); a device keeps it showing while the finger pulls, which the guide screen reads.
 */
@Implements(EdgeEffect.class)
public class DeviceEdgeEffect {

    @RealObject
    private EdgeEffect mReal;

    @Implementation
    protected int getCurrentEdgeEffectBehavior() {
        return ReflectionHelpers.getField(mReal, "mEdgeEffectType");
    }
}
