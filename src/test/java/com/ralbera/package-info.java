/**
 * Tests draw with Robolectric's native graphics, so that AppHost.screenshot shows the screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.ralbera;

import org.robolectric.annotation.GraphicsMode;
