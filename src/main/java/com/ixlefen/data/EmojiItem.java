package com.ixlefen.data;

/**
 * One emoji: its text (a single Unicode code point) and the drawable shown for it.
 */
public class EmojiItem {
    private final int icon;
    private final String emoji;

    private EmojiItem(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    /**
     * value is the emoji's code point; 0 gives an item without text, such as the delete key.
     */
    public static EmojiItem fromResource(int icon, int value) {
        return new EmojiItem(icon, value == 0 ? "" : new String(Character.toChars(value)));
    }

    public String getEmoji() {
        return emoji;
    }

    public int getIcon() {
        return icon;
    }
}
