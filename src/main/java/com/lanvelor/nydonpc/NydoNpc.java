package com.lanvelor.nydonpc;

import com.lanvelor.nydonpc.rede.Rede;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Integração entre NydoMod e Custom NPCs pra dar jutsus aos NPCs.
 */
@Mod(NydoNpc.MOD_ID)
public final class NydoNpc {

    public static final String MOD_ID = "nydonpc";
    public static final Logger LOG = LogUtils.getLogger();

    public NydoNpc() {
        // Called from the constructor, so it runs once, when Forge builds the mod instance.
        Rede.registrar();
        LOG.info("[NydoNpc] carregado — integracao NydoMod x Custom NPCs");
    }
}
