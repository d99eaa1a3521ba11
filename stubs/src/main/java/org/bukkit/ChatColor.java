// Stand-in for the Bukkit API (Minecraft server): chat colour codes, written as § and a code.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Turns altColorChar followed by a colour or format code (0-9, a-f, k-o, r) into §code. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", "\u00a7$1");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
