// Stand-in for Custom NPCs' screen kinds.
package noppes.npcs.constants;

public enum EnumGuiType {
    MainMenuInv
}
