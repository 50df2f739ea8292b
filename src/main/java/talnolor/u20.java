package talnolor;

public final class u20 extends h61 {
    public final int type;
    public final Object target;

    public u20(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void F(Throwable th) {
        // Type 0 calls l() on an s20 target. Any other type resumes the au target with lk3.a, so
        // the target must match the type.
        switch (this.type) {
            case 0:
                ((s20) this.target).l();
                return;
            default:
                ((au) this.target).resumeWith(lk3.a);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches forward to F and return the same value; the type only matters inside F.
        switch (this.type) {
            case 0:
                F((Throwable) obj);
                return lk3.a;
            default:
                F((Throwable) obj);
                return lk3.a;
        }
    }
}
