// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.util.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text looked up by key in the lang files; %s and %n$s take the arguments in turn or by number,
 * and %% is a percent sign. A key with no translation reads as the key itself.
 */
public class TranslationTextComponent extends TextComponent {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    protected String getContents() {
        String template = LanguageMap.func_74808_a().func_230503_a_(key);
        Matcher matcher = FORMAT.matcher(template);
        StringBuffer out = new StringBuffer();
        int next = 0;
        while (matcher.find()) {
            String replacement;
            if ("%".equals(matcher.group(2))) {
                replacement = "%";
            } else {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) {
                    // Throws here; the game shows the untranslated template instead.
                    throw new IllegalArgumentException("Translation '" + key + "' asks for argument " + (index + 1) + " of " + args.length);
                }
                Object arg = args[index];
                replacement = arg instanceof ITextComponent ? ((ITextComponent) arg).getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
