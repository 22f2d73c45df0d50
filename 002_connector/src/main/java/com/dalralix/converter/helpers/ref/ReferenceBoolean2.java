package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceBoolean} that stands for another reference: reads and writes go through to
 * it, so a by-reference argument can be handed on to a further function.
 */
public class ReferenceBoolean2 extends ReferenceBoolean {

    private final Reference target;

    public ReferenceBoolean2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Boolean get() {
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        // The target receives a Boolean and converts it again, so a double target stores true as
        // 1.0.
        target.set(convert(value));
    }
}
