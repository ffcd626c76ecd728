/*
 * Tests the mod's config file and its water rule in three ways: writing or deleting the TOML at
 * CytaFenConfig.PATH, constructing CytaFen, and posting events on the shared NeoForge bus. Parsed
 * values are checked against CytaFenConfig.Values records, and the file is reread to see whether
 * parsing rewrote it. The config file and Sable.HELPER are shared by every test. Sable.HELPER only
 * ever gains sub-levels, so a box added here stays for the rest of the run.
 */
package com.cytafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.Sable;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.level.block.CreateFluidSourceEvent;

import org.junit.jupiter.api.Test;

class CytaFenTest {

    /**
     * The file is written first because CytaFenConfig.parse takes no argument and reads that path;
     * the text stays on disk so callers can check whether parsing changed it.
     */
    private static CytaFenConfig.Values parse(String toml) throws IOException {
        Files.writeString(CytaFenConfig.PATH, toml);
        return CytaFenConfig.parse();
    }

    /**
     * Deleting the file means the constructor finds no config, which the tests expect to end in a
     * freshly written default file.
     */
    private static void start() throws IOException {
        Files.deleteIfExists(CytaFenConfig.PATH);
        new CytaFen();
    }

    @Test
    void startWritesTheDefaults() throws IOException {
        start();
        String written = Files.readString(CytaFenConfig.PATH);
        // The defaults written include the commented water flag set to true and water priced at
        // 10.0 under the boiler liquids table.
        for (String line : List.of("# Prevents water", "disableInfiniteWaterInSubLevels = true",
                "# Fluids accepted by boilers", "\"minecraft:water\" = 10.0")) {
            assertTrue(written.contains(line), written);
        }
        assertTrue(CytaFenConfig.isBoilerLiquid(Fluids.WATER));
    }

    @Test
    void badEntriesAreSkippedAndTheFileLeftAlone() throws IOException {
        // Each entry fails in its own way: an id that does not parse, an id missing from the fluid
        // registry (honey), a cost of zero, a string cost and a nan cost. Each one must be
        // dropped, the water entry at 5.0 must survive, and the file must not be rewritten.
        CytaFenConfig.Values values = new CytaFenConfig.Values(false, Map.of(ResourceLocation.withDefaultNamespace("water"), 5.0));
        for (String entry : List.of("\"Not An Id\" = 1", "\"minecraft:honey\" = 1",
                "\"minecraft:lava\" = 0", "\"minecraft:lava\" = \"ten\"", "\"minecraft:lava\" = nan")) {
            String toml = "disableInfiniteWaterInSubLevels = false\n[boilerLiquids]\n\"minecraft:water\" = 5.0\n" + entry + "\n";
            assertEquals(values, parse(toml), entry);
            assertEquals(toml, Files.readString(CytaFenConfig.PATH), entry);
        }
    }

    @Test
    void filesThatNeedNoDefaultAreLeftAsTheyAre() throws IOException {
        // An unclosed table header makes the whole file unparseable, so parsing falls back to true
        // with no liquids, yet the user's text stays untouched.
        String broken = "disableInfiniteWaterInSubLevels = false\n[boilerLiquids\n";
        assertEquals(new CytaFenConfig.Values(true, Map.of()), parse(broken));
        assertEquals(broken, Files.readString(CytaFenConfig.PATH));

        // An empty table is valid, so it yields no liquids rather than the water default.
        String empty = "disableInfiniteWaterInSubLevels = true\n[boilerLiquids]\n";
        assertEquals(Map.of(), parse(empty).costs());
        assertEquals(empty, Files.readString(CytaFenConfig.PATH));
    }

    @Test
    void mistypedSettingsTakeTheirDefaultsAndAreSaved() throws IOException {
        // A string for the flag and a plain number where the table belongs both revert to their
        // defaults, and unlike the skipped entries above they are written back to the file.
        assertTrue(parse("disableInfiniteWaterInSubLevels = \"no\"\nboilerLiquids = 5\n").disableInfiniteWater());
        String written = Files.readString(CytaFenConfig.PATH);
        assertTrue(written.contains("disableInfiniteWaterInSubLevels = true"), written);
        assertTrue(written.contains("\"minecraft:water\" = 10.0"), written);
    }

    @Test
    void reloadReadsTheEditedFile() throws IOException {
        start();
        // Posting the event collects the listeners the mod registered; running each one after
        // editing the file is how the host handles /reload.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        Files.writeString(CytaFenConfig.PATH, "disableInfiniteWaterInSubLevels = false\n[boilerLiquids]\n\"minecraft:lava\" = 20.0\n");
        event.getListeners().forEach(SimplePreparableReloadListener::reload);
        assertTrue(CytaFenConfig.isBoilerLiquid(Fluids.LAVA));
        assertFalse(CytaFenConfig.disableInfiniteWaterInSubLevels());
    }

    @Test
    void noWaterSourcesInsideSubLevelsWhileSwitchedOn() throws IOException {
        start();
        Level level = new Level();
        // Both corners are included, so y = 3 lies inside the box and y = 4 lies just above it.
        Sable.HELPER.add(new Sable.SubLevel(level, new BlockPos(0, 0, 0), new BlockPos(3, 3, 3)));
        BlockPos inside = new BlockPos(1, 3, 2);
        assertFalse(NeoForge.EVENT_BUS.post(new CreateFluidSourceEvent(level, inside)).canConvert());
        assertTrue(NeoForge.EVENT_BUS.post(new CreateFluidSourceEvent(level, new BlockPos(1, 4, 2))).canConvert());

        // Switching the flag off through apply, with no file involved, lets sources form inside
        // the box again.
        CytaFenConfig.apply(new CytaFenConfig.Values(false, Map.of()));
        assertTrue(NeoForge.EVENT_BUS.post(new CreateFluidSourceEvent(level, inside)).canConvert());
    }
}
