// Stand-in for the game server: it constructs the mod class named on the command line, runs the
// reload listeners, and takes console commands in place of a world with a sub-level and a boiler.
package net.minecraft.server;

import com.simibubi.create.content.fluids.tank.BoilerData;

import dev.ryanhcode.sable.Sable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.level.block.CreateFluidSourceEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class Main {

    public static void main(String[] args) throws Exception {
        // Constructs the one class named in the first argument, whereas NeoForge finds and
        // constructs mod classes through their Mod annotation.
        Class.forName(args[0]).getConstructor().newInstance();
        reload();
        Level level = new Level();
        // A single sub-level from 0,0,0 to 3,3,3, so the source command can try positions inside
        // and outside it.
        Sable.HELPER.add(new Sable.SubLevel(level, new BlockPos(0, 0, 0), new BlockPos(3, 3, 3)));
        System.out.println("Sub-level box: 0 0 0 to 3 3 3");
        BoilerData boiler = new BoilerData();
        BoilerData.BoilerFluidHandler handler = boiler.createHandler();
        Field supply = BoilerData.class.getDeclaredField("gatheredSupply");
        supply.setAccessible(true);

        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ");
            try {
                if (line.equals("reload")) {
                    reload();
                    System.out.println("Reloaded");
                } else if (words[0].equals("source") && words.length == 4) {
                    BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    boolean forms = NeoForge.EVENT_BUS.post(new CreateFluidSourceEvent(level, pos)).canConvert();
                    System.out.println(forms ? "A water source forms" : "No water source forms");
                } else if (words[0].equals("fill") && words.length == 3) {
                    ResourceLocation id = ResourceLocation.tryParse(words[1]);
                    Fluid fluid = id == null ? null : BuiltInRegistries.FLUID.get(id);
                    if (fluid == null) {
                        System.out.println("Unknown fluid " + words[1]);
                        continue;
                    }
                    int filled = handler.fill(new FluidStack(fluid, Integer.parseInt(words[2])), IFluidHandler.FluidAction.EXECUTE);
                    System.out.println("Filled " + filled + " mB; gathered supply " + supply.getInt(boiler));
                } else {
                    throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException e) {
                System.out.println("Commands: reload | source <x> <y> <z> | fill <fluid id> <mB> | stop");
            }
        }
    }

    private static void reload() {
        NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners().forEach(SimplePreparableReloadListener::reload);
    }
}
