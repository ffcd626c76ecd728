// Stand-in for NeoForge's CreateFluidSourceEvent, posted before water forms a new source.
package net.neoforged.neoforge.event.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public class CreateFluidSourceEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    /**
     * Always starts true, whereas NeoForge's starts from the fluid state's own rule.
     */
    private boolean canConvert = true;

    public CreateFluidSourceEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean canConvert() {
        return canConvert;
    }

    public void setCanConvert(boolean canConvert) {
        this.canConvert = canConvert;
    }
}
