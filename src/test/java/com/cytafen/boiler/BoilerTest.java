/*
 * Checks Create's boiler with this mod's changes in two ways. One test reflects over
 * BoilerGameTests and runs each GameTest method with a new GameTestHelper, requiring exactly three
 * to report success. The other configures lava at a cost of 20 and fills a boiler handler
 * directly, reading the supply through the mixin accessor.
 */
package com.cytafen.boiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cytafen.CytaFenConfig;
import com.cytafen.boiler.mixin.BoilerDataAccessor;
import com.simibubi.create.content.fluids.tank.BoilerData;

import java.lang.reflect.Method;
import java.util.Map;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class BoilerTest {

    /** Does the GameTest server's part: runs each GameTest with a fresh helper. */
    @Test
    void gameTestsPass() throws Exception {
        int ran = 0;
        // getMethods lists only public methods, so a GameTest that is not public is neither run
        // nor counted, and the count check then fails.
        for (Method method : BoilerGameTests.class.getMethods()) {
            if (method.isAnnotationPresent(GameTest.class)) {
                GameTestHelper helper = new GameTestHelper();
                // The null receiver requires the GameTest methods to be static; an assertion
                // thrown inside one arrives wrapped in an InvocationTargetException and fails this
                // test.
                method.invoke(null, helper);
                assertTrue(helper.succeeded(), method.getName());
                ran++;
            }
        }
        assertEquals(3, ran);
    }

    @Test
    void listedFluidFillsAtItsCostAndSimulationChangesNothing() {
        // With lava listed at 20, a 100 mB fill is accepted in full and adds 50 to the gathered
        // supply, although the stub handler on its own accepts only water.
        CytaFenConfig.apply(new CytaFenConfig.Values(true, Map.of(ResourceLocation.withDefaultNamespace("lava"), 20.0)));
        BoilerData data = new BoilerData();
        BoilerData.BoilerFluidHandler handler = data.createHandler();
        BoilerDataAccessor accessor = (BoilerDataAccessor) data;
        FluidStack lava = new FluidStack(Fluids.LAVA, 100);

        assertTrue(handler.isFluidValid(0, lava));
        assertEquals(100, handler.fill(lava, IFluidHandler.FluidAction.SIMULATE));
        // Simulating must report the amount without touching the supply, which stays at 0.
        assertEquals(0, accessor.cytafen$getGatheredSupply());
        assertEquals(100, handler.fill(lava, IFluidHandler.FluidAction.EXECUTE));
        assertEquals(50, accessor.cytafen$getGatheredSupply());
    }
}
