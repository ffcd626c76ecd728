// Stand-in for Minecraft's GameTestHelper, telling its runner whether the test succeeded.
package net.minecraft.gametest.framework;

import java.util.Objects;

public class GameTestHelper {
    private boolean succeeded;

    public void assertTrue(boolean condition, String message) {
        if (!condition) {
            // Throws AssertionError here, whereas the game throws its GameTestAssertException.
            throw new AssertionError(message);
        }
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        assertTrue(Objects.equals(actual, expected), "Expected " + name + " to be " + expected + ", but was " + actual);
    }

    public void succeed() {
        succeeded = true;
    }

    public boolean succeeded() {
        return succeeded;
    }
}
