// Stand-in for the game's XP bar update packet.
package net.minecraft;

public record class_2748(float progress, int total, int level) {
}
