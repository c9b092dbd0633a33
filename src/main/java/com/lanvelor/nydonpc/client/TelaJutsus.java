/*
 * Lets the player pick which catalog jutsus an NPC gets, set the NPC's maximum chakra and, for
 * each chosen jutsu, a cooldown and (for shields) a duration, then sends the choice to the server.
 * The constructor copies the saved keys and config, groups catalog entries by element item and
 * builds the left rows from the category groups. The init override then lays out the panel from
 * the window size and creates the buttons and edit boxes. Drawing and click handling share one
 * layout (topo, base, baseDir, xEsq, xDir and the row heights), so a row index computed from a
 * click matches the row drawn there. Marked keys, the selected entry and the per-key config live
 * only in this screen until Save sends them; Cancel and closing discard them and go back.
 */
package com.lanvelor.nydonpc.client;

import com.lanvelor.nydonpc.dados.CatalogoJutsus;
import com.lanvelor.nydonpc.dados.DadosNpc;
import com.lanvelor.nydonpc.rede.PacoteSalvarJutsus;
import com.lanvelor.nydonpc.rede.Rede;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.nydomod.customnpc.NYDOCustomNpcJutsuCatalog;

import noppes.npcs.client.NoppesUtil;
import noppes.npcs.constants.EnumGuiType;

/**
 * Tela de escolha dos jutsus do NPC.
 *
 * Elementos à esquerda (com a contagem marcados/compatíveis), lista de jutsus à direita, e — pra
 * cada jutsu selecionado — o cooldown e, nos escudos, o tempo de duração da habilidade, editáveis inline.
 */
public class TelaJutsus extends Screen {

    /**
     * Row heights in pixels for the left element list and the right jutsu list; the click handlers
     * divide by the same values to find the row under the mouse.
     */
    private static final int ALT_ELEM = 16;
    private static final int ALT_JUTSU = 14;
    private static final int LARG_ESQ = 140;

    /**
     * Used to look the NPC up again on return and sent in the save packet so the server knows
     * which NPC to update.
     */
    private final int entityId;
    private final Component nomeNpc;

    /** Chaves estáveis (stableKey) dos jutsus marcados. */
    private final Set<String> marcados = new LinkedHashSet<>();
    /** Chakra máximo do NPC, em texto enquanto o usuário digita. */
    private String textoChakra;
    /**
     * Kept as a field so init can fill it from textoChakra; each keystroke copies the text back,
     * so the value survives a re-init after a window resize.
     */
    private EditBox campoChakra;

    /** Valores por jutsu: [cooldownSeg, duracaoSeg]. Sem entrada, vale o padrão do catálogo. */
    private final Map<String, int[]> config = new HashMap<>();
    /** Entrada escolhida com o clique no nome; alvo dos campos de cooldown/duração. */
    private NYDOCustomNpcJutsuCatalog.Entry selecionado;
    private EditBox campoCooldown;
    private EditBox campoDuracao;

    /** Uma linha da lista da esquerda; itemId == null é um título de categoria. */
    private record LinhaEsq(Component texto, ResourceLocation itemId, ItemStack icone) {
        boolean cabecalho() {
            return itemId == null;
        }
    }

    /**
     * Built once in the constructor and never changed afterwards, so scrollEsq bounds depend only
     * on its size and on the window height.
     */
    private final List<LinhaEsq> linhasEsq = new ArrayList<>();
    /** Habilidades de cada elemento, pra contar marcados/total sem varrer a lista toda. */
    private final Map<ResourceLocation, List<NYDOCustomNpcJutsuCatalog.Entry>> porElemento = new HashMap<>();
    /**
     * Element whose entries fill the right panel; compared by equals when drawing to highlight its
     * row.
     */
    private ResourceLocation elementoAtual;
    /**
     * Starts as an empty list so drawing and clamping work before any element is chosen.
     */
    private List<NYDOCustomNpcJutsuCatalog.Entry> entradas = List.of();

    /**
     * Index of the first visible row in each list; limitarScroll keeps it between 0 and size minus
     * visible rows.
     */
    private int scrollEsq;
    private int scrollDir;

