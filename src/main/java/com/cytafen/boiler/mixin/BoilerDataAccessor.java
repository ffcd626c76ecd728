/*
 * Mixin accessor that exposes BoilerData's private gatheredSupply for reading and writing. The
 * fill mixin adds to it and the tests read it.
 */
package com.cytafen.boiler.mixin;

import com.simibubi.create.content.fluids.tank.BoilerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BoilerData.class)
public interface BoilerDataAccessor {
    @Accessor("gatheredSupply")
    int cytafen$getGatheredSupply();

    @Accessor("gatheredSupply")
    void cytafen$setGatheredSupply(int supply);
}
