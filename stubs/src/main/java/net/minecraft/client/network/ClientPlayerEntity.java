// Stand-in for the game's player.
package net.minecraft.client.network;

public class ClientPlayerEntity {
}
