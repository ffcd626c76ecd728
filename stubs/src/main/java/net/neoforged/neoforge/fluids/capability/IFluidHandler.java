// Stand-in for NeoForge's IFluidHandler.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidHandler {

    /** The amount filled, or that would be filled when simulated. */
    int fill(FluidStack resource, FluidAction action);

    boolean isFluidValid(int tank, FluidStack stack);

    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