    // layout, calculado em init() a partir do tamanho da janela.
    private int px, py, pw, ph;
    /**
     * topo is the top of both list panels, base the bottom of the left one, baseDir the bottom of
     * the right one above the config bar.
     */
    private int topo, base, baseDir;
    private int xEsq, xDir, largDir;
    /** true enquanto os campos são preenchidos pelo sistema ao selecionar um jutsu. */
    private boolean carregando;
    /** Altura da barra de cooldown/duração sob o painel da direita, em px. */
    private static final int ALT_BARRA = 24;

    public TelaJutsus(int entityId, Component nomeNpc, List<String> salvos, double chakraMax, Map<String, int[]> config) {
        super(Component.m_237115_("gui.nydonpc.titulo"));
        this.entityId = entityId;
        this.nomeNpc = nomeNpc;
        // Keys go into a LinkedHashSet, so a duplicated saved key is kept once and the order of
        // the saved list is preserved when it is sent back.
        this.marcados.addAll(salvos);
        // Each array is cloned, so edits made here never change the arrays in the map the caller
        // passed in.
        config.forEach((chave, valores) -> this.config.put(chave, valores.clone()));
        // Rounded to a whole number so the text passes the digits-only filter of the chakra field;
        // for example 1234.6 becomes "1235".
        this.textoChakra = String.valueOf(Math.round(chakraMax));
        montarListas();
        escolherElementoInicial();
    }

    private void montarListas() {
        // agrupa as habilidades por elemento; as linhas seguem as categorias do CatalogoJutsus.
        for (NYDOCustomNpcJutsuCatalog.Entry e : NYDOCustomNpcJutsuCatalog.all()) {
            // An element item with several jutsus collects them in catalog order; an element
            // present in the categories but absent here gets an empty right panel showing the
            // "choose" message.
            porElemento.computeIfAbsent(e.itemId(), k -> new ArrayList<>()).add(e);
        }
        for (Map.Entry<CatalogoJutsus.Categoria, List<ResourceLocation>> grupo : CatalogoJutsus.agrupado().entrySet()) {
            // Empty categories add no header, so every header row is followed by at least one
            // element row.
            if (grupo.getValue().isEmpty()) {
                continue;
            }
            // A header row has a null itemId, which is what cabecalho tests; the empty stack just
            // fills the icon slot.
            linhasEsq.add(new LinhaEsq(Component.m_237115_(grupo.getKey().chaveTraducao), null, ItemStack.f_41583_));
            for (ResourceLocation id : grupo.getValue()) {
                ItemStack icone = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
                linhasEsq.add(new LinhaEsq(icone.m_41786_(), id, icone));
            }
        }
    }

    /**
     * Must run after montarListas, since it walks linhasEsq and counts through porElemento.
     */
    private void escolherElementoInicial() {
        // abre no primeiro elemento que já tem habilidade marcada; senão, no primeiro da lista.
        ResourceLocation primeiro = null;
        for (LinhaEsq l : linhasEsq) {
            if (l.cabecalho()) {
                continue;
            }
            // Remembers the first non-header row as the fallback when no element has a marked
            // jutsu; if every category is empty nothing is chosen and entradas stays empty.
            if (primeiro == null) {
                primeiro = l.itemId();
            }
            if (contarMarcados(l.itemId()) > 0) {
                escolherElemento(l.itemId());
                return;
            }
        }
        if (primeiro != null) {
            escolherElemento(primeiro);
        }
    }

    /**
     * Resets the right scroll because the new element usually has a different number of entries.
     */
    private void escolherElemento(ResourceLocation id) {
        elementoAtual = id;
        entradas = porElemento.getOrDefault(id, List.of());
        scrollDir = 0;
    }

