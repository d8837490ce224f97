// Stand-in for NeoForge: entries made when the register's mod bus fires RegisterEvent. Reading an
// entry before that fails, as it does in the game.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * create ignores the registry key, and any RegisterEvent fills every entry, whereas NeoForge fills
 * a register only for its own registry.
 */
public final class DeferredRegister<T> {
    private final String namespace;
    private final Map<String, Supplier<? extends T>> factories = new LinkedHashMap<>();
    private final Map<String, T> entries = new LinkedHashMap<>();

    private DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        factories.put(name, factory);
        return () -> {
            I entry = (I) entries.get(name);
            if (entry == null) {
                throw new IllegalStateException("Registry object not present: " + namespace + ":" + name);
            }
            return entry;
        };
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, event -> factories.forEach((name, factory) -> entries.put(name, factory.get())));
    }
}
