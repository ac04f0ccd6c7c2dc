/** The home page reads its banner's pixels, which only the native graphics of the host provide. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package jobs;

import org.robolectric.annotation.GraphicsMode;