    /**
     * Counts marked keys among this element's entries only; keys in marcados for other elements do
     * not affect it.
     */
    private int contarMarcados(ResourceLocation id) {
        int n = 0;
        for (NYDOCustomNpcJutsuCatalog.Entry e : porElemento.getOrDefault(id, List.of())) {
            if (marcados.contains(e.stableKey())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Denominator of the left count: only entries CatalogoJutsus accepts, so blocked ones are left
     * out of the total.
     */
    private int contarCompativeis(ResourceLocation id) {
        int n = 0;
        for (NYDOCustomNpcJutsuCatalog.Entry e : porElemento.getOrDefault(id, List.of())) {
            if (CatalogoJutsus.compativel(e)) {
                n++;
            }
        }
        return n;
    }

    @Override
    protected void m_7856_() {
        // painel centralizado, limitado a 440x260.
        pw = Math.min(this.f_96543_ - 16, 440);
        // Width and height keep an 8 px margin per side and cap at 440x260; for a 480x300 window
        // pw = 440, ph = 260, px = py = 20.
        ph = Math.min(this.f_96544_ - 16, 260);
        px = (this.f_96543_ - pw) / 2;
        py = (this.f_96544_ - ph) / 2;

        // With py = 20 and ph = 260, topo = 42, base = 250 and baseDir = 226, leaving room for the
        // title above and the footer buttons below.
        topo = py + 22;
        base = py + ph - 30;
        baseDir = base - ALT_BARRA;            // painel da direita não vai até o rodapé (cabe a barra)
        xEsq = px + 6;
        xDir = xEsq + LARG_ESQ + 6;
        // Right panel runs to 6 px before the panel edge; with px = 20, xDir = 26 + 140 + 6 = 172
        // and largDir = 454 - 172 = 282.
        largDir = (px + pw - 6) - xDir;

        // "Salvar" e "Cancelar" juntos à direita.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.nydonpc.salvar"), b -> salvar())
                .m_252987_(px + pw - 6 - 80, py + ph - 25, 80, 20).m_253136_());
        // Cancel goes through the close override, so it returns to the Custom NPCs screen without
        // sending anything.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.nydonpc.cancelar"), b -> m_7379_())
                .m_252987_(px + pw - 6 - 80 - 4 - 80, py + ph - 25, 80, 20).m_253136_());

        // chakra máximo do NPC, logo depois do rótulo no rodapé.
        campoChakra = new EditBox(this.f_96547_, px + 150, py + ph - 23, 56, 16,
                Component.m_237115_("gui.nydonpc.chakra"));
        // Only up to seven digits are accepted, so the text is empty or a non-negative whole
        // number and salvar's parse fails only on empty text.
        campoChakra.m_94153_(s -> s.matches("\\d{0,7}"));
        campoChakra.m_94144_(textoChakra);
        campoChakra.m_94151_(s -> textoChakra = s);
        m_142416_(campoChakra);

        // dois campos lado a lado na barra de configuração do jutsu selecionado.
        int yBarra = baseDir + 5;
        // Field starts right after the cooldown label, which desenharBarra draws at xDir + 6, plus
        // a 4 px gap.
        int xCd = xDir + 6 + this.f_96547_.m_92852_(Component.m_237115_("gui.nydonpc.cfg.cooldown")) + 4;
        campoCooldown = new EditBox(this.f_96547_, xCd, yBarra, 30, 14,
                Component.m_237115_("gui.nydonpc.cfg.cooldown"));
        // At most three digits, so gravarCampo's parseInt never sees a sign or overflows; the
        // largest value is 999 seconds.
        campoCooldown.m_94153_(s -> s.matches("\\d{0,3}"));
        campoCooldown.m_94151_(s -> gravarCampo(0, s));
        m_142416_(campoCooldown);

        // Duration field follows the 30 px cooldown field, a 10 px gap, its label and 4 px;
        // desenharBarra places the duration label at the cooldown field's x + 40 to match.
        int xDur = xCd + 30 + 10 + this.f_96547_.m_92852_(Component.m_237115_("gui.nydonpc.cfg.duracao")) + 4;
        campoDuracao = new EditBox(this.f_96547_, xDur, yBarra, 30, 14,
                Component.m_237115_("gui.nydonpc.cfg.duracao"));
        campoDuracao.m_94153_(s -> s.matches("\\d{0,3}"));
        campoDuracao.m_94151_(s -> gravarCampo(1, s));
        m_142416_(campoDuracao);
        // Called after both fields exist to show or hide them for the current selection;
        // limitarScroll then re-clamps offsets, since a smaller window shows fewer rows.
        atualizarCampos();
        limitarScroll();
    }

    // ---------------------------------------------------------------------------------------------
    // layout / estado dos campos
    // ---------------------------------------------------------------------------------------------

    private int visiveisEsq() {
        // Whole rows only, at least one; with topo 42 and base 250, (250 - 42) / 16 = 13 rows.
        return Math.max(1, (base - topo) / ALT_ELEM);
    }

    private int visiveisDir() {
        // The 2 px top padding is subtracted; with baseDir 226, (226 - 42 - 2) / 14 = 13 rows.
        return Math.max(1, (baseDir - topo - 2) / ALT_JUTSU);
    }

    private int[] valores(NYDOCustomNpcJutsuCatalog.Entry e) {
        int[] v = config.get(e.stableKey());
        // Without a stored entry the catalog defaults are used, with duration at least 1 second;
        // this fresh array is not put into config.
        return v != null ? v : new int[]{CatalogoJutsus.cooldownPadraoSeg(e), Math.max(1, CatalogoJutsus.duracaoPadraoSeg(e))};
    }

    /**
     * Unmarking the selected jutsu hides its fields without clearing selecionado, so marking it
     * again brings them back.
     */
    private boolean selecionadoValido() {
        // a seleção só vale se o jutsu continua marcado e continua disponível (ver CatalogoJutsus.compativel).
        return selecionado != null && marcados.contains(selecionado.stableKey()) && CatalogoJutsus.compativel(selecionado);
    }

    private void atualizarCampos() {
        // Guard for calls before init has created the edit boxes.
        if (campoCooldown == null) {
            return;
        }
        boolean ok = selecionadoValido();
        campoCooldown.f_93624_ = ok;
        // Duration is only visible for shields, but both fields are still filled so a later switch
        // to a shield shows current values.
        campoDuracao.f_93624_ = ok && CatalogoJutsus.ehEscudo(selecionado);
        if (ok) {
            int[] v = valores(selecionado);
            // Setting the text fires the responders; carregando makes gravarCampo ignore those
            // calls, so loading defaults never writes them into config.
            carregando = true;
            campoCooldown.m_94144_(String.valueOf(v[0]));
            campoDuracao.m_94144_(String.valueOf(v[1]));
            carregando = false;
        }
    }

    private void gravarCampo(int qual, String texto) {
        // Empty text is ignored, so clearing a field keeps the last stored value instead of
        // writing zero.
        if (carregando || !selecionadoValido() || texto.isEmpty()) {
            return;
        }
        // Copies the current values (stored or default) and puts a new array, so both slots are
        // stored even when only one was edited.
        int[] v = valores(selecionado).clone();
        v[qual] = Integer.parseInt(texto);
        config.put(selecionado.stableKey(), v);
    }

    private void limitarScroll() {
        // If the list is shorter than the visible rows the inner min goes negative and max brings
        // it back to 0; 20 rows with 13 visible allow offsets 0 to 7.
        scrollEsq = Math.max(0, Math.min(scrollEsq, linhasEsq.size() - visiveisEsq()));
        scrollDir = Math.max(0, Math.min(scrollDir, entradas.size() - visiveisDir()));
    }

    private static boolean dentro(double mx, double my, int x, int y, int w, int h) {
        // Left and top edges are inside, right and bottom edges outside, so adjacent rows never
        // both match one point.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // ---------------------------------------------------------------------------------------------
    // desenho
    // ---------------------------------------------------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: dim background, panel fill and border, texts, lists, then widgets,
        // then the tooltip on top.
        this.m_280273_(g);
        g.m_280509_(px, py, px + pw, py + ph, 0xF0101018);
        g.m_280637_(px, py, pw, ph, 0xFF5A5A70);

        g.m_280430_(this.f_96547_, this.f_96539_.m_6881_().m_130946_(" - ").m_7220_(nomeNpc),
                px + 8, py + 8, 0xFFFFFF);

        // Shows how many keys are marked overall against the limit, counting marked keys from
        // every element.
        g.m_280430_(this.f_96547_, Component.m_237110_("gui.nydonpc.selecionados", marcados.size(),
                        DadosNpc.MAX_JUTSUS), px + 8, py + ph - 19, 0xAAAAAA);

        // Chakra label is right-aligned to end 4 px before the chakra field at px + 150.
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.nydonpc.chakra"),
                px + 150 - 4 - this.f_96547_.m_92852_(Component.m_237115_("gui.nydonpc.chakra")), py + ph - 19, 0x7FB8FF);

        g.m_280509_(xEsq, topo, xEsq + LARG_ESQ, base, 0x80000000);
        g.m_280509_(xDir, topo, xDir + largDir, baseDir, 0x80000000);

        desenharBarra(g);
        desenharElementos(g, mouseX, mouseY);
        Component dica = desenharJutsus(g, mouseX, mouseY);

        super.m_88315_(g, mouseX, mouseY, partialTick);   // botões + campos (cooldown/duração)
        if (dica != null) {
            g.m_280557_(this.f_96547_, dica, mouseX, mouseY);   // tooltip por cima de tudo
        }
    }

