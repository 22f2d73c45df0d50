package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceInteger} that stands for another reference: reads and writes go through to
 * it, so a by-reference argument can be handed on to a further function.
 */
public class ReferenceInteger2 extends ReferenceInteger {

    private final Reference target;

    public ReferenceInteger2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Integer get() {
        // The target's value is converted on every read, so a double target holding -2.7 reads as
        // -2.
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        target.set(convert(value));
    }
}
