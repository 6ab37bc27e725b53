// Stand-in for Minecraft: a chat text.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    String getString();
}