    private void desenharElementos(GuiGraphics g, int mx, int my) {
        // Clips drawing to the left panel; the matching call at the end lifts the clip before the
        // other parts draw.
        g.m_280588_(xEsq, topo, xEsq + LARG_ESQ, base);
        for (int i = 0; i < visiveisEsq(); i++) {
            // Row i on screen shows item scrollEsq + i; the loop stops early when the list ends
            // before the panel does.
            int idx = scrollEsq + i;
            if (idx >= linhasEsq.size()) {
                break;
            }
            LinhaEsq l = linhasEsq.get(idx);
            int y = topo + i * ALT_ELEM;

            if (l.cabecalho()) {
                g.m_280430_(this.f_96547_, l.texto(), xEsq + 4, y + 5, 0xFFD27A);
                continue;
            }
            // The chosen element keeps a stronger highlight; hover shading applies only to the
            // other rows.
            if (l.itemId().equals(elementoAtual)) {
                g.m_280509_(xEsq, y, xEsq + LARG_ESQ, y + ALT_ELEM, 0x60FFFFFF);
            } else if (dentro(mx, my, xEsq, y, LARG_ESQ, ALT_ELEM)) {
                g.m_280509_(xEsq, y, xEsq + LARG_ESQ, y + ALT_ELEM, 0x25FFFFFF);
            }

            g.m_280480_(l.icone(), xEsq + 2, y);
            // contagem alinhada à direita (marcados/total compatíveis).
            int marc = contarMarcados(l.itemId());
            String cont = marc + "/" + contarCompativeis(l.itemId());
            int wc = this.f_96547_.m_92895_(cont);
            // Name is trimmed to the width left beside the icon after the right-aligned count and
            // a 6 px gap; a 20 px count leaves 118 - 20 - 6 = 92 px.
            String nome = this.f_96547_.m_92834_(l.texto().getString(), 118 - wc - 6);
            g.m_280056_(this.f_96547_, nome, xEsq + 20, y + 4, 0xFFFFFF, false);
            g.m_280056_(this.f_96547_, cont, xEsq + LARG_ESQ - 4 - wc, y + 4, marc > 0 ? 0x55FF55 : 0x888888, false);
        }
        g.m_280618_();
    }

