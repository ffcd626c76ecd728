// Stand-in for Minecraft's BuiltInRegistries: fluids, with water and lava registered from the start.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class BuiltInRegistries {
    /**
     * Holds only water and lava, unlike the game's registry, which also has the empty and flowing
     * fluids.
     */
    public static final FluidRegistry FLUID = new FluidRegistry(Map.of(
            ResourceLocation.withDefaultNamespace("water"), Fluids.WATER,
            ResourceLocation.withDefaultNamespace("lava"), Fluids.LAVA));

    private BuiltInRegistries() {}

    public record FluidRegistry(Map<ResourceLocation, Fluid> byId) {

        public boolean containsKey(ResourceLocation id) {
            return byId.containsKey(id);
        }

        public Fluid get(ResourceLocation id) {
            return byId.get(id);
        }

        public ResourceLocation getKey(Fluid fluid) {
            return byId.keySet().stream().filter(id -> byId.get(id) == fluid).findFirst().orElse(null);
        }
    }
}
