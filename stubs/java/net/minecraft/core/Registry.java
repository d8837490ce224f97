// Stand-in for Minecraft: a registry of values by id. Unknown ids are created on first use, as
// the stand-in has no game data to register them from.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.resources.Identifier;

public final class Registry<T> {
    private final Map<Identifier, T> values = new HashMap<>();
    private final Map<T, Identifier> keys = new IdentityHashMap<>();
    private final Function<Identifier, T> factory;

    public Registry(Function<Identifier, T> factory) {
        this.factory = factory;
    }

    public synchronized T getValue(Identifier id) {
        return values.computeIfAbsent(id, key -> {
            T value = factory.apply(key);
            keys.put(value, key);
            return value;
        });
    }

    public synchronized Identifier getKey(T value) {
        return keys.get(value);
    }
}
