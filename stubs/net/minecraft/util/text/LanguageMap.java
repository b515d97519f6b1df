// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** English text of every namespace whose lang file has been loaded. */
public final class LanguageMap {
    private static final LanguageMap INSTANCE = new LanguageMap();

    private final Map<String, String> entries = new HashMap<>();

    private LanguageMap() {
    }

    public static LanguageMap func_74808_a() {
        return INSTANCE;
    }

    public String func_230503_a_(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean func_230506_b_(String key) {
        return entries.containsKey(key);
    }

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path, if there is one, as the game does for each mod. */
    public static void loadNamespace(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = LanguageMap.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
            INSTANCE.entries.putAll(parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    /** Parses a flat JSON object of string values. */
    static Map<String, String> parse(String json) {
        Map<String, String> result = new HashMap<>();
        int[] at = {skip(json, 0)};
        expect(json, at, '{');
        while (true) {
            at[0] = skip(json, at[0]);
            if (json.charAt(at[0]) == '}') {
                return result;
            }
            String key = string(json, at);
            at[0] = skip(json, at[0]);
            expect(json, at, ':');
            at[0] = skip(json, at[0]);
            // Values are kept as written; the game rewrites %d and %f style placeholders to %s as
            // it loads them.
            result.put(key, string(json, at));
            at[0] = skip(json, at[0]);
            if (json.charAt(at[0]) == ',') {
                at[0]++;
            }
        }
    }

    private static int skip(String json, int at) {
        while (at < json.length() && Character.isWhitespace(json.charAt(at))) {
            at++;
        }
        return at;
    }

    private static void expect(String json, int[] at, char c) {
        if (json.charAt(at[0]) != c) {
            throw new IllegalArgumentException("Expected '" + c + "' at " + at[0]);
        }
        at[0]++;
    }

    private static String string(String json, int[] at) {
        expect(json, at, '"');
        StringBuilder out = new StringBuilder();
        while (true) {
            char c = json.charAt(at[0]++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char escaped = json.charAt(at[0]++);
            switch (escaped) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'u': out.append((char) Integer.parseInt(json.substring(at[0], at[0] + 4), 16)); at[0] += 4; break;
                // \r, \b and \f yield the bare letter here, where JSON as the game reads it gives
                // the control characters.
                default: out.append(escaped); break;
            }
        }
    }
}
