// Stand-in for Minecraft's text component: literal or translated text, read from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks a key up only in the lang file of its own namespace, where Minecraft merges every loaded
 * lang file, so a key defined under another namespace shows as itself.
 */
public class Component {
    /** Lang files by namespace, read on first use; the namespace is the key's second part (gui.nydonpc.x). */
    private static final Map<String, Map<String, String>> IDIOMAS = new HashMap<>();

    private final String texto;
    private final boolean literal;
    private final Object[] args;
    private final List<Component> irmaos = new ArrayList<>();

    private Component(String texto, boolean literal, Object[] args) {
        this.texto = texto;
        this.literal = literal;
        this.args = args;
    }

    public static Component m_237113_(String texto) {
        return new Component(texto, true, new Object[0]);
    }

    public static Component m_237115_(String chave) {
        return new Component(chave, false, new Object[0]);
    }

    public static Component m_237110_(String chave, Object... args) {
        return new Component(chave, false, args);
    }

    public Component m_6881_() {
        Component copia = new Component(texto, literal, args);
        copia.irmaos.addAll(irmaos);
        return copia;
    }

    public Component m_130946_(String texto) {
        return m_7220_(m_237113_(texto));
    }

    public Component m_7220_(Component outro) {
        irmaos.add(outro);
        return this;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(literal ? texto : traduzir());
        irmaos.forEach(c -> sb.append(c.getString()));
        return sb.toString();
    }

    /** An unknown key shows as itself. */
    private String traduzir() {
        String[] partes = texto.split("\\.");
        String modelo = partes.length < 2 ? null : IDIOMAS.computeIfAbsent(partes[1], Component::carregar).get(texto);
        if (modelo == null) {
            return texto;
        }
        // A template that does not fit its arguments makes String.format throw, where Minecraft
        // shows the template as plain text.
        return String.format(modelo, Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray());
    }

    private static Map<String, String> carregar(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
