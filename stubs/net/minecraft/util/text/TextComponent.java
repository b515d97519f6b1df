// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

/** Shared part of text components: the appended siblings, read back by getString; styles are not drawn here. */
public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();

    /** This component's own text, without its siblings. */
    protected abstract String getContents();

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(getContents());
        for (ITextComponent sibling : siblings) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240701_a_(TextFormatting... formats) {
        return this;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting format) {
        return this;
    }

    @Override
    public String toString() {
        // Gives the plain text, unlike the game, whose toString lists contents, siblings and
        // style.
        return getString();
    }
}
