// Stand-in for Minecraft: a screen of the game's menus.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;

    public Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }
}
