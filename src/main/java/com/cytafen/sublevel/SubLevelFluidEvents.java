/*
 * When the config flag is set, stops fluid source blocks from forming inside Sable sub-levels. The
 * flag is checked on every CreateFluidSourceEvent.
 */
package com.cytafen.sublevel;

import com.cytafen.CytaFenConfig;

import dev.ryanhcode.sable.Sable;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.block.CreateFluidSourceEvent;

public final class SubLevelFluidEvents {

    @SubscribeEvent
    public static void onCreateFluidSource(CreateFluidSourceEvent event) {
        if (!CytaFenConfig.disableInfiniteWaterInSubLevels()) {
            return;
        }
        // A non-null result means the position belongs to a sub-level. Anywhere else, the event is
        // left unchanged.
        if (Sable.HELPER.getContaining(event.getLevel(), event.getPos()) != null) {
            event.setCanConvert(false);
        }
    }

    private SubLevelFluidEvents() {}
}
