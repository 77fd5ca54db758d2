/*
 * Builds a value from source when a() is called. Kind 0 returns a Boolean array as long as the
 * fd.h_2 array, with every slot null. Any other kind turns the entries of an s0.j1_2 into a keyed
 * j.p0_2 wrapped in u0.a_2.
 */
package app.zenveren.ui;

import java.util.ArrayList;

public final class ArrayMapBuilder implements rc.a_2 {
    public final int kind;
    public final Object source;

    public ArrayMapBuilder(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object a() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                return new Boolean[((fd.h_2[]) source).length];
            }
            default: {
                // Groups the entries by key; a repeated key collects its entries in a list.
                s0.j1_2 pending = (s0.j1_2) source;
                ArrayList entries = pending.a;
                int size = entries.size();
                j.p0_2 map =
                        new j.p0_2(size);
                int count = entries.size();
                for (int i = 0; i < count; i++) {
                    s0.q0_2 entry = (s0.q0_2) entries.get(i);
                    Object value = entry;
                    // An entry with a non-null b is keyed by an s0.p0_2 of a and b; otherwise its
                    // int a alone is the key, so a=5 with b null and a=5 with b set land under
                    // different keys.
                    Object key =
                            entry.b != null
                            ? new s0.p0_2(entry.a, entry.b)
                            : Integer.valueOf(entry.a);
                    int index = map.f(key);
                    boolean absent;
                    // A negative index means the key is not yet present, and its bitwise
                    // complement is the slot where key and value are written below.
                    if (index < 0) {
                        absent = true;
                    } else {
                        absent = false;
                    }
                    Object existing = absent ? null : map.c[index];
                    // For three entries under one key, the first is stored alone, the second
                    // replaces it with a j.k0_2 made with 2 that holds both, and the third is
                    // added to that same j.k0_2.
                    if (existing != null) {
                        if (existing instanceof j.k0_2) {
                            j.k0_2 list = (j.k0_2) existing;
                            list.a(value);
                            value = list;
                        } else {
                            Object[] emptyArray =
                                    j.v0_2.a;
                            j.k0_2 newList = new j.k0_2(2);
                            newList.a(existing);
                            newList.a(value);
                            value = newList;
                        }
                    }
                    if (absent) {
                        int insertIndex = ~index;
                        map.b[insertIndex] = key;
                        map.c[insertIndex] = value;
                    } else {
                        map.c[index] = value;
                    }
                }
                return new u0.a_2(map);
            }
        }
    }
}
