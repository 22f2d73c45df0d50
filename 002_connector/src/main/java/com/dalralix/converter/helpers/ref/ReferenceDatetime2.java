package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceDatetime} that stands for another reference: reads and writes go through to
 * it, so a by-reference argument can be handed on to a further function.
 */
public class ReferenceDatetime2 extends ReferenceDatetime {

    private final Reference target;

    public ReferenceDatetime2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Integer get() {
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        // The target receives an Integer of seconds, so a TimeWrapperMql given here reaches it
        // only as its seconds.
        target.set(convert(value));
    }
}
