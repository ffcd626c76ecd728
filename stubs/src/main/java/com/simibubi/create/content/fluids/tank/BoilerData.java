// Stand-in for Create's BoilerData, whose own handler takes water only, one supply a mB.
package com.simibubi.create.content.fluids.tank;

import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class BoilerData {
    private int gatheredSupply;

    public BoilerFluidHandler createHandler() {
        return new BoilerFluidHandler();
    }

    public class BoilerFluidHandler implements IFluidHandler {

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (!isFluidValid(0, resource)) {
                return 0;
            }
            if (action.execute()) {
                gatheredSupply += resource.getAmount();
            }
            return resource.getAmount();
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return stack.getFluid() == Fluids.WATER;
        }
    }
}
