// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared part of text components: siblings and formatting, read back by getString. */
public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private final List<TextFormatting> formatting = new ArrayList<>();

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
    public List<ITextComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public List<TextFormatting> getFormatting() {
        return formatting;
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240701_a_(TextFormatting... formats) {
        formatting.addAll(Arrays.asList(formats));
        return this;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting format) {
        formatting.add(format);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
