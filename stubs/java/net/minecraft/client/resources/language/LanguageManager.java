// Stand-in for Minecraft: the client's language, with the lang files of the loaded namespaces.
// A key missing from the selected language falls back to en_us.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Unlike the game, which loads translations on a resource reload, every lookup here rereads the
 * lang files, so setSelected applies at once.
 */
public final class LanguageManager {
    /** Namespaces whose assets/<namespace>/lang files are read; the loader adds each mod id. */
    public final Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft"));
    private String selected = "en_us";

    public void setSelected(String code) {
        selected = code;
    }

    public Locale getJavaLocale() {
        return Locale.forLanguageTag(selected.replace('_', '-'));
    }

    public String getOrDefault(String key) {
        Map<String, String> translations = read("en_us");
        translations.putAll(read(selected));
        return translations.getOrDefault(key, key);
    }

    private Map<String, String> read(String code) {
        Map<String, String> translations = new HashMap<>();
        try {
            for (String namespace : namespaces) {
                String file = "assets/" + namespace + "/lang/" + code + ".json";
                for (URL url : Collections.list(LanguageManager.class.getClassLoader().getResources(file))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        translations.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return translations;
    }
}
