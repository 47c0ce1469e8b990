// Stand-in for the game's key binding.
package net.minecraft.client.option;

import net.minecraft.client.util.InputUtil;

public class KeyBinding {

    private final String translationKey;
    private final int code;
    private final String category;
    private boolean pressed;

    public KeyBinding(String translationKey, InputUtil.Type type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean matchesKey(int code) {
        return this.code == code;
    }

    /** The Controls line; letter keys' GLFW codes are their ASCII codes. */
    @Override
    public String toString() {
        return translationKey + " = " + (char) code + " (" + category + ")";
    }
}
