/*
 * GameTests that drive Create's boiler fluid handler through the mixin. Each test sets the cost
 * table directly with setForTesting instead of reading the config file. They check the fallback
 * cost and the rejection of unlisted fluids, the supply earned at a given cost, and that
 * fractional supply carries over between fills. Because the cost table is static, each test sets
 * the entries it needs before filling.
 */
package com.cytafen.boiler;

import com.cytafen.CytaFen;
import com.cytafen.CytaFenConfig;
import com.cytafen.boiler.mixin.BoilerDataAccessor;
import com.simibubi.create.content.fluids.tank.BoilerData;

import java.util.Map;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;

@GameTestHolder(CytaFen.MOD_ID)
public class BoilerGameTests {

    @GameTest(template = "empty")
    public static void unlistedFluidsUseVanillaReferenceCost(GameTestHelper helper) {
        // An empty table lists nothing, so lava gets the fallback cost 10, yet isBoilerLiquid
        // reports false.
        CytaFenConfig.setForTesting(Map.of());
        helper.assertTrue(CytaFenConfig.costFor(Fluids.LAVA) == 10, "unlisted fluids fall back to cost 10");
        helper.assertFalse(CytaFenConfig.isBoilerLiquid(Fluids.LAVA), "unlisted fluids are not accepted");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void boilerAcceptsConfiguredFluidsAtConfiguredCost(GameTestHelper helper) {
        BoilerData data = new BoilerData();
        // The handler is created from the same BoilerData, so its fills land in the supply that
        // the accessor reads.
        BoilerData.BoilerFluidHandler handler = data.createHandler();
        BoilerDataAccessor accessor = (BoilerDataAccessor) data;

        CytaFenConfig.setForTesting(Map.of(ResourceLocation.withDefaultNamespace("water"), 5.0));

        FluidStack water = new FluidStack(Fluids.WATER, 100);
        helper.assertTrue(handler.isFluidValid(0, water), "water should be accepted (listed in boilerLiquids config)");
        helper.assertValueEqual(handler.fill(water, IFluidHandler.FluidAction.EXECUTE), 100, "filled amount");
        // 100 mB at cost 5 gives 200 supply, vs 100 at the reference cost 10
        helper.assertValueEqual(accessor.cytafen$getGatheredSupply(), 200, "gathered supply at cost 5.0");

        FluidStack lava = new FluidStack(Fluids.LAVA, 100);
        helper.assertFalse(handler.isFluidValid(0, lava), "lava should be rejected (not listed in boilerLiquids config)");
        // The mixin returns 0 for an unlisted fluid and adds no supply.
        helper.assertValueEqual(handler.fill(lava, IFluidHandler.FluidAction.EXECUTE), 0, "lava fill amount");
        helper.succeed();
    }

    @GameTest(template = "empty")
    public static void boilerAccumulatesFractionalSupply(GameTestHelper helper) {
        // Fractional supply carries over between fills instead of being truncated per fill
        BoilerData data = new BoilerData();
        BoilerData.BoilerFluidHandler handler = data.createHandler();
        BoilerDataAccessor accessor = (BoilerDataAccessor) data;
        FluidStack oneMb = new FluidStack(Fluids.WATER, 1);

        // Three fills of 1 mB at cost 25 = 0.4 supply each: truncating per fill
        // would give 0, accumulation gives 1
        CytaFenConfig.setForTesting(Map.of(ResourceLocation.withDefaultNamespace("water"), 25.0));
        // Trace: 1 × 10/25 = 0.4, then 0.8, and both truncate to 0. The third fill reaches 1.2,
        // adds 1 and keeps about 0.2 as the remainder.
        handler.fill(oneMb, IFluidHandler.FluidAction.EXECUTE);
        handler.fill(oneMb, IFluidHandler.FluidAction.EXECUTE);
        helper.assertValueEqual(accessor.cytafen$getGatheredSupply(), 0, "no whole supply below 1.0");
        handler.fill(oneMb, IFluidHandler.FluidAction.EXECUTE);
        helper.assertValueEqual(accessor.cytafen$getGatheredSupply(), 1, "fractions accumulate into whole supply");

        // Non-divisor cost: 1 mB at cost 2.5 gives 4 supply exactly
        CytaFenConfig.setForTesting(Map.of(ResourceLocation.withDefaultNamespace("water"), 2.5));
        handler.fill(oneMb, IFluidHandler.FluidAction.EXECUTE);
        // The accessor returns the running total. That is 1 from the cost-25 fills plus 4: 1 mB ×
        // 10/2.5 = 4.0, plus the 0.2 remainder, makes 4.2, so 4 is added and the total is 5.
        helper.assertValueEqual(accessor.cytafen$getGatheredSupply(), 5, "one mB at cost 2.5 gives 4 supply");
        helper.succeed();
    }
}
