// Stand-in for the game's login session.
package net.minecraft.client.session;

public class Session {

    private final String username;

    public Session(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