    private void desenharBarra(GuiGraphics g) {
        // Bar background starts 2 px below the right panel and reaches down to base, filling the
        // space reserved by ALT_BARRA.
        g.m_280509_(xDir, baseDir + 2, xDir + largDir, base, 0x80000000);
        int y = baseDir + 8;
        if (!selecionadoValido()) {
            g.m_280614_(this.f_96547_, Component.m_237115_("gui.nydonpc.cfg.dica"), xDir + 6, y, 0x777777, false);
            return;
        }
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.nydonpc.cfg.cooldown"), xDir + 6, y, 0xFFD27A, false);
        // Follows the field's visibility, so the duration label shows only when atualizarCampos
        // found a valid shield selection.
        if (campoDuracao.f_93624_) {
            g.m_280614_(this.f_96547_, Component.m_237115_("gui.nydonpc.cfg.duracao"),
                    campoCooldown.m_252754_() + 30 + 10, y, 0xFFD27A, false);
        }
    }

    /**
     * Lista de jutsus do elemento atual: a entrada bloqueada fica em cinza e o motivo entra na
     * tooltip. Devolve o componente que o {@link #m_88315_} pinta por último, pra ele ficar por
     * cima de todo o resto.
     */
    private Component desenharJutsus(GuiGraphics g, int mx, int my) {
        // No element chosen, or the element has no entries: a centered message and no clip or
        // tooltip.
        if (entradas.isEmpty()) {
            g.m_280653_(this.f_96547_, Component.m_237115_("gui.nydonpc.escolha"),
                    xDir + largDir / 2, topo + 10, 0x888888);
            return null;
        }
        Component dica = null;
        g.m_280588_(xDir, topo, xDir + largDir, baseDir);
        for (int i = 0; i < visiveisDir(); i++) {
            int idx = scrollDir + i;
            if (idx >= entradas.size()) {
                break;
            }
            NYDOCustomNpcJutsuCatalog.Entry e = entradas.get(idx);
            // The 2 px offset matches the one subtracted in visiveisDir and in the click handler's
            // row index.
            int y = topo + 2 + i * ALT_JUTSU;
            String motivo = CatalogoJutsus.motivo(e);
            // CatalogoJutsus.motivo returning null is what marks the entry usable; any other value
            // names the block reason used in the tooltip key.
            boolean ok = motivo == null;
            boolean marcado = marcados.contains(e.stableKey());
            boolean hover = dentro(mx, my, xDir, y, largDir, ALT_JUTSU);

            // selecionado pra config ganha fundo destacado; só fica se também estiver marcado.
            if (selecionado != null && selecionado.stableKey().equals(e.stableKey()) && marcado) {
                g.m_280509_(xDir, y, xDir + largDir, y + ALT_JUTSU, 0x40FFD27A);
            } else if (hover && ok) {
                g.m_280509_(xDir, y, xDir + largDir, y + ALT_JUTSU, 0x25FFFFFF);
            }

            int bx = xDir + 4;
            int by = y + 2;
            // Checkbox is a 10 px square drawn 4 px into the row; blocked entries get a darker
            // frame and never show the green fill, even if their key is marked.
            g.m_280509_(bx, by, bx + 10, by + 10, ok ? 0xFFBBBBBB : 0xFF555555);
            g.m_280509_(bx + 1, by + 1, bx + 9, by + 9, 0xFF202020);
            if (marcado && ok) {
                g.m_280509_(bx + 2, by + 2, bx + 8, by + 8, 0xFF55DD55);
            }

            String detalhe;
            if (ok) {
                char rank = e.jutsu().rank;
                // A rank of the zero char is shown as "-"; rank 'B' with cost 49.6 gives "B | 50
                // ch".
                String r = rank == '\0' ? "-" : String.valueOf(rank);
                detalhe = r + " | " + Math.round(e.descriptor().chakraCost()) + " ch";
            } else {
                // entrada bloqueada mostra só o aviso; a causa fica na tooltip.
                detalhe = Component.m_237115_("gui.nydonpc.bloqueado").getString();
            }
            int wd = this.f_96547_.m_92895_(detalhe);
            // Name width leaves room for the checkbox area, the right-aligned detail and 8 px.
            String nome = this.f_96547_.m_92834_(e.jutsu().getName().getString(), largDir - 20 - wd - 8);
            g.m_280056_(this.f_96547_, nome, bx + 14, y + 3, ok ? 0xFFFFFF : 0x777777, false);
            g.m_280056_(this.f_96547_, detalhe, xDir + largDir - 4 - wd, y + 3, ok ? 0xAAAAAA : 0xAA5555, false);

            // Block tooltips and requirement tooltips never compete: the requirement is only
            // looked up for usable entries.
            if (hover && !ok) {
                // tooltip com o motivo do bloqueio.
                dica = Component.m_237115_("gui.nydonpc.motivo." + motivo);
            }
            // jutsu com requisito: marca com "*" e explica na tooltip (ver CatalogoJutsus.requisito).
            String requisito = ok ? CatalogoJutsus.requisito(e) : null;
            if (requisito != null) {
                // The asterisk is placed 2 px after the trimmed name's drawn width.
                g.m_280056_(this.f_96547_, "*", bx + 14 + this.f_96547_.m_92895_(nome) + 2, y + 3, 0xFFD27A, false);
                if (hover) {
                    dica = Component.m_237115_("gui.nydonpc.requisito." + requisito);
                }
            }
        }
        g.m_280618_();
        return dica;
    }

