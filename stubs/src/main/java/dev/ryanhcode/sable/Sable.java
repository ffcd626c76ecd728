// Stand-in for Sable: its sub-levels as boxes in a level, and the lookup cytafen calls.
package dev.ryanhcode.sable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Sable {
    public static final Sable HELPER = new Sable();

    private final List<SubLevel> subLevels = new ArrayList<>();

    /** A sub-level: the blocks from min to max, both corners included, in one level. */
    public record SubLevel(Level level, BlockPos min, BlockPos max) {}

    /** How the host adds a sub-level. */
    public void add(SubLevel subLevel) {
        subLevels.add(subLevel);
    }

    /** The sub-level that holds the position in that level, else null. */
    public SubLevel getContaining(Level level, BlockPos pos) {
        for (SubLevel subLevel : subLevels) {
            BlockPos min = subLevel.min();
            BlockPos max = subLevel.max();
            if (subLevel.level() == level
                    && min.x() <= pos.x() && pos.x() <= max.x()
                    && min.y() <= pos.y() && pos.y() <= max.y()
                    && min.z() <= pos.z() && pos.z() <= max.z()) {
                return subLevel;
            }
        }
        return null;
    }
}
