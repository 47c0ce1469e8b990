// Stand-in for the game's window.
package net.minecraft.client.util;

public class Window {

    private String title = "Minecraft";

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