    // ---------------------------------------------------------------------------------------------
    // input
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean m_6375_(double mx, double my, int botao) {
        // Widgets get the click first, so clicks in the edit boxes or buttons never toggle rows
        // under them.
        if (super.m_6375_(mx, my, botao)) {
            return true;   // botões e campos têm prioridade
        }
        if (botao != 0) {
            return false;
        }
        // Any left click inside the left panel is consumed, even on a header or below the last
        // row, so it is not passed on.
        if (dentro(mx, my, xEsq, topo, LARG_ESQ, base - topo)) {
            int i = (int) ((my - topo) / ALT_ELEM);
            int idx = scrollEsq + i;
            if (i < visiveisEsq() && idx < linhasEsq.size() && !linhasEsq.get(idx).cabecalho()) {
                escolherElemento(linhasEsq.get(idx).itemId());
                clique();
            }
            return true;
        }
        if (dentro(mx, my, xDir, topo + 2, largDir, baseDir - topo - 2)) {
            // Example: a click 30 px below topo + 2 gives row 30 / 14 = 2, so entry scrollDir + 2
            // if it exists.
            int i = (int) ((my - topo - 2) / ALT_JUTSU);
            int idx = scrollDir + i;
            if (i < visiveisDir() && idx < entradas.size()) {
                NYDOCustomNpcJutsuCatalog.Entry e = entradas.get(idx);
                // jutsu bloqueado não pode ser marcado nem configurado.
                if (CatalogoJutsus.compativel(e)) {
                    // The clickable box area spans the first 16 px of the row, a little wider than
                    // the 10 px square drawn at xDir + 4.
                    boolean noQuadradinho = mx < xDir + 16;
                    if (noQuadradinho) {
                        // remove returns true when the key was marked, which unmarks it; otherwise
                        // it is added only while below the limit, so at the limit the click does
                        // nothing.
                        if (!marcados.remove(e.stableKey()) && marcados.size() < DadosNpc.MAX_JUTSUS) {
                            marcados.add(e.stableKey());   // marcar conta no limite de 64
                        }
                    } else {
                        // At the limit a clicked unmarked entry is still selected but stays
                        // unmarked, so selecionadoValido fails and the config fields stay hidden.
                        if (!marcados.contains(e.stableKey()) && marcados.size() < DadosNpc.MAX_JUTSUS) {
                            marcados.add(e.stableKey());   // selecionar já marca
                        }
                        selecionado = e;           // clicar no texto abre a config desse jutsu
                    }
                    atualizarCampos();
                    clique();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        // One row per wheel notch regardless of delta size; positive delta scrolls toward the top.
        int passo = delta > 0 ? -1 : 1;
        if (dentro(mx, my, xEsq, topo, LARG_ESQ, base - topo)) {
            scrollEsq += passo;
        } else if (dentro(mx, my, xDir, topo, largDir, baseDir - topo)) {
            scrollDir += passo;
        } else {
            return false;
        }
        // Re-clamping after each step keeps the offset within 0 and size minus visible rows, so
        // scrolling past either end has no effect.
        limitarScroll();
        return true;
    }

    private void clique() {
        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
    }

    private void salvar() {
        double chakra;
        try {
            // Empty chakra text throws here and falls back to the default chakra value.
            chakra = Double.parseDouble(textoChakra);
        } catch (NumberFormatException vazio) {
            chakra = DadosNpc.CHAKRA_PADRAO;
        }
        // só manda a config dos jutsus realmente marcados.
        Map<String, int[]> envio = new HashMap<>();
        // Walks the whole catalog rather than marcados, so a stored key with no catalog entry gets
        // no config.
        for (NYDOCustomNpcJutsuCatalog.Entry e : NYDOCustomNpcJutsuCatalog.all()) {
            if (marcados.contains(e.stableKey())) {
                // bloqueados não recebem config.
                if (CatalogoJutsus.compativel(e)) {
                    // Unedited marked jutsus get their catalog defaults through valores, so the
                    // server receives values for every marked compatible entry.
                    envio.put(e.stableKey(), valores(e));
                }
            }
        }
        // The key list is all of marcados, including keys whose config was left out above.
        Rede.CANAL.sendToServer(new PacoteSalvarJutsus(entityId, new ArrayList<>(marcados), chakra, envio));
        voltar();
    }

    @Override
    public void m_7379_() {
        voltar();
    }

    private void voltar() {
        // The client world can be null while leaving a game; then the NPC is treated as gone.
        Entity npc = this.f_96541_.f_91073_ == null
                ? null : this.f_96541_.f_91073_.m_6815_(entityId);
        // Returns to the Custom NPCs inventory only for an NPC still present and alive; otherwise
        // the screen simply closes.
        if (npc != null && npc.m_6084_()) {
            // volta pro inventário do NPC no Custom NPCs.
            NoppesUtil.requestOpenGUI(EnumGuiType.MainMenuInv);
        } else {
            super.m_7379_();
        }
    }

    @Override
    public boolean m_7043_() {
        return false;   // não pausa o jogo
    }
}
