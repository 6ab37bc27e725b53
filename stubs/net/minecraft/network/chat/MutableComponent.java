// Stand-in for Minecraft: a chat text with a style and appended parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting color) {
        return withStyle(style -> style.withColor(color));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        return text + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }
}
