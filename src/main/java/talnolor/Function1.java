package talnolor;

public interface Function1<I, O> {
    O apply(I input);
}
