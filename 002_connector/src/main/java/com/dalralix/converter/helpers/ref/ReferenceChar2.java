package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceChar} that stands for another reference: reads and writes go through to it,
 * so a by-reference argument can be handed on to a further function.
 */
public class ReferenceChar2 extends ReferenceChar {

    private final Reference target;

    public ReferenceChar2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Character get() {
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        // The target receives a Character, so a string target stores one-letter text and a number
        // target stores its code.
        target.set(convert(value));
    }
}
