/*
 * Mod entry point: loads the config once at construction, registers a datapack reload listener so
 * each /reload re-reads the config file, and registers the sub-level fluid event handler on the
 * NeoForge bus.
 */
package com.cytafen;

import com.cytafen.sublevel.SubLevelFluidEvents;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

@Mod(CytaFen.MOD_ID)
public class CytaFen {

    public static final String MOD_ID = "cytafen";

    public CytaFen() {
        CytaFenConfig.load();

        // Parsing runs in prepare, on the reload's background stage, and only apply, on the game
        // thread, swaps in the live values, so a reload never exposes half-parsed state.
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent event) ->
                event.addListener(new SimplePreparableReloadListener<CytaFenConfig.Values>() {
                    @Override
                    protected CytaFenConfig.Values prepare(ResourceManager resourceManager, ProfilerFiller profiler) {
                        return CytaFenConfig.parse();
                    }

                    @Override
                    protected void apply(CytaFenConfig.Values values, ResourceManager resourceManager, ProfilerFiller profiler) {
                        CytaFenConfig.apply(values);
                    }
                }));

        NeoForge.EVENT_BUS.register(SubLevelFluidEvents.class);
    }
}
