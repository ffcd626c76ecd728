package com.cytafen;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Config read from {@code config/cytafen.toml}. Boiler liquids are keyed by fluid id;
 * entries that are malformed, unregistered or have a non-positive cost are skipped with a warning.
 */
public final class CytaFenConfig {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Path PATH = FMLPaths.CONFIGDIR.get().resolve("cytafen.toml");

    /**
     * These defaults hold until the first apply. Because costs starts empty, no fluid counts as a
     * boiler liquid before then.
     */
    private static boolean disableInfiniteWater = true;
    private static Map<ResourceLocation, Double> costs = Map.of();

    private CytaFenConfig() {}

    /** The parsed config, decoupled from application so reloads can validate off-thread. */
    public record Values(boolean disableInfiniteWater, Map<ResourceLocation, Double> costs) {}

    public static void load() {
        apply(parse());
    }

    /**
     * Reads {@code config/cytafen.toml}, writing the defaults on first run. Used at
     * mod construction and by the datapack reload listener, so {@code /reload} picks up edits
     * to the config file as well as datapack changes. Does not mutate the live values.
     */
    public static Values parse() {
        // A missing or mistyped setting keeps these defaults.
        boolean parsedDisable = true;
        Map<ResourceLocation, Double> parsed = new HashMap<>();

        boolean changed = false;
        try (CommentedFileConfig config = CommentedFileConfig.builder(PATH).build()) {
            try {
                config.load();
            } catch (ParsingException e) {
                // A half-edited or corrupt file must not crash the game; fall back to the
                // defaults without overwriting whatever the user was working on.
                LOGGER.error("Could not parse {} ({}); using default values. "
                        + "Fix or delete the file to regenerate it.", PATH, e.getMessage());
                // An empty cost map means boilers accept no fluid until the file parses again.
                return new Values(true, Map.of());
            }

            if (config.get("disableInfiniteWaterInSubLevels") instanceof Boolean b) {
                parsedDisable = b;
            } else {
                // A missing or non-boolean value is replaced with true, and the file is marked for
                // saving.
                config.set("disableInfiniteWaterInSubLevels", true);
                changed = true;
            }
            // Comments are set on every parse but only reach disk when the save below happens.
            config.setComment("disableInfiniteWaterInSubLevels",
                    " Prevents water from forming infinite source blocks inside Sable sub-levels (contraptions)");

            CommentedConfig fluids = config.get("boilerLiquids") instanceof CommentedConfig c ? c : null;
            // Water at cost 10 is seeded only when the whole table is absent or not a table. An
            // existing empty table stays empty, so boilers accept nothing.
            if (fluids == null) {
                fluids = config.createSubConfig();
                fluids.set("minecraft:water", 10.0);
                config.set("boilerLiquids", fluids);
                changed = true;
            }
            config.setComment("boilerLiquids",
                    " Fluids accepted by boilers, with the mB/tick required per heat level."
                    + " Only fluids listed here are accepted.");
            // A key must parse as a resource location of a registered fluid, and its value must be
            // a number above zero. Any other entry is logged and skipped, and the file is not
            // changed.
            for (Map.Entry<String, Object> entry : fluids.valueMap().entrySet()) {
                ResourceLocation id = ResourceLocation.tryParse(entry.getKey());
                if (entry.getValue() instanceof Number n
                        && n.doubleValue() > 0
                        && id != null
                        && BuiltInRegistries.FLUID.containsKey(id)) {
                    parsed.put(id, n.doubleValue());
                } else {
                    LOGGER.warn("Ignoring boiler liquid entry '{}={}' (expected a registered fluid_id = positive cost)",
                            entry.getKey(), entry.getValue());
                }
            }

            // The file is saved only when a default was filled in, so a complete file is never
            // rewritten.
            if (changed) {
                config.save();
            }
        }

        // The copy is immutable, so the published map cannot change after apply hands it to
        // readers.
        return new Values(parsedDisable, Map.copyOf(parsed));
    }

    /** Swaps in freshly parsed values. */
    public static void apply(Values values) {
        disableInfiniteWater = values.disableInfiniteWater();
        costs = values.costs();
    }

    public static boolean disableInfiniteWaterInSubLevels() {
        return disableInfiniteWater;
    }

    public static boolean isBoilerLiquid(Fluid fluid) {
        // Membership alone decides acceptance; costFor only matters for listed fluids.
        return costs.containsKey(BuiltInRegistries.FLUID.getKey(fluid));
    }

    /**
     * mB/tick of the fluid required per heat level. Unlisted fluids fall back to the
     * reference cost 10.
     */
    public static double costFor(Fluid fluid) {
        // Cost 5 gives 2 supply per mB in the boiler; cost 20 gives 0.5.
        return costs.getOrDefault(BuiltInRegistries.FLUID.getKey(fluid), 10.0d);
    }

    /** Replaces the accepted fluids for a test; used by the GameTests in {@code boiler/}. */
    public static void setForTesting(Map<ResourceLocation, Double> newCosts) {
        // This skips parse, so the map is not validated. It stays live until the next apply.
        costs = newCosts;
    }
}
