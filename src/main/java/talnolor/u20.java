package talnolor;
import kotlin.Unit;

public final class u20 extends h61 {
    public final int type;
    public final Object target;

    public u20(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void F(Throwable th) {
        // Type 0 calls l() on an s20 target. Any other type resumes the au target with Unit.INSTANCE, so
        // the target must match the type.
        switch (this.type) {
            case 0:
                ((s20) this.target).l();
                return;
            default:
                ((au) this.target).resumeWith(Unit.INSTANCE);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches forward to F and return the same value; the type only matters inside F.
        switch (this.type) {
            case 0:
                F((Throwable) obj);
                return Unit.INSTANCE;
            default:
                F((Throwable) obj);
                return Unit.INSTANCE;
        }
    }
}
