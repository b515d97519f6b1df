// Stand-in for Minecraft 1.16.5 (a plain replacement of the game for running this mod outside it).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundNBT implements INBT {
    private static final byte BYTE = 1;
    private static final byte INT = 3;
    private static final byte LONG = 4;
    private static final byte STRING = 8;
    private static final byte COMPOUND = 10;
    private static final byte INT_ARRAY = 11;

    private final Map<String, INBT> tags = new LinkedHashMap<>();

    @Override
    public byte func_74732_a() {
        return COMPOUND;
    }

    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.func_74737_b()));
        return copy;
    }

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    public INBT func_218657_a(String key, INBT tag) {
        return tags.put(key, tag);
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new ValueNBT(INT, value));
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, new ValueNBT(LONG, value));
    }

    public void func_74774_a(String key, byte value) {
        tags.put(key, new ValueNBT(BYTE, value));
    }

    public void func_74757_a(String key, boolean value) {
        func_74774_a(key, (byte) (value ? 1 : 0));
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, new ValueNBT(STRING, value));
    }

    public void func_74783_a(String key, int[] value) {
        // Stores a copy, and func_74759_k returns one; the game keeps and hands out the caller's
        // array itself.
        tags.put(key, new ValueNBT(INT_ARRAY, value.clone()));
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    /** Type 99 matches any number. */
    public boolean func_150297_b(String key, int type) {
        INBT tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        byte id = tag.func_74732_a();
        return id == type || (type == 99 && (id == BYTE || id == INT || id == LONG));
    }

    private Number number(String key) {
        INBT tag = tags.get(key);
        return tag instanceof ValueNBT && ((ValueNBT) tag).value instanceof Number ? (Number) ((ValueNBT) tag).value : 0;
    }

    public byte func_74771_c(String key) {
        return number(key).byteValue();
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public String func_74779_i(String key) {
        return func_150297_b(key, STRING) ? (String) ((ValueNBT) tags.get(key)).value : "";
    }

    public int[] func_74759_k(String key) {
        return func_150297_b(key, INT_ARRAY) ? ((int[]) ((ValueNBT) tags.get(key)).value).clone() : new int[0];
    }

    public CompoundNBT func_74775_l(String key) {
        return func_150297_b(key, COMPOUND) ? (CompoundNBT) tags.get(key) : new CompoundNBT();
    }

    @Override
    public boolean equals(Object other) {
        // Compares printed text, so entry order counts and an int, byte or string that print alike
        // compare equal, where the game compares entries by map and tag type.
        return other instanceof CompoundNBT && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
