// Stand-in for Minecraft's SimplePreparableReloadListener: prepare and apply run in turn.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> {

    protected abstract T prepare(ResourceManager resourceManager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resourceManager, ProfilerFiller profiler);

    /** How the host runs the listener at start and on /reload; it has no resources to hand on. */
    public final void reload() {
        apply(prepare(null, null), null, null);
    }
}
