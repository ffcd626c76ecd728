/*
 * Takes over Create's boiler fluid handler. Both injections cancel at the head, so the original
 * isFluidValid and fill bodies never run. Acceptance comes from CytaFenConfig's allow-list.
 * Executed fills turn mB into whole supply on the owning BoilerData through the accessor, and this
 * handler keeps the fractional part.
 */
package com.cytafen.boiler.mixin;

import com.cytafen.CytaFenConfig;
import com.simibubi.create.content.fluids.tank.BoilerData;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Redirects the boiler's fluid handler to the configured allow-list, converting each accepted
 * mB into gathered supply according to the fluid's configured cost.
 */
@Mixin(BoilerData.BoilerFluidHandler.class)
public abstract class BoilerFluidHandlerMixin {

    /**
     * The inner class's reference to its enclosing BoilerData, whose supply the fill updates.
     */
    @Shadow
    @Final
    private BoilerData this$0;

    /** Fractional supply carried over between fills. */
    @Unique
    private double cytafen$supplyRemainder;

    @Inject(method = "isFluidValid", at = @At("HEAD"), cancellable = true)
    private void cytafen$acceptConfiguredFluids(int tank, FluidStack stack, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(CytaFenConfig.isBoilerLiquid(stack.getFluid()));
    }

    @Inject(method = "fill", at = @At("HEAD"), cancellable = true)
    private void cytafen$fillAtConfiguredValue(FluidStack resource, IFluidHandler.FluidAction action, CallbackInfoReturnable<Integer> cir) {
        if (!CytaFenConfig.isBoilerLiquid(resource.getFluid())) {
            cir.setReturnValue(0);
            return;
        }

        int amount = resource.getAmount();
        // Simulated fills report the same amount but leave the supply and the remainder untouched.
        if (action.execute()) {
            // mB/tick per heat level -> supply per mB relative to the reference cost 10
            double supplyPerMb = 10.0d / CytaFenConfig.costFor(resource.getFluid());
            double supply = amount * supplyPerMb + this.cytafen$supplyRemainder;
            int whole = (int) supply;
            this.cytafen$supplyRemainder = supply - whole;
            BoilerDataAccessor data = (BoilerDataAccessor) this.this$0;
            data.cytafen$setGatheredSupply(data.cytafen$getGatheredSupply() + whole);
        }
        // The full amount is reported as accepted; no capacity is checked here.
        cir.setReturnValue(amount);
    }
}
